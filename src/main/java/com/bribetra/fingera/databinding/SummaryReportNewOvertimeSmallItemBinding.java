/*
 * Binds summary_report_new_overtime_small_item, a ConstraintLayout row with a colour icon, a
 * divider, a name and a time. bind checks the four children in that order inside a labeled block.
 * It either returns a binding holding all of them or throws naming the first absent ID, and it
 * casts the root only at construction.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class SummaryReportNewOvertimeSmallItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView colorIcon;

  /**
   * Typed as plain View, so any view class under the divider ID is accepted without a cast
   * failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView overtimeName;

  @NonNull
  public final TextView overtimeTime;

  private SummaryReportNewOvertimeSmallItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView colorIcon, @NonNull View divider, @NonNull TextView overtimeName,
      @NonNull TextView overtimeTime) {
    this.rootView = rootView;
    this.colorIcon = colorIcon;
    this.divider = divider;
    this.overtimeName = overtimeName;
    this.overtimeTime = overtimeTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryReportNewOvertimeSmallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryReportNewOvertimeSmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.summary_report_new_overtime_small_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryReportNewOvertimeSmallItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the return, so control falls through to the error path below with id set
    // to the last ID tried.
    missingId: {
      id = R.id.color_icon;
      ImageView colorIcon = rootView.findViewById(id);
      if (colorIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.overtime_name;
      TextView overtimeName = rootView.findViewById(id);
      if (overtimeName == null) {
        break missingId;
      }

      id = R.id.overtime_time;
      TextView overtimeTime = rootView.findViewById(id);
      if (overtimeTime == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all lookups, so a wrong root type shows up as
      // ClassCastException only when every child was found.
      return new SummaryReportNewOvertimeSmallItemBinding((ConstraintLayout) rootView, colorIcon,
          divider, overtimeName, overtimeTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Also thrown when bind is handed a root from a different layout that lacks one of these IDs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
