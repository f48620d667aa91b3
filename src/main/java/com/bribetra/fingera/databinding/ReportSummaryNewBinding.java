/*
 * Gives typed access to the report summary layout with a report items list, a CoordinatorLayout
 * root holding a data-state frame, a SwipeRefreshLayout, a RecyclerListView, a toolbar and its
 * title text. It differs from ReportSummaryBinding in the layout it inflates and in looking up the
 * list as report_items_recycler after refresh rather than first. The inflate overloads pass the
 * new view to bind, which checks five child ids before constructing. reportDetailCoordinator is
 * the root object itself, not a looked-up child.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class ReportSummaryNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout dataState;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final CoordinatorLayout reportDetailCoordinator;

  @NonNull
  public final RecyclerListView reportItemsRecycler;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so only bind can build an instance, and only once every lookup is done; the final
   * fields never change afterwards.
   */
  private ReportSummaryNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout dataState, @NonNull SwipeRefreshLayout refresh,
      @NonNull CoordinatorLayout reportDetailCoordinator,
      @NonNull RecyclerListView reportItemsRecycler, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.dataState = dataState;
    this.refresh = refresh;
    this.reportDetailCoordinator = reportDetailCoordinator;
    this.reportItemsRecycler = reportItemsRecycler;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportSummaryNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportSummaryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for the root's layout params only; the view is attached by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.report_summary_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportSummaryNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.data_state;
      FrameLayout dataState = rootView.findViewById(id);
      if (dataState == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // The root cast runs between the refresh and report_items_recycler lookups, so a root that
      // is not a CoordinatorLayout throws ClassCastException even if later ids are also missing.
      CoordinatorLayout reportDetailCoordinator = (CoordinatorLayout) rootView;

      id = R.id.report_items_recycler;
      RecyclerListView reportItemsRecycler = rootView.findViewById(id);
      if (reportItemsRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ReportSummaryNewBinding((CoordinatorLayout) rootView, dataState, refresh,
          reportDetailCoordinator, reportItemsRecycler, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is named: with refresh and toolbar both absent, id still holds
    // R.id.refresh when the block is left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
