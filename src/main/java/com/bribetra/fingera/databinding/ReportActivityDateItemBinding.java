/*
 * Holds a typed reference to the dateTitle TextView of the report_activity_date_item layout, whose
 * root is a LinearLayout. inflate creates the tree, and bind looks up dateTitle under it, throwing
 * a NullPointerException naming the ID if it is absent.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class ReportActivityDateItemBinding implements ViewBinding {
  /**
   * The root element.
   */
  private final LinearLayout rootView;

  public final TextView dateTitle;

  private ReportActivityDateItemBinding(final LinearLayout rootView,
      final TextView dateTitle) {
    this.rootView = rootView;
    this.dateTitle = dateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportActivityDateItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ReportActivityDateItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates detached with the parent's layout params, then attaches by addView only when
    // requested, which needs a non-null parent.
    final View root = inflater.inflate(R.layout.report_activity_date_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ReportActivityDateItemBinding.bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ReportActivityDateItemBinding bind(@NonNull final View rootView) {
    int id;
    // With one lookup, a break can only leave id at R.id.dateTitle, so the message always names
    // dateTitle.
    missingId: {
      id = R.id.dateTitle;
      final TextView dateTitle = rootView.findViewById(id);
      if (dateTitle == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root.
      return new ReportActivityDateItemBinding((LinearLayout) rootView, dateTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
