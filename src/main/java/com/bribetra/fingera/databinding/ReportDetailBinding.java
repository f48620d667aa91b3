/*
 * Binds the report detail layout: a CoordinatorLayout root holding two MaterialButtons, a
 * ProgressBar, a SwipeRefreshLayout, a NestedScrollView, a Toolbar, a TextView and five included
 * sections. Each included section is found by id as a plain View and immediately wrapped by
 * CardItemBinding.bind. Those five fields therefore hold nested bindings rather than views, and
 * callers reach the sections through them. bind walks twelve lookups in a fixed order and stops at
 * the first missing id, turning it into a NullPointerException with the resource name, so a
 * returned instance has every field filled. Nothing changes after construction.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class ReportDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding built from the view with id report_detail_date, not that view itself; the
   * same holds for the other CardItemBinding fields.
   */
  @NonNull
  public final CardItemBinding reportDetailDate;

  @NonNull
  public final MaterialButton reportDetailDemand;

  @NonNull
  public final CardItemBinding reportDetailDuration;

  @NonNull
  public final MaterialButton reportDetailEdit;

  @NonNull
  public final CardItemBinding reportDetailFrom;

  @NonNull
  public final ProgressBar reportDetailLoading;

  /**
   * The root itself, cast rather than looked up, so it is the same object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout reportDetailParent;

  @NonNull
  public final SwipeRefreshLayout reportDetailRefresh;

  @NonNull
  public final NestedScrollView reportDetailScroll;

  @NonNull
  public final CardItemBinding reportDetailStatus;

  @NonNull
  public final CardItemBinding reportDetailTo;

  @NonNull
  public final Toolbar reportDetailToolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ReportDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardItemBinding reportDetailDate, @NonNull MaterialButton reportDetailDemand,
      @NonNull CardItemBinding reportDetailDuration, @NonNull MaterialButton reportDetailEdit,
      @NonNull CardItemBinding reportDetailFrom, @NonNull ProgressBar reportDetailLoading,
      @NonNull CoordinatorLayout reportDetailParent,
      @NonNull SwipeRefreshLayout reportDetailRefresh,
      @NonNull NestedScrollView reportDetailScroll, @NonNull CardItemBinding reportDetailStatus,
      @NonNull CardItemBinding reportDetailTo, @NonNull Toolbar reportDetailToolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.reportDetailDate = reportDetailDate;
    this.reportDetailDemand = reportDetailDemand;
    this.reportDetailDuration = reportDetailDuration;
    this.reportDetailEdit = reportDetailEdit;
    this.reportDetailFrom = reportDetailFrom;
    this.reportDetailLoading = reportDetailLoading;
    this.reportDetailParent = reportDetailParent;
    this.reportDetailRefresh = reportDetailRefresh;
    this.reportDetailScroll = reportDetailScroll;
    this.reportDetailStatus = reportDetailStatus;
    this.reportDetailTo = reportDetailTo;
    this.reportDetailToolbar = reportDetailToolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept off during inflation so the root, not the parent, comes back for bind.
    // With attachToParent true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.report_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDetailBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the exception below.
    int id;
    // Ids are checked in this sequence, starting with report_detail_date, so when several are
    // absent the message names the earliest one.
    missingId: {
      id = R.id.report_detail_date;
      View reportDetailDate = rootView.findViewById(id);
      if (reportDetailDate == null) {
        break missingId;
      }
      // Wrapping happens right after each lookup. If CardItemBinding.bind throws, that exception
      // leaves this method directly, skipping the missing-id message built below, and later views
      // are never checked.
      CardItemBinding binding_reportDetailDate = CardItemBinding.bind(reportDetailDate);

      id = R.id.report_detail_demand;
      MaterialButton reportDetailDemand = rootView.findViewById(id);
      if (reportDetailDemand == null) {
        break missingId;
      }

      id = R.id.report_detail_duration;
      View reportDetailDuration = rootView.findViewById(id);
      if (reportDetailDuration == null) {
        break missingId;
      }
      CardItemBinding binding_reportDetailDuration = CardItemBinding.bind(reportDetailDuration);

      id = R.id.report_detail_edit;
      MaterialButton reportDetailEdit = rootView.findViewById(id);
      if (reportDetailEdit == null) {
        break missingId;
      }

      id = R.id.report_detail_from;
      View reportDetailFrom = rootView.findViewById(id);
      if (reportDetailFrom == null) {
        break missingId;
      }
      CardItemBinding binding_reportDetailFrom = CardItemBinding.bind(reportDetailFrom);

      id = R.id.report_detail_loading;
      ProgressBar reportDetailLoading = rootView.findViewById(id);
      if (reportDetailLoading == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A root that is not a CoordinatorLayout therefore
      // throws ClassCastException only after the first six views (date through loading) were found
      // and wrapped.
      CoordinatorLayout reportDetailParent = (CoordinatorLayout) rootView;

      id = R.id.report_detail_refresh;
      SwipeRefreshLayout reportDetailRefresh = rootView.findViewById(id);
      if (reportDetailRefresh == null) {
        break missingId;
      }

      id = R.id.report_detail_scroll;
      NestedScrollView reportDetailScroll = rootView.findViewById(id);
      if (reportDetailScroll == null) {
        break missingId;
      }

      id = R.id.report_detail_status;
      View reportDetailStatus = rootView.findViewById(id);
      if (reportDetailStatus == null) {
        break missingId;
      }
      CardItemBinding binding_reportDetailStatus = CardItemBinding.bind(reportDetailStatus);

      id = R.id.report_detail_to;
      View reportDetailTo = rootView.findViewById(id);
      if (reportDetailTo == null) {
        break missingId;
      }
      CardItemBinding binding_reportDetailTo = CardItemBinding.bind(reportDetailTo);

      id = R.id.report_detail_toolbar;
      Toolbar reportDetailToolbar = rootView.findViewById(id);
      if (reportDetailToolbar == null) {
        break missingId;
      }

      // toolbar_title is searched from the root like every other id, not from the toolbar, so it
      // only has to exist somewhere in the hierarchy.
      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast again for the private field; reportDetailParent refers to the same
      // object.
      return new ReportDetailBinding((CoordinatorLayout) rootView, binding_reportDetailDate,
          reportDetailDemand, binding_reportDetailDuration, reportDetailEdit,
          binding_reportDetailFrom, reportDetailLoading, reportDetailParent, reportDetailRefresh,
          reportDetailScroll, binding_reportDetailStatus, binding_reportDetailTo,
          reportDetailToolbar, toolbarTitle);
    }
    // Turns the stored numeric id into its full resource name so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
