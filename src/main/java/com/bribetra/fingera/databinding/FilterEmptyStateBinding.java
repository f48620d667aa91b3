/*
 * Wraps the filter_empty_state layout, whose FrameLayout root holds a text view. bind needs only
 * the empty_text view to be present, because the second field is the root itself, so getRoot and
 * filterEmptyState return the same object.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

/**
 * A view binding class for the filter_empty_state.xml layout
 */
public final class FilterEmptyStateBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView emptyText;

    /**
     * Not looked up by id: bind assigns the root view here, so this field and rootView refer to
     * the same object.
     */
    @NonNull
    public final FrameLayout filterEmptyState;

    private FilterEmptyStateBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyText,
            @NonNull FrameLayout filterEmptyState) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.filterEmptyState = filterEmptyState;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true and parent is null, the addView call below throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.filter_empty_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterEmptyStateBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.empty_text;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            // The root fills this field, so no lookup can fail for it; a root that is not a
            // FrameLayout throws ClassCastException here.
            FrameLayout filterEmptyState = (FrameLayout) rootView;

            return new FilterEmptyStateBinding((FrameLayout) rootView, emptyText, filterEmptyState);
        }
        // Reached only when empty_text is absent, since that is the single lookup that can break
        // out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
