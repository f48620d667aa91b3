/*
 * Binds the report screen layout, a CoordinatorLayout root holding a LinearLayout, a TextView, a
 * SwipeRefreshLayout, a MaterialButton, a second CoordinatorLayout, a RecyclerListView and a
 * Toolbar. inflate always detaches during inflation and then calls bind. bind resolves each
 * required view by id, stops at the first one missing and reports its resource name in a
 * NullPointerException. A successful bind yields an immutable holder whose fields are never null.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class ReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout dataState;

  @NonNull
  public final TextView date;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Same object as rootView: it is the root cast rather than looked up, so it exists whenever
   * binding succeeds.
   */
  @NonNull
  public final CoordinatorLayout reportCoordinator;

  @NonNull
  public final MaterialButton showDetail;

  /**
   * Looked up by id, unlike reportCoordinator, which is the root itself.
   */
  @NonNull
  public final CoordinatorLayout snackParent;

  @NonNull
  public final RecyclerListView summaries;

  @NonNull
  public final Toolbar toolbar;

  private ReportBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout dataState,
      @NonNull TextView date, @NonNull SwipeRefreshLayout refresh,
      @NonNull CoordinatorLayout reportCoordinator, @NonNull MaterialButton showDetail,
      @NonNull CoordinatorLayout snackParent, @NonNull RecyclerListView summaries,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dataState = dataState;
    this.date = date;
    this.refresh = refresh;
    this.reportCoordinator = reportCoordinator;
    this.showDetail = showDetail;
    this.snackParent = snackParent;
    this.summaries = summaries;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off during inflation so the inflater returns the root, which bind needs. A
    // true attachToParent requires a non-null parent because addView is then called on it.
    View root = inflater.inflate(R.layout.report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the exception below.
    int id;
    // If several ids are absent, the exception names whichever comes first in this sequence,
    // starting with data_state.
    missingId: {
      id = R.id.data_state;
      LinearLayout dataState = rootView.findViewById(id);
      if (dataState == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly. A root that is not a CoordinatorLayout throws
      // ClassCastException at this point, after the first three views were found and before the
      // rest are checked.
      CoordinatorLayout reportCoordinator = (CoordinatorLayout) rootView;

      id = R.id.show_detail;
      MaterialButton showDetail = rootView.findViewById(id);
      if (showDetail == null) {
        break missingId;
      }

      id = R.id.snack_parent;
      CoordinatorLayout snackParent = rootView.findViewById(id);
      if (snackParent == null) {
        break missingId;
      }

      id = R.id.summaries;
      RecyclerListView summaries = rootView.findViewById(id);
      if (summaries == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ReportBinding((CoordinatorLayout) rootView, dataState, date, refresh,
          reportCoordinator, showDetail, snackParent, summaries, toolbar);
    }
    // Converts the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
