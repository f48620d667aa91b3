/*
 * Binds the event_picker layout: a CoordinatorLayout root holding a RecyclerListView, a
 * ProgressBar, a SwipeRefreshLayout, a Toolbar, a title TextView, a LinearLayout and two plain
 * views. inflate builds the tree and calls bind. bind resolves these eight children by id, treats
 * the root as eventPickerParent, and throws a NullPointerException naming the first child it does
 * not find. No field is nullable, so once a binding exists every view is in place and callers can
 * read them without null checks.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class EventPickerBinding implements ViewBinding {
  /**
   * Same object as eventPickerParent; both come from the root passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerListView eventPickerItems;

  @NonNull
  public final ProgressBar eventPickerLoading;

  @NonNull
  public final CoordinatorLayout eventPickerParent;

  @NonNull
  public final SwipeRefreshLayout eventPickerRefresh;

  @NonNull
  public final View eventPickerShadow;

  @NonNull
  public final TextView eventPickerTitle;

  @NonNull
  public final Toolbar eventPickerToolbar;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final View underToolbar;

  /**
   * Called only from bind with every argument already checked, so the constructor stores them as
   * given.
   */
  private EventPickerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerListView eventPickerItems, @NonNull ProgressBar eventPickerLoading,
      @NonNull CoordinatorLayout eventPickerParent,
      @NonNull SwipeRefreshLayout eventPickerRefresh, @NonNull View eventPickerShadow,
      @NonNull TextView eventPickerTitle, @NonNull Toolbar eventPickerToolbar,
      @NonNull LinearLayout linearLayout2, @NonNull View underToolbar) {
    this.rootView = rootView;
    this.eventPickerItems = eventPickerItems;
    this.eventPickerLoading = eventPickerLoading;
    this.eventPickerParent = eventPickerParent;
    this.eventPickerRefresh = eventPickerRefresh;
    this.eventPickerShadow = eventPickerShadow;
    this.eventPickerTitle = eventPickerTitle;
    this.eventPickerToolbar = eventPickerToolbar;
    this.linearLayout2 = linearLayout2;
    this.underToolbar = underToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent set layout params without attaching;
    // attachToParent true then attaches via addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.event_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventPickerBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    // Checks follow field order: items, loading, refresh, shadow, title, toolbar, linearLayout2,
    // under_toolbar. A layout lacking both the toolbar and under_toolbar reports
    // event_picker_toolbar, since that check runs first.
    missingId: {
      id = R.id.event_picker_items;
      RecyclerListView eventPickerItems = rootView.findViewById(id);
      if (eventPickerItems == null) {
        break missingId;
      }

      id = R.id.event_picker_loading;
      ProgressBar eventPickerLoading = rootView.findViewById(id);
      if (eventPickerLoading == null) {
        break missingId;
      }

      // The root doubles as eventPickerParent; the cast throws ClassCastException for a root of
      // another type, after items and loading have already been found.
      CoordinatorLayout eventPickerParent = (CoordinatorLayout) rootView;

      id = R.id.event_picker_refresh;
      SwipeRefreshLayout eventPickerRefresh = rootView.findViewById(id);
      if (eventPickerRefresh == null) {
        break missingId;
      }

      id = R.id.event_picker_shadow;
      View eventPickerShadow = rootView.findViewById(id);
      if (eventPickerShadow == null) {
        break missingId;
      }

      id = R.id.event_picker_title;
      TextView eventPickerTitle = rootView.findViewById(id);
      if (eventPickerTitle == null) {
        break missingId;
      }

      id = R.id.event_picker_toolbar;
      Toolbar eventPickerToolbar = rootView.findViewById(id);
      if (eventPickerToolbar == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.under_toolbar;
      View underToolbar = rootView.findViewById(id);
      if (underToolbar == null) {
        break missingId;
      }

      return new EventPickerBinding((CoordinatorLayout) rootView, eventPickerItems,
          eventPickerLoading, eventPickerParent, eventPickerRefresh, eventPickerShadow,
          eventPickerTitle, eventPickerToolbar, linearLayout2, underToolbar);
    }
    // getResourceName expands the int id into its full resource name, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
