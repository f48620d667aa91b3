package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class LatestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same instance as rootView; it is never looked up by id.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout dataState;

  @NonNull
  public final RecyclerListView latestEvents;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private LatestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull FrameLayout dataState,
      @NonNull RecyclerListView latestEvents, @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.dataState = dataState;
    this.latestEvents = latestEvents;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LatestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.latest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LatestBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException
      // before any missing child is checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // id is assigned before each lookup, so a break leaves the missing view's id for the
      // message. The order data_state, latest_events, refresh decides which one is named when
      // several are absent.
      id = R.id.data_state;
      FrameLayout dataState = rootView.findViewById(id);
      if (dataState == null) {
        break missingId;
      }

      id = R.id.latest_events;
      RecyclerListView latestEvents = rootView.findViewById(id);
      if (latestEvents == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      return new LatestBinding((CoordinatorLayout) rootView, coordinator, dataState, latestEvents,
          refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
