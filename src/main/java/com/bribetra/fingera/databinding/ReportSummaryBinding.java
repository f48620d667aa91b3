/*
 * Gives typed access to the report summary screen, whose CoordinatorLayout root holds a toolbar
 * with title text, a SwipeRefreshLayout, a data-state frame and a RecyclerListView named
 * activities. The inflate overloads inflate the layout and pass the result to bind, which looks up
 * five child ids in a fixed order and constructs the binding only when all are found.
 * reportDetailCoordinator is not looked up; it is the root itself, the same object getRoot
 * returns.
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

public final class ReportSummaryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerListView activities;

  @NonNull
  public final FrameLayout dataState;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final CoordinatorLayout reportDetailCoordinator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private so that only bind can create an instance, and only after all lookups succeed; the
   * final fields never change afterwards.
   */
  private ReportSummaryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerListView activities, @NonNull FrameLayout dataState,
      @NonNull SwipeRefreshLayout refresh, @NonNull CoordinatorLayout reportDetailCoordinator,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.activities = activities;
    this.dataState = dataState;
    this.refresh = refresh;
    this.reportDetailCoordinator = reportDetailCoordinator;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params to the inflater, but attaching happens only through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.report_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activities;
      RecyclerListView activities = rootView.findViewById(id);
      if (activities == null) {
        break missingId;
      }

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

      // This cast happens between the refresh and toolbar lookups, so a root that is not a
      // CoordinatorLayout throws ClassCastException even when toolbar or toolbar_title is also
      // missing.
      CoordinatorLayout reportDetailCoordinator = (CoordinatorLayout) rootView;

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

      return new ReportSummaryBinding((CoordinatorLayout) rootView, activities, dataState, refresh,
          reportDetailCoordinator, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first gap is reported: with refresh and toolbar both absent, id still holds
    // R.id.refresh when the block is left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
