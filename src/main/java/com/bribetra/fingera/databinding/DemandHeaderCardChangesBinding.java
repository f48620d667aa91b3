/*
 * Binds the demand_header_card_changes layout. It holds the same fields as the header card except
 * pending_icon. It adds a constraint container, a divider, a down arrow beside the event name, and
 * a group of views whose ids start with event_category_original: a label, a text, a logo with its
 * background and wrapper, and two containers. Both inflate methods funnel into bind. bind resolves
 * fifteen child ids in a fixed order and constructs the object only when all of them exist. A
 * missing id stops the lookup at once and surfaces as a NullPointerException naming that id.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

/**
 * Fifteen public final view references plus the private root. None is nullable, because bind never
 * constructs the object while any lookup is unresolved.
 */
public final class DemandHeaderCardChangesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * demand_big_days_background, demand_header_card, event_name, fund and info are the same ids
     * used by DemandHeaderCardBinding. Both classes expose these five fields under the same names
     * and types.
     */
    @NonNull
    public final CardView demandBigDaysBackground;

    @NonNull
    public final ConstraintLayout demandConstraint;

    @NonNull
    public final CardView demandHeaderCard;

    /**
     * Declared as View, so callers get only View methods on it. The lookup assigns the result
     * without a narrower type.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView eventCategoryOriginalCardLabel;

    @NonNull
    public final TextView eventCategoryOriginalCardText;

    /**
     * eventCategoryOriginalLayout and eventCategoryOriginalLinearLayout are separate containers of
     * different types, ConstraintLayout and LinearLayout. Each lookup's result is cast to the
     * declared type on assignment. A view under that id of another type therefore fails with
     * ClassCastException there, not at the null check.
     */
    @NonNull
    public final ConstraintLayout eventCategoryOriginalLayout;

    @NonNull
    public final LinearLayout eventCategoryOriginalLinearLayout;

    @NonNull
    public final ImageView eventCategoryOriginalLogo;

    @NonNull
    public final ImageView eventCategoryOriginalLogoBackground;

    /**
     * Typed as FrameLayout like the root, but it is a separate view found by its own id.
     */
    @NonNull
    public final FrameLayout eventCategoryOriginalLogoWrapper;

    @NonNull
    public final TextView eventName;

    @NonNull
    public final ImageView eventNameDownArrow;

    @NonNull
    public final TextView fund;

    @NonNull
    public final TextView info;

    /**
     * Only bind calls this private constructor. Its parameters arrive in bind's lookup order,
     * after the root.
     */
    private DemandHeaderCardChangesBinding(
        @NonNull FrameLayout rootView,
        @NonNull CardView demandBigDaysBackground,
        @NonNull ConstraintLayout demandConstraint,
        @NonNull CardView demandHeaderCard,
        @NonNull View divider,
        @NonNull TextView eventCategoryOriginalCardLabel,
        @NonNull TextView eventCategoryOriginalCardText,
        @NonNull ConstraintLayout eventCategoryOriginalLayout,
        @NonNull LinearLayout eventCategoryOriginalLinearLayout,
        @NonNull ImageView eventCategoryOriginalLogo,
        @NonNull ImageView eventCategoryOriginalLogoBackground,
        @NonNull FrameLayout eventCategoryOriginalLogoWrapper,
        @NonNull TextView eventName,
        @NonNull ImageView eventNameDownArrow,
        @NonNull TextView fund,
        @NonNull TextView info
    ) {
        this.rootView = rootView;
        this.demandBigDaysBackground = demandBigDaysBackground;
        this.demandConstraint = demandConstraint;
        this.demandHeaderCard = demandHeaderCard;
        this.divider = divider;
        this.eventCategoryOriginalCardLabel = eventCategoryOriginalCardLabel;
        this.eventCategoryOriginalCardText = eventCategoryOriginalCardText;
        this.eventCategoryOriginalLayout = eventCategoryOriginalLayout;
        this.eventCategoryOriginalLinearLayout = eventCategoryOriginalLinearLayout;
        this.eventCategoryOriginalLogo = eventCategoryOriginalLogo;
        this.eventCategoryOriginalLogoBackground = eventCategoryOriginalLogoBackground;
        this.eventCategoryOriginalLogoWrapper = eventCategoryOriginalLogoWrapper;
        this.eventName = eventName;
        this.eventNameDownArrow = eventNameDownArrow;
        this.fund = fund;
        this.info = info;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DemandHeaderCardChangesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DemandHeaderCardChangesBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.demand_header_card_changes, parent, false);
        // When attachToParent is true, parent must be non-null. Inflating with attachToRoot false
        // first keeps the return value as the layout root, not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemandHeaderCardChangesBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.demand_big_days_background;
            CardView demandBigDaysBackground = rootView.findViewById(id);
            if (demandBigDaysBackground == null) {
                break missingId;
            }

            id = R.id.demand_constraint;
            ConstraintLayout demandConstraint = rootView.findViewById(id);
            if (demandConstraint == null) {
                break missingId;
            }

            id = R.id.demand_header_card;
            CardView demandHeaderCard = rootView.findViewById(id);
            if (demandHeaderCard == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.event_category_original_card_label;
            TextView eventCategoryOriginalCardLabel = rootView.findViewById(id);
            if (eventCategoryOriginalCardLabel == null) {
                break missingId;
            }

            id = R.id.event_category_original_card_text;
            TextView eventCategoryOriginalCardText = rootView.findViewById(id);
            if (eventCategoryOriginalCardText == null) {
                break missingId;
            }

            id = R.id.event_category_original_layout;
            ConstraintLayout eventCategoryOriginalLayout = rootView.findViewById(id);
            if (eventCategoryOriginalLayout == null) {
                break missingId;
            }

            id = R.id.event_category_original_linear_layout;
            LinearLayout eventCategoryOriginalLinearLayout = rootView.findViewById(id);
            if (eventCategoryOriginalLinearLayout == null) {
                break missingId;
            }

            id = R.id.event_category_original_logo;
            ImageView eventCategoryOriginalLogo = rootView.findViewById(id);
            if (eventCategoryOriginalLogo == null) {
                break missingId;
            }

            id = R.id.event_category_original_logo_background;
            ImageView eventCategoryOriginalLogoBackground = rootView.findViewById(id);
            if (eventCategoryOriginalLogoBackground == null) {
                break missingId;
            }

            id = R.id.event_category_original_logo_wrapper;
            FrameLayout eventCategoryOriginalLogoWrapper = rootView.findViewById(id);
            if (eventCategoryOriginalLogoWrapper == null) {
                break missingId;
            }

            id = R.id.event_name;
            TextView eventName = rootView.findViewById(id);
            if (eventName == null) {
                break missingId;
            }

            id = R.id.event_name_down_arrow;
            ImageView eventNameDownArrow = rootView.findViewById(id);
            if (eventNameDownArrow == null) {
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

            // All fifteen lookups have passed. The root is then cast to FrameLayout without a
            // check, so a different root type throws ClassCastException at this point.
            return new DemandHeaderCardChangesBinding((FrameLayout) rootView,
                demandBigDaysBackground, demandConstraint, demandHeaderCard, divider,
                eventCategoryOriginalCardLabel, eventCategoryOriginalCardText,
                eventCategoryOriginalLayout, eventCategoryOriginalLinearLayout,
                eventCategoryOriginalLogo, eventCategoryOriginalLogoBackground,
                eventCategoryOriginalLogoWrapper, eventName, eventNameDownArrow, fund, info);
        }
        // getResourceName turns the kept integer id into its package:id/name form, which makes the
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
