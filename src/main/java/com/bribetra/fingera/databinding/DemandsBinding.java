/*
 * Inflates the demands layout, or wraps a view tree that is already inflated, and resolves a fixed
 * set of its child views by ID into final public fields, so callers reach each widget without
 * repeating lookups. Both inflate overloads end in bind, which does every lookup and is the only
 * caller of the private constructor. A binding object therefore exists only when every listed view
 * was found. The root must be a CoordinatorLayout, and that same root object is exposed both
 * through getRoot and through the demandsParent field.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class DemandsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; in this layout it is the same instance that
   * demandsParent holds.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView demandInbox;

  @NonNull
  public final FrameLayout demandInboxParent;

  @NonNull
  public final ProgressBar demandsLoading;

  /**
   * Not looked up by ID: bind casts the root itself into this field, so it always equals
   * getRoot().
   */
  @NonNull
  public final CoordinatorLayout demandsParent;

  @NonNull
  public final SwipeRefreshLayout demandsRefresh;

  @NonNull
  public final View demandsShadow;

  @NonNull
  public final RecyclerListView demandsSummaries;

  @NonNull
  public final TextView demandsTitle;

  @NonNull
  public final Toolbar demandsToolbar;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView notificationBadge;

  @NonNull
  public final View underToolbar;

  private DemandsBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView demandInbox,
      @NonNull FrameLayout demandInboxParent, @NonNull ProgressBar demandsLoading,
      @NonNull CoordinatorLayout demandsParent, @NonNull SwipeRefreshLayout demandsRefresh,
      @NonNull View demandsShadow, @NonNull RecyclerListView demandsSummaries,
      @NonNull TextView demandsTitle, @NonNull Toolbar demandsToolbar,
      @NonNull LinearLayout linearLayout2, @NonNull TextView notificationBadge,
      @NonNull View underToolbar) {
    this.rootView = rootView;
    this.demandInbox = demandInbox;
    this.demandInboxParent = demandInboxParent;
    this.demandsLoading = demandsLoading;
    this.demandsParent = demandsParent;
    this.demandsRefresh = demandsRefresh;
    this.demandsShadow = demandsShadow;
    this.demandsSummaries = demandsSummaries;
    this.demandsTitle = demandsTitle;
    this.demandsToolbar = demandsToolbar;
    this.linearLayout2 = linearLayout2;
    this.notificationBadge = notificationBadge;
    this.underToolbar = underToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemandsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root, so the caller supplies
    // them when attaching the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemandsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False is passed even when attaching, so the inflater uses parent only to build the root's
    // layout params; attaching is done by addView below. When attachToParent is true, parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.demands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemandsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: a failed lookup breaks out here and skips the return, so control reaches the
    // exception with id still holding the ID that failed. For example, if demands_refresh is
    // absent, the first three lookups succeed, id is then set to demands_refresh, and the
    // exception names that resource.
    missingId: {
      id = R.id.demand_inbox;
      ImageView demandInbox = rootView.findViewById(id);
      if (demandInbox == null) {
        break missingId;
      }

      id = R.id.demand_inbox_parent;
      FrameLayout demandInboxParent = rootView.findViewById(id);
      if (demandInboxParent == null) {
        break missingId;
      }

      id = R.id.demands_loading;
      ProgressBar demandsLoading = rootView.findViewById(id);
      if (demandsLoading == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException before the
      // remaining lookups run.
      CoordinatorLayout demandsParent = (CoordinatorLayout) rootView;

      id = R.id.demands_refresh;
      SwipeRefreshLayout demandsRefresh = rootView.findViewById(id);
      if (demandsRefresh == null) {
        break missingId;
      }

      id = R.id.demands_shadow;
      View demandsShadow = rootView.findViewById(id);
      if (demandsShadow == null) {
        break missingId;
      }

      id = R.id.demands_summaries;
      RecyclerListView demandsSummaries = rootView.findViewById(id);
      if (demandsSummaries == null) {
        break missingId;
      }

      id = R.id.demands_title;
      TextView demandsTitle = rootView.findViewById(id);
      if (demandsTitle == null) {
        break missingId;
      }

      id = R.id.demands_toolbar;
      Toolbar demandsToolbar = rootView.findViewById(id);
      if (demandsToolbar == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.notification_badge;
      TextView notificationBadge = rootView.findViewById(id);
      if (notificationBadge == null) {
        break missingId;
      }

      id = R.id.under_toolbar;
      View underToolbar = rootView.findViewById(id);
      if (underToolbar == null) {
        break missingId;
      }

      return new DemandsBinding((CoordinatorLayout) rootView, demandInbox, demandInboxParent,
          demandsLoading, demandsParent, demandsRefresh, demandsShadow, demandsSummaries,
          demandsTitle, demandsToolbar, linearLayout2, notificationBadge, underToolbar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces here, at bind time, instead of later when a null field would be
    // dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
