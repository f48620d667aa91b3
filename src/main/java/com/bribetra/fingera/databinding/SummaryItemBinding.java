/*
 * Gives typed access to a summary item layout, a CardView root with two text views for a report
 * name and a report action, created through the inflate overloads or by binding an existing view.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class SummaryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView reportAction;

  @NonNull
  public final TextView reportName;

  private SummaryItemBinding(@NonNull CardView rootView, @NonNull TextView reportAction,
      @NonNull TextView reportName) {
    this.rootView = rootView;
    this.reportAction = reportAction;
    this.reportName = reportName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; the view is attached by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.report_action;
      TextView reportAction = rootView.findViewById(id);
      if (reportAction == null) {
        break missingId;
      }

      id = R.id.report_name;
      TextView reportName = rootView.findViewById(id);
      if (reportName == null) {
        break missingId;
      }

      // The CardView cast runs only after both text views are found; any other root type throws
      // ClassCastException here.
      return new SummaryItemBinding((CardView) rootView, reportAction, reportName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If report_action is missing, report_name is never looked up, so the message names
    // report_action even when both are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
