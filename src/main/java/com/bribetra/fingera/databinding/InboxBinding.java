package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class InboxBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView inboxFilterActionReset;

  @NonNull
  public final LinearLayout inboxFilterParent;

  @NonNull
  public final TextView inboxFilterText;

  @NonNull
  public final RecyclerListView inboxList;

  @NonNull
  public final ProgressBar inboxLoading;

  /**
   * Same object as rootView: bind takes it from the root by a cast, not by a lookup.
   */
  @NonNull
  public final CoordinatorLayout inboxParent;

  @NonNull
  public final SwipeRefreshLayout inboxRefresh;

  @NonNull
  public final View inboxShadow;

  @NonNull
  public final Toolbar inboxToolbar;

  private InboxBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView inboxFilterActionReset, @NonNull LinearLayout inboxFilterParent,
      @NonNull TextView inboxFilterText, @NonNull RecyclerListView inboxList,
      @NonNull ProgressBar inboxLoading, @NonNull CoordinatorLayout inboxParent,
      @NonNull SwipeRefreshLayout inboxRefresh, @NonNull View inboxShadow,
      @NonNull Toolbar inboxToolbar) {
    this.rootView = rootView;
    this.inboxFilterActionReset = inboxFilterActionReset;
    this.inboxFilterParent = inboxFilterParent;
    this.inboxFilterText = inboxFilterText;
    this.inboxList = inboxList;
    this.inboxLoading = inboxLoading;
    this.inboxParent = inboxParent;
    this.inboxRefresh = inboxRefresh;
    this.inboxShadow = inboxShadow;
    this.inboxToolbar = inboxToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Here parent only supplies layout params. With attachToParent true, addView is called on
    // parent, so passing a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id naming the
    // first view that was absent. Lookups run in field order, so if two views are missing only the
    // earlier one is reported, such as inbox_filter_action_reset before inbox_list.
    missingId: {
      id = R.id.inbox_filter_action_reset;
      // findViewById searches the root and its descendants. Its generic result is cast on
      // assignment, so a view with this id but another type fails with ClassCastException rather
      // than giving null.
      ImageView inboxFilterActionReset = rootView.findViewById(id);
      if (inboxFilterActionReset == null) {
        break missingId;
      }

      id = R.id.inbox_filter_parent;
      LinearLayout inboxFilterParent = rootView.findViewById(id);
      if (inboxFilterParent == null) {
        break missingId;
      }

      id = R.id.inbox_filter_text;
      TextView inboxFilterText = rootView.findViewById(id);
      if (inboxFilterText == null) {
        break missingId;
      }

      id = R.id.inbox_list;
      RecyclerListView inboxList = rootView.findViewById(id);
      if (inboxList == null) {
        break missingId;
      }

      id = R.id.inbox_loading;
      ProgressBar inboxLoading = rootView.findViewById(id);
      if (inboxLoading == null) {
        break missingId;
      }

      // The root is this view itself, so no lookup or null check applies. A root that is not a
      // CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout inboxParent = (CoordinatorLayout) rootView;

      id = R.id.inbox_refresh;
      SwipeRefreshLayout inboxRefresh = rootView.findViewById(id);
      if (inboxRefresh == null) {
        break missingId;
      }

      id = R.id.inbox_shadow;
      View inboxShadow = rootView.findViewById(id);
      if (inboxShadow == null) {
        break missingId;
      }

      id = R.id.inbox_toolbar;
      Toolbar inboxToolbar = rootView.findViewById(id);
      if (inboxToolbar == null) {
        break missingId;
      }

      return new InboxBinding((CoordinatorLayout) rootView, inboxFilterActionReset,
          inboxFilterParent, inboxFilterText, inboxList, inboxLoading, inboxParent, inboxRefresh,
          inboxShadow, inboxToolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry resource name, which gives
    // a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
