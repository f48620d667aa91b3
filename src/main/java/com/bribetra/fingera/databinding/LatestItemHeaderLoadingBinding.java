/*
 * Holds typed references to the views of the latest_item_header_loading layout, so callers use
 * fields instead of ID lookups. Both inflate overloads create the view tree and pass its root to
 * bind, which can also wrap a tree inflated elsewhere. bind finds date_skeleton and then view2
 * under that root and passes both to the private constructor. A missing child ends binding with a
 * NullPointerException naming its ID, and a root that is not a LinearLayout fails the cast.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class LatestItemHeaderLoadingBinding implements ViewBinding {
  /**
   * The root element.
   */
  private final LinearLayout rootView;

  public final View dateSkeleton;

  public final View view2;

  private LatestItemHeaderLoadingBinding(final LinearLayout rootView, final View dateSkeleton,
      final View view2) {
    this.rootView = rootView;
    this.dateSkeleton = dateSkeleton;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestItemHeaderLoadingBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LatestItemHeaderLoadingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false keeps the parent's layout params without attaching the view. The view is added
    // by hand below, so attachToParent true with a null parent throws at addView.
    final View root = inflater.inflate(R.layout.latest_item_header_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return LatestItemHeaderLoadingBinding.bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static LatestItemHeaderLoadingBinding bind(@NonNull final View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.date_skeleton;
      final View dateSkeleton = rootView.findViewById(id);
      if (dateSkeleton == null) {
        break missingId;
      }
      id = R.id.view2;
      final View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }
      return new LatestItemHeaderLoadingBinding((LinearLayout) rootView, dateSkeleton,
          view2);
    }
    // id still holds the lookup that failed, for example view2 when only date_skeleton was found.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
