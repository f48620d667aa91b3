/*
 * Gives typed access to a card layout's root and five child views. Both inflate overloads lead to
 * bind, which finds every child once by id and either returns a fully filled instance or throws
 * before construction, so no field is ever left null. The instance holds nothing else and never
 * changes after it is built.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

public final class ReportActivityItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView reportAction;

  @NonNull
  public final TextView reportFrom;

  @NonNull
  public final TextView reportName;

  @NonNull
  public final ImageView reportStateIcon;

  @NonNull
  public final TextView reportTo;

  private ReportActivityItemBinding(@NonNull CardView rootView, @NonNull TextView reportAction,
      @NonNull TextView reportFrom, @NonNull TextView reportName,
      @NonNull ImageView reportStateIcon, @NonNull TextView reportTo) {
    this.rootView = rootView;
    this.reportAction = reportAction;
    this.reportFrom = reportFrom;
    this.reportName = reportName;
    this.reportStateIcon = reportStateIcon;
    this.reportTo = reportTo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the inflater returns the new root rather than the parent,
    // and bind gets the right view. When attachToParent is true the parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.report_activity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportActivityItemBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the exception below.
    int id;
    // Lookups run in this order and the first null jumps past the return, so if several views are
    // absent only the earliest is named.
    missingId: {
      id = R.id.report_action;
      TextView reportAction = rootView.findViewById(id);
      if (reportAction == null) {
        break missingId;
      }

      id = R.id.report_from;
      TextView reportFrom = rootView.findViewById(id);
      if (reportFrom == null) {
        break missingId;
      }

      id = R.id.report_name;
      TextView reportName = rootView.findViewById(id);
      if (reportName == null) {
        break missingId;
      }

      id = R.id.report_state_icon;
      ImageView reportStateIcon = rootView.findViewById(id);
      if (reportStateIcon == null) {
        break missingId;
      }

      id = R.id.report_to;
      TextView reportTo = rootView.findViewById(id);
      if (reportTo == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a CardView.
      return new ReportActivityItemBinding((CardView) rootView, reportAction, reportFrom,
          reportName, reportStateIcon, reportTo);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
