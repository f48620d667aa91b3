/*
 * Binds the group_selection layout: a ConstraintLayout root with a toolbar, a RecyclerListView for
 * groups, a progress bar, a title text and a frame for toolbars. inflate builds the tree and calls
 * bind, which finds the five children by id in a fixed order and constructs the binding once all
 * are present. On the first missing child, it throws a NullPointerException with that id's
 * resource name.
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

/**
 * A view binding class for the group_selection.xml layout
 */
public final class GroupSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found through the camelCase id groupSelectionToolbar, unlike the snake_case ids of the other
     * children.
     */
    @NonNull
    public final Toolbar groupSelectionToolbar;

    /**
     * RecyclerListView comes from the recycler package; the lookup assignment throws
     * ClassCastException if the groups_list view is of another type.
     */
    @NonNull
    public final RecyclerListView groupsList;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final FrameLayout toolbarsLayout;

    private GroupSelectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull Toolbar groupSelectionToolbar, @NonNull RecyclerListView groupsList,
            @NonNull ProgressBar progress, @NonNull TextView toolbarTitle,
            @NonNull FrameLayout toolbarsLayout) {
        this.rootView = rootView;
        this.groupSelectionToolbar = groupSelectionToolbar;
        this.groupsList = groupsList;
        this.progress = progress;
        this.toolbarTitle = toolbarTitle;
        this.toolbarsLayout = toolbarsLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach the root itself if needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passed false so that attaching happens only through the addView call below, which throws
        // a NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.group_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GroupSelectionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Order is toolbar, groups list, progress, title, then toolbars frame; if progress and the
        // title are both absent, progress is reported.
        missingId: {
            id = R.id.groupSelectionToolbar;
            Toolbar groupSelectionToolbar = rootView.findViewById(id);
            if (groupSelectionToolbar == null) {
                break missingId;
            }

            id = R.id.groups_list;
            RecyclerListView groupsList = rootView.findViewById(id);
            if (groupsList == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = rootView.findViewById(id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.toolbars_layout;
            FrameLayout toolbarsLayout = rootView.findViewById(id);
            if (toolbarsLayout == null) {
                break missingId;
            }

            // ClassCastException if the root is not a ConstraintLayout.
            return new GroupSelectionBinding((ConstraintLayout) rootView, groupSelectionToolbar,
                    groupsList, progress, toolbarTitle, toolbarsLayout);
        }
        // The name of the first id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
