/*
 * Holds typed references to the five views of the main layout under a FrameLayout root: a
 * CoordinatorLayout, a logo ImageView, a LinearLayout named main, a NoSwipePager and a splash
 * FrameLayout. inflate builds the tree and passes its root to bind. bind looks up the five IDs in
 * order and throws a NullPointerException naming the first absent one. Otherwise it casts the root
 * and constructs the binding.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import extensions.android.NoSwipePager;

public final class MainBinding implements ViewBinding {
  /**
   * The root element.
   */
  private final FrameLayout rootView;

  public final CoordinatorLayout coordinator;

  public final ImageView logo;

  public final LinearLayout main;

  public final NoSwipePager pager;

  public final FrameLayout splash;

  private MainBinding(final FrameLayout rootView, final CoordinatorLayout coordinator,
      final ImageView logo, final LinearLayout main, final NoSwipePager pager,
      final FrameLayout splash) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.logo = logo;
    this.main = main;
    this.pager = pager;
    this.splash = splash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static MainBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The root is inflated detached with the parent's layout params. It is attached by addView
    // only when attachToParent is true, which needs a non-null parent.
    final View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return MainBinding.bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static MainBinding bind(@NonNull final View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.coordinator;
      final CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }
      id = R.id.logo;
      final ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }
      id = R.id.main;
      final LinearLayout main = rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }
      id = R.id.pager;
      // Cast to NoSwipePager on assignment, so a view with this ID but of another class throws
      // ClassCastException.
      final NoSwipePager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }
      id = R.id.splash;
      final FrameLayout splash = rootView.findViewById(id);
      if (splash == null) {
        break missingId;
      }
      // The root must be a FrameLayout for this cast to succeed.
      return new MainBinding((FrameLayout) rootView, coordinator, logo, main, pager,
          splash);
    }
    // id names the lookup that broke out; for example, it is R.id.pager when coordinator, logo and
    // main were found.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
