/*
 * Binds the demand_empty_item layout, whose FrameLayout root is itself the empty-state container
 * and holds one TextView. Both inflate methods end in bind. bind looks up only empty_text and
 * throws with its resource name if it is absent.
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
 * rootView and demandEmptyState always point to the same FrameLayout, because bind passes the root
 * for both.
 */
public final class DemandEmptyItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout demandEmptyState;

    @NonNull
    public final TextView emptyText;

    private DemandEmptyItemBinding(
        @NonNull FrameLayout rootView,
        @NonNull FrameLayout demandEmptyState,
        @NonNull TextView emptyText
    ) {
        this.rootView = rootView;
        this.demandEmptyState = demandEmptyState;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DemandEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DemandEmptyItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.demand_empty_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemandEmptyItemBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            // Taken from the root by a cast, not by an id, so it cannot be missing. A root that is
            // not a FrameLayout fails here with ClassCastException before any lookup.
            FrameLayout demandEmptyState = (FrameLayout) rootView;

            id = R.id.empty_text;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            // The root is passed twice: once as the private rootView behind getRoot and once as
            // the public demandEmptyState field.
            return new DemandEmptyItemBinding(demandEmptyState, demandEmptyState, emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
