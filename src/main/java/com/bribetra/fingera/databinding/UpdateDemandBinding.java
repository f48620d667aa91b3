/*
 * Holds typed references to the views of the update_demand layout, so callers need not look them
 * up again. Both inflate overloads build the view tree from that layout and pass its root to bind.
 * bind finds each required child by id, throws if one is absent, and otherwise returns an
 * immutable holder whose CoordinatorLayout root is exposed through getRoot.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

public final class UpdateDemandBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the root view itself, not a child: bind casts rootView and stores the same object here
   * and in rootView.
   */
  @NonNull
  public final CoordinatorLayout oneDayParent;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final MaterialButton save;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final Toolbar toolbar;

  private UpdateDemandBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout oneDayParent, @NonNull FrameLayout progress,
      @NonNull MaterialButton save, @NonNull NestedScrollView scroll,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.oneDayParent = oneDayParent;
    this.progress = progress;
    this.save = save;
    this.scroll = scroll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDemandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDemandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from parent
    // while the explicit addView below does the attaching. When attachToParent is true, parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.update_demand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDemandBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so after a break it names the first required
    // view that was not found.
    int id;
    missingId: {
      // The cast throws ClassCastException before any lookup if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout oneDayParent = (CoordinatorLayout) rootView;

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.save;
      MaterialButton save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new UpdateDemandBinding((CoordinatorLayout) rootView, oneDayParent, progress, save,
          scroll, toolbar);
    }
    // For example, if the layout lacks save, the block breaks while id equals R.id.save, and the
    // message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
