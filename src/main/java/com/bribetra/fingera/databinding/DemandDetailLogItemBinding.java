/*
 * Binds the demand_detail_log_item layout: a FrameLayout root whose tree holds a MaterialCardView
 * and four TextViews. The inflate methods build the tree and pass its root to bind. bind checks
 * each of the five ids in turn and builds the object only when all of them resolve. Otherwise it
 * throws with the first missing id's resource name.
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

import com.google.android.material.card.MaterialCardView;
import com.bribetra.fingera.R;

/**
 * One instance per inflated log item. The five child references are final and are set only through
 * bind.
 */
public final class DemandDetailLogItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialCardView demandDetailLogCard;

    @NonNull
    public final TextView demandDetailLogDate;

    @NonNull
    public final TextView demandDetailLogDay;

    @NonNull
    public final TextView demandDetailLogDuration;

    @NonNull
    public final TextView demandDetailLogRange;

    private DemandDetailLogItemBinding(
        @NonNull FrameLayout rootView,
        @NonNull MaterialCardView demandDetailLogCard,
        @NonNull TextView demandDetailLogDate,
        @NonNull TextView demandDetailLogDay,
        @NonNull TextView demandDetailLogDuration,
        @NonNull TextView demandDetailLogRange
    ) {
        this.rootView = rootView;
        this.demandDetailLogCard = demandDetailLogCard;
        this.demandDetailLogDate = demandDetailLogDate;
        this.demandDetailLogDay = demandDetailLogDay;
        this.demandDetailLogDuration = demandDetailLogDuration;
        this.demandDetailLogRange = demandDetailLogRange;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DemandDetailLogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DemandDetailLogItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attaching is done by addView rather than by the inflater, so the returned view is always
        // the item's FrameLayout root, even when a parent is given.
        View root = inflater.inflate(R.layout.demand_detail_log_item, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemandDetailLogItemBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.demand_detail_log_card;
            MaterialCardView demandDetailLogCard = rootView.findViewById(id);
            if (demandDetailLogCard == null) {
                break missingId;
            }

            id = R.id.demand_detail_log_date;
            TextView demandDetailLogDate = rootView.findViewById(id);
            if (demandDetailLogDate == null) {
                break missingId;
            }

            id = R.id.demand_detail_log_day;
            TextView demandDetailLogDay = rootView.findViewById(id);
            if (demandDetailLogDay == null) {
                break missingId;
            }

            id = R.id.demand_detail_log_duration;
            TextView demandDetailLogDuration = rootView.findViewById(id);
            if (demandDetailLogDuration == null) {
                break missingId;
            }

            id = R.id.demand_detail_log_range;
            TextView demandDetailLogRange = rootView.findViewById(id);
            if (demandDetailLogRange == null) {
                break missingId;
            }

            // All five lookups have succeeded here. For example, a root lacking
            // demand_detail_log_duration would have broken out after three successful lookups,
            // with id left at R.id.demand_detail_log_duration.
            return new DemandDetailLogItemBinding((FrameLayout) rootView, demandDetailLogCard,
                demandDetailLogDate, demandDetailLogDay, demandDetailLogDuration,
                demandDetailLogRange);
        }
        // The id kept at the break is turned into its package:id/name form, which makes the
        // exception text readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
