/*
 * Holds typed references to the month_background ImageView and monthName TextView of the
 * month_item layout, whose root is a FrameLayout. inflate creates the tree and calls bind. bind
 * finds the two children under the root, builds the binding, and throws a NullPointerException
 * naming the first absent ID.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class MonthItemBinding implements ViewBinding {
  /**
   * The root element.
   */
  private final FrameLayout rootView;

  public final ImageView monthBackground;

  public final TextView monthName;

  private MonthItemBinding(final FrameLayout rootView, final ImageView monthBackground,
      final TextView monthName) {
    this.rootView = rootView;
    this.monthBackground = monthBackground;
    this.monthName = monthName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static MonthItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates detached with the parent's layout params. Attaching happens through addView only
    // when asked, so a null parent with attachToParent true throws there.
    final View root = inflater.inflate(R.layout.month_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return MonthItemBinding.bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static MonthItemBinding bind(@NonNull final View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.month_background;
      final ImageView monthBackground = rootView.findViewById(id);
      if (monthBackground == null) {
        break missingId;
      }
      id = R.id.monthName;
      final TextView monthName = rootView.findViewById(id);
      if (monthName == null) {
        break missingId;
      }
      // Reached only with both views non-null. The cast requires a FrameLayout root.
      return new MonthItemBinding((FrameLayout) rootView, monthBackground, monthName);
    }
    // If only monthName is missing, id is R.id.monthName and the message names it.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
