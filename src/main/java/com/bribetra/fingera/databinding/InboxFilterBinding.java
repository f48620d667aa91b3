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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class InboxFilterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This holds a binding of the included card button, not a plain View; the card button's own
   * views are reached through this object.
   */
  @NonNull
  public final CardButtonBinding inboxFilterApply;

  @NonNull
  public final RecyclerListView inboxFilterItems;

  @NonNull
  public final ProgressBar inboxFilterLoading;

  @NonNull
  public final CoordinatorLayout inboxFilterParent;

  @NonNull
  public final SwipeRefreshLayout inboxFilterRefresh;

  @NonNull
  public final View inboxFilterShadow;

  @NonNull
  public final TextView inboxFilterTitle;

  @NonNull
  public final Toolbar inboxFilterToolbar;

  private InboxFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardButtonBinding inboxFilterApply, @NonNull RecyclerListView inboxFilterItems,
      @NonNull ProgressBar inboxFilterLoading, @NonNull CoordinatorLayout inboxFilterParent,
      @NonNull SwipeRefreshLayout inboxFilterRefresh, @NonNull View inboxFilterShadow,
      @NonNull TextView inboxFilterTitle, @NonNull Toolbar inboxFilterToolbar) {
    this.rootView = rootView;
    this.inboxFilterApply = inboxFilterApply;
    this.inboxFilterItems = inboxFilterItems;
    this.inboxFilterLoading = inboxFilterLoading;
    this.inboxFilterParent = inboxFilterParent;
    this.inboxFilterRefresh = inboxFilterRefresh;
    this.inboxFilterShadow = inboxFilterShadow;
    this.inboxFilterTitle = inboxFilterTitle;
    this.inboxFilterToolbar = inboxFilterToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToParent true, a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.inbox_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxFilterBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // id is set before each lookup, so a break leaves the failing id for the message below.
    // Lookups run top to bottom, so inbox_filter_apply is reported before any later missing view.
    missingId: {
      id = R.id.inbox_filter_apply;
      // Looked up as a plain View because its children are bound by CardButtonBinding.bind, not
      // here.
      View inboxFilterApply = rootView.findViewById(id);
      if (inboxFilterApply == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so an exception from the nested bind surfaces even
      // when later views of this layout are also missing.
      CardButtonBinding binding_inboxFilterApply = CardButtonBinding.bind(inboxFilterApply);

      id = R.id.inbox_filter_items;
      RecyclerListView inboxFilterItems = rootView.findViewById(id);
      if (inboxFilterItems == null) {
        break missingId;
      }

      id = R.id.inbox_filter_loading;
      ProgressBar inboxFilterLoading = rootView.findViewById(id);
      if (inboxFilterLoading == null) {
        break missingId;
      }

      // This is the root itself, cast without a lookup. It throws ClassCastException if the layout
      // root is not a CoordinatorLayout.
      CoordinatorLayout inboxFilterParent = (CoordinatorLayout) rootView;

      id = R.id.inbox_filter_refresh;
      SwipeRefreshLayout inboxFilterRefresh = rootView.findViewById(id);
      if (inboxFilterRefresh == null) {
        break missingId;
      }

      id = R.id.inbox_filter_shadow;
      View inboxFilterShadow = rootView.findViewById(id);
      if (inboxFilterShadow == null) {
        break missingId;
      }

      id = R.id.inbox_filter_title;
      TextView inboxFilterTitle = rootView.findViewById(id);
      if (inboxFilterTitle == null) {
        break missingId;
      }

      id = R.id.inbox_filter_toolbar;
      Toolbar inboxFilterToolbar = rootView.findViewById(id);
      if (inboxFilterToolbar == null) {
        break missingId;
      }

      return new InboxFilterBinding((CoordinatorLayout) rootView, binding_inboxFilterApply,
          inboxFilterItems, inboxFilterLoading, inboxFilterParent, inboxFilterRefresh,
          inboxFilterShadow, inboxFilterTitle, inboxFilterToolbar);
    }
    // getResourceName gives the full package:type/entry name of the missing id, so the message is
    // readable instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
