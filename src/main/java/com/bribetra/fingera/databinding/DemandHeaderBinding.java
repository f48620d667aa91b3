/*
 * Binds the demand_header layout: a LinearLayout root with an event logo, a pending icon and three
 * TextViews for the event name, fund and info. Both inflate methods end in bind. bind resolves the
 * five child ids in a fixed order and throws with the name of the first missing id.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

/**
 * Uses ids such as event_name, fund and info that DemandHeaderCardBinding and
 * DemandHeaderCardChangesBinding also use. R.id values are shared across layouts, and each class
 * searches only its own tree for them.
 */
public final class DemandHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView eventLogo;

    @NonNull
    public final TextView eventName;

    @NonNull
    public final TextView fund;

    @NonNull
    public final TextView info;

    @NonNull
    public final ImageView pendingIcon;

    private DemandHeaderBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView eventLogo,
        @NonNull TextView eventName,
        @NonNull TextView fund,
        @NonNull TextView info,
        @NonNull ImageView pendingIcon
    ) {
        this.rootView = rootView;
        this.eventLogo = eventLogo;
        this.eventName = eventName;
        this.fund = fund;
        this.info = info;
        this.pendingIcon = pendingIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DemandHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DemandHeaderBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The layout is inflated against parent but attached separately, so the return value stays
        // the LinearLayout root, which bind then casts.
        View root = inflater.inflate(R.layout.demand_header, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemandHeaderBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.event_logo;
            ImageView eventLogo = rootView.findViewById(id);
            if (eventLogo == null) {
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

            return new DemandHeaderBinding((LinearLayout) rootView, eventLogo, eventName, fund,
                info, pendingIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
