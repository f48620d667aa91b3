/*
 * Binds the superior_selection layout, a ConstraintLayout with a ProgressBar, a Toolbar, a
 * FrameLayout, a title TextView and a RecyclerListView. inflate creates the tree and passes its
 * root to bind, which fetches the five children in order. It throws a NullPointerException naming
 * the first missing ID, and builds the binding only when all five are found.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

import recycler.RecyclerListView;

public final class SuperiorSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Toolbar superiorSelectionToolbar;

  /**
   * Found by ID and cast to RecyclerListView; a view of another class under superiors_list throws
   * ClassCastException during bind.
   */
  @NonNull
  public final RecyclerListView superiorsList;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final FrameLayout toolbarsLayout;

  private SuperiorSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull Toolbar superiorSelectionToolbar,
      @NonNull RecyclerListView superiorsList, @NonNull TextView toolbarTitle,
      @NonNull FrameLayout toolbarsLayout) {
    this.rootView = rootView;
    this.progress = progress;
    this.superiorSelectionToolbar = superiorSelectionToolbar;
    this.superiorsList = superiorsList;
    this.toolbarTitle = toolbarTitle;
    this.toolbarsLayout = toolbarsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperiorSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperiorSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed with false, so the root gets layout parameters suited to that
    // parent while staying detached until the addView below.
    View root = inflater.inflate(R.layout.superior_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperiorSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets one error path serve all five lookups: each failure breaks out with
    // id pointing at the missing view.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.superior_selection_toolbar;
      Toolbar superiorSelectionToolbar = rootView.findViewById(id);
      if (superiorSelectionToolbar == null) {
        break missingId;
      }

      id = R.id.superiors_list;
      RecyclerListView superiorsList = rootView.findViewById(id);
      if (superiorsList == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      // toolbar_title is also looked up by ToolbarBinding; each binding searches only under its
      // own root, so the two lookups do not clash.
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbars_layout;
      FrameLayout toolbarsLayout = rootView.findViewById(id);
      if (toolbarsLayout == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, after every child is confirmed present.
      return new SuperiorSelectionBinding((ConstraintLayout) rootView, progress,
          superiorSelectionToolbar, superiorsList, toolbarTitle, toolbarsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
