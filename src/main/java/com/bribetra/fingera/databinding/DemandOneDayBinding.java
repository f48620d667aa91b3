/*
 * Binds the demand_one_day screen: a CoordinatorLayout root with a loading ProgressBar, a shadow
 * view, a progress FrameLayout, a request button, a NestedScrollView and a Toolbar. Its fields
 * mirror DemandMoreDaysBinding, except for the parent field's name and a NestedScrollView named
 * scroll in place of that class's recycler. bind checks six ids in order and throws on the first
 * missing one; inflate only builds the tree for it.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class DemandOneDayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar demandDetailLoading;

  @NonNull
  public final View demandDetailShadow;

  @NonNull
  public final CoordinatorLayout oneDayParent;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final MaterialButton request;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to get an instance, and every reference passed in has already
   * been checked for null.
   */
  private DemandOneDayBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar demandDetailLoading, @NonNull View demandDetailShadow,
      @NonNull CoordinatorLayout oneDayParent, @NonNull FrameLayout progress,
      @NonNull MaterialButton request, @NonNull NestedScrollView scroll, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.demandDetailLoading = demandDetailLoading;
    this.demandDetailShadow = demandDetailShadow;
    this.oneDayParent = oneDayParent;
    this.progress = progress;
    this.request = request;
    this.scroll = scroll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandOneDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandOneDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here only when attachToParent is false; with true, parent.addView on a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.demand_one_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandOneDayBinding bind(@NonNull View rootView) {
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

      // The root doubles as oneDayParent with no lookup, so only six of the seven child fields can
      // reach the missing-id path.
      CoordinatorLayout oneDayParent = (CoordinatorLayout) rootView;

      id = R.id.progress;
      FrameLayout progress = (FrameLayout) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.request;
      MaterialButton request = (MaterialButton) rootView.findViewById(id);
      if (request == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = (NestedScrollView) rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again for the root field; both casts yield the same object as
      // oneDayParent.
      return new DemandOneDayBinding((CoordinatorLayout) rootView, demandDetailLoading,
          demandDetailShadow, oneDayParent, progress, request, scroll, toolbar);
    }
    // For example, with the loading bar and shadow present but no view with id progress, id still
    // holds R.id.progress here and the message names progress, even if request, scroll or toolbar
    // are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
