/*
 * Binds the demand_more_days screen: a CoordinatorLayout root holding a loading ProgressBar, a
 * shadow view, a FrameLayout named progress, a RecyclerListView, a request button and a Toolbar.
 * bind resolves the six children by id in a fixed order and fails on the first missing one with a
 * NullPointerException naming its id. The root itself is exposed a second time as moreDaysParent.
 * Both inflate overloads end in bind, so a layout change that drops or retypes one of these ids
 * fails as soon as the view is bound.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class DemandMoreDaysBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar demandDetailLoading;

  /**
   * Typed as plain View, so bind casts nothing here and accepts any view type under
   * demand_detail_shadow.
   */
  @NonNull
  public final View demandDetailShadow;

  /**
   * Same object as rootView; this field and getRoot return one instance.
   */
  @NonNull
  public final CoordinatorLayout moreDaysParent;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerListView recycler;

  @NonNull
  public final MaterialButton request;

  @NonNull
  public final Toolbar toolbar;

  private DemandMoreDaysBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar demandDetailLoading, @NonNull View demandDetailShadow,
      @NonNull CoordinatorLayout moreDaysParent, @NonNull FrameLayout progress,
      @NonNull RecyclerListView recycler, @NonNull MaterialButton request,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.demandDetailLoading = demandDetailLoading;
    this.demandDetailShadow = demandDetailShadow;
    this.moreDaysParent = moreDaysParent;
    this.progress = progress;
    this.recycler = recycler;
    this.request = request;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandMoreDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandMoreDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the parent only supplies layout params; the add
    // below runs only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.demand_more_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandMoreDaysBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.demand_detail_loading;
      ProgressBar demandDetailLoading = (ProgressBar) rootView.findViewById(id);
      if (demandDetailLoading == null) {
        break missingId;
      }

      id = R.id.demand_detail_shadow;
      View demandDetailShadow = rootView.findViewById(id);
      if (demandDetailShadow == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this entry can never trigger the missing-id path;
      // the cast throws ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout moreDaysParent = (CoordinatorLayout) rootView;

      id = R.id.progress;
      FrameLayout progress = (FrameLayout) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerListView recycler = (RecyclerListView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.request;
      MaterialButton request = (MaterialButton) rootView.findViewById(id);
      if (request == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new DemandMoreDaysBinding((CoordinatorLayout) rootView, demandDetailLoading,
          demandDetailShadow, moreDaysParent, progress, recycler, request, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
