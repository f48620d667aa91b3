/*
 * Binds the demand_header_card layout, whose FrameLayout root's tree contains two CardViews, a
 * pending icon and TextViews for the event name, fund and info. Unlike DemandHeaderBinding, it has
 * no event logo field. The inflate methods delegate to bind. bind requires all six ids and throws
 * naming the first one that is absent.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

/**
 * The lookup order in bind decides which id an incomplete layout reports, because the search stops
 * at the first miss.
 */
public final class DemandHeaderCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CardView demandBigDaysBackground;

    @NonNull
    public final CardView demandHeaderCard;

    @NonNull
    public final TextView eventName;

    @NonNull
    public final TextView fund;

    @NonNull
    public final TextView info;

    @NonNull
    public final ImageView pendingIcon;

    private DemandHeaderCardBinding(
        @NonNull FrameLayout rootView,
        @NonNull CardView demandBigDaysBackground,
        @NonNull CardView demandHeaderCard,
        @NonNull TextView eventName,
        @NonNull TextView fund,
        @NonNull TextView info,
        @NonNull ImageView pendingIcon
    ) {
        this.rootView = rootView;
        this.demandBigDaysBackground = demandBigDaysBackground;
        this.demandHeaderCard = demandHeaderCard;
        this.eventName = eventName;
        this.fund = fund;
        this.info = info;
        this.pendingIcon = pendingIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DemandHeaderCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DemandHeaderCardBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent only supplies layout params here. Attaching happens in the next step, so bind
        // always receives the FrameLayout root.
        View root = inflater.inflate(R.layout.demand_header_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemandHeaderCardBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.demand_big_days_background;
            CardView demandBigDaysBackground = rootView.findViewById(id);
            if (demandBigDaysBackground == null) {
                break missingId;
            }

            id = R.id.demand_header_card;
            CardView demandHeaderCard = rootView.findViewById(id);
            if (demandHeaderCard == null) {
                break missingId;
            }

            id = R.id.event_name;
            TextView eventName = rootView.findViewById(id);
            if (eventName == null) {
                break missingId;
            }

            id = R.id.fund;
            TextView fund = rootView.findViewById(id);
            if (fund == null) {
                break missingId;
            }

            id = R.id.info;
            TextView info = rootView.findViewById(id);
            if (info == null) {
                break missingId;
            }

            id = R.id.pending_icon;
            ImageView pendingIcon = rootView.findViewById(id);
            if (pendingIcon == null) {
                break missingId;
            }

            // The cast without a check requires the root to be a FrameLayout. Any other root type
            // throws ClassCastException here, after all lookups have passed.
            return new DemandHeaderCardBinding((FrameLayout) rootView, demandBigDaysBackground,
                demandHeaderCard, eventName, fund, info, pendingIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
