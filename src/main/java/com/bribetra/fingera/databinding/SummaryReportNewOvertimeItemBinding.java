/*
 * Binds summary_report_new_overtime_item, a CardView holding a title, a total-time text, a
 * DecoView chart and a LinearLayout. inflate builds the tree without attaching it, optionally adds
 * it to the parent, and passes the root to bind. bind resolves the four children in order and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.hookedonplay.decoviewlib.DecoView;
import com.bribetra.fingera.R;

public final class SummaryReportNewOvertimeItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Looked up by ID like the other children, so it may sit at any depth under the card, not only
   * as a direct child.
   */
  @NonNull
  public final LinearLayout overtimeItems;

  @NonNull
  public final TextView overtimeTitle;

  @NonNull
  public final TextView overtimeTotalTime;

  @NonNull
  public final DecoView overtimesChart;

  /**
   * Set to the root view itself, so this field and getRoot return the same CardView.
   */
  @NonNull
  public final CardView rightSelectionOwnWebOverviewParent;

  private SummaryReportNewOvertimeItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout overtimeItems, @NonNull TextView overtimeTitle,
      @NonNull TextView overtimeTotalTime, @NonNull DecoView overtimesChart,
      @NonNull CardView rightSelectionOwnWebOverviewParent) {
    this.rootView = rootView;
    this.overtimeItems = overtimeItems;
    this.overtimeTitle = overtimeTitle;
    this.overtimeTotalTime = overtimeTotalTime;
    this.overtimesChart = overtimesChart;
    this.rightSelectionOwnWebOverviewParent = rightSelectionOwnWebOverviewParent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryReportNewOvertimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryReportNewOvertimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.summary_report_new_overtime_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryReportNewOvertimeItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break leaves id at the failing ID; for example, a missing
    // overtimes_chart skips the constructor and reports that ID, not overtime_items.
    missingId: {
      id = R.id.overtime_items;
      LinearLayout overtimeItems = rootView.findViewById(id);
      if (overtimeItems == null) {
        break missingId;
      }

      id = R.id.overtime_title;
      TextView overtimeTitle = rootView.findViewById(id);
      if (overtimeTitle == null) {
        break missingId;
      }

      id = R.id.overtime_total_time;
      TextView overtimeTotalTime = rootView.findViewById(id);
      if (overtimeTotalTime == null) {
        break missingId;
      }

      id = R.id.overtimes_chart;
      // The DecoView type is inferred from the variable, so a view of another class under this ID
      // throws ClassCastException instead of reaching the missing-ID path.
      DecoView overtimesChart = rootView.findViewById(id);
      if (overtimesChart == null) {
        break missingId;
      }

      CardView rightSelectionOwnWebOverviewParent = (CardView) rootView;

      return new SummaryReportNewOvertimeItemBinding((CardView) rootView, overtimeItems,
          overtimeTitle, overtimeTotalTime, overtimesChart, rightSelectionOwnWebOverviewParent);
    }
    // Turns the numeric ID into its resource name, such as
    // com.bribetra.fingera:id/overtime_title, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported; once it is added, the next missing one, if any,
    // surfaces on the next bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
