/*
 * Binds the demand_more_days_edit_day screen: a CoordinatorLayout root with a shadow view, save
 * and save-all buttons, a NestedScrollView and a Toolbar. bind looks up the five children by id
 * one after another and throws a NullPointerException naming the first id it cannot find. The root
 * is also handed out as oneDayParent. inflate only builds the tree and leaves every check to bind.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class DemandMoreDaysEditDayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Left as plain View, so any widget type may carry this id.
   */
  @NonNull
  public final View demandDetailShadow;

  /**
   * Refers to the root itself, not a separate child; this field and getRoot return the same
   * object.
   */
  @NonNull
  public final CoordinatorLayout oneDayParent;

  @NonNull
  public final MaterialButton save;

  @NonNull
  public final MaterialButton saveAll;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final Toolbar toolbar;

  private DemandMoreDaysEditDayBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View demandDetailShadow, @NonNull CoordinatorLayout oneDayParent,
      @NonNull MaterialButton save, @NonNull MaterialButton saveAll,
      @NonNull NestedScrollView scroll, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.demandDetailShadow = demandDetailShadow;
    this.oneDayParent = oneDayParent;
    this.save = save;
    this.saveAll = saveAll;
    this.scroll = scroll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandMoreDaysEditDayBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches, leaving the caller to add
    // the root where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandMoreDaysEditDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.demand_more_days_edit_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandMoreDaysEditDayBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.demand_detail_shadow;
      View demandDetailShadow = rootView.findViewById(id);
      if (demandDetailShadow == null) {
        break missingId;
      }

      // Read before the save lookup but needs no id check, since the root is never null inside
      // bind; a root of another type fails the cast instead.
      CoordinatorLayout oneDayParent = (CoordinatorLayout) rootView;

      id = R.id.save;
      MaterialButton save = (MaterialButton) rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.save_all;
      MaterialButton saveAll = (MaterialButton) rootView.findViewById(id);
      if (saveAll == null) {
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

      return new DemandMoreDaysEditDayBinding((CoordinatorLayout) rootView, demandDetailShadow,
          oneDayParent, save, saveAll, scroll, toolbar);
    }
    // getResourceName turns the int id into a readable name ending in, for example, id/save_all;
    // it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
