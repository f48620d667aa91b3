/*
 * Wraps the root of the report_activity_date_item_loading layout without binding any child views,
 * so bind only checks for null and casts the root to LinearLayout.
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

public final class ReportActivityDateItemLoadingBinding implements ViewBinding {
  /**
   * The root element.
   */
  @NonNull
  private final LinearLayout rootView;

  private ReportActivityDateItemLoadingBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportActivityDateItemLoadingBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ReportActivityDateItemLoadingBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Inflates detached and attaches by addView only when attachToParent is true, which needs a
    // non-null parent.
    final View root = inflater.inflate(R.layout.report_activity_date_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ReportActivityDateItemLoadingBinding.bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ReportActivityDateItemLoadingBinding bind(@NonNull final View rootView) {
    // The @NonNull annotation is not enforced at run time. Without this check, a null root would
    // pass the cast and yield a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ReportActivityDateItemLoadingBinding((LinearLayout) rootView);
  }
}
