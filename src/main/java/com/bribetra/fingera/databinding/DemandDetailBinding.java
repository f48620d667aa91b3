/*
 * Wraps the demand_detail layout so callers reach its views through typed fields instead of
 * repeated id lookups. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or passes an already inflated root to bind directly. bind looks up every
 * required child by id in a fixed order and wraps the children that have their own binding
 * classes. It builds the object only once all of them are found. The first absent id ends the
 * search and becomes the message of a NullPointerException.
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
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

/**
 * Holds final references into one inflated demand_detail tree. Every field is set once by the
 * private constructor, whose only caller is bind, so instances come only from bind.
 */
public final class DemandDetailBinding implements ViewBinding {
    /**
     * The layout's top CoordinatorLayout, kept private and handed out through getRoot. bind also
     * stores the same object in demandDetailParent.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout approversNotes;

    @NonNull
    public final DemandApproversLayoutBinding demandDetailApprovers;

    /**
     * demandDetailCreated, demandDetailDateTo, demandDetailEnd, demandDetailStart and
     * demandDetailType all share the CardItemBinding type. Each is a separate instance that wraps
     * a different child view found under its own id.
     */
    @NonNull
    public final CardItemBinding demandDetailCreated;

    @NonNull
    public final CardItemBinding demandDetailDateTo;

    @NonNull
    public final MaterialButton demandDetailEdit;

    @NonNull
    public final CardItemBinding demandDetailEnd;

    @NonNull
    public final DemandHeaderWithoutIconItemBinding demandDetailHeaderNote;

    @NonNull
    public final LinearLayout demandDetailItems;

    @NonNull
    public final ProgressBar demandDetailLoading;

    @NonNull
    public final LinearLayout demandDetailLogs;

    @NonNull
    public final BubbleItemRightBinding demandDetailNote;

    /**
     * Not a child lookup: bind sets this to the root view itself, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final CoordinatorLayout demandDetailParent;

    @NonNull
    public final SwipeRefreshLayout demandDetailRefresh;

    @NonNull
    public final NestedScrollView demandDetailScroll;

    @NonNull
    public final View demandDetailShadow;

    @NonNull
    public final CardItemBinding demandDetailStart;

    @NonNull
    public final LinearLayout demandDetailStartEnd;

    @NonNull
    public final TextView demandDetailTitle;

    @NonNull
    public final Toolbar demandDetailToolbar;

    @NonNull
    public final CardItemBinding demandDetailType;

    /**
     * Only stores its arguments and checks nothing, because bind has already rejected any absent
     * view before calling it.
     */
    private DemandDetailBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull LinearLayout approversNotes,
        @NonNull DemandApproversLayoutBinding demandDetailApprovers,
        @NonNull CardItemBinding demandDetailCreated,
        @NonNull CardItemBinding demandDetailDateTo,
        @NonNull MaterialButton demandDetailEdit,
        @NonNull CardItemBinding demandDetailEnd,
        @NonNull DemandHeaderWithoutIconItemBinding demandDetailHeaderNote,
        @NonNull LinearLayout demandDetailItems,
        @NonNull ProgressBar demandDetailLoading,
        @NonNull LinearLayout demandDetailLogs,
        @NonNull BubbleItemRightBinding demandDetailNote,
        @NonNull CoordinatorLayout demandDetailParent,
        @NonNull SwipeRefreshLayout demandDetailRefresh,
        @NonNull NestedScrollView demandDetailScroll,
        @NonNull View demandDetailShadow,
        @NonNull CardItemBinding demandDetailStart,
        @NonNull LinearLayout demandDetailStartEnd,
        @NonNull TextView demandDetailTitle,
        @NonNull Toolbar demandDetailToolbar,
        @NonNull CardItemBinding demandDetailType
    ) {
        this.rootView = rootView;
        this.approversNotes = approversNotes;
        this.demandDetailApprovers = demandDetailApprovers;
        this.demandDetailCreated = demandDetailCreated;
        this.demandDetailDateTo = demandDetailDateTo;
        this.demandDetailEdit = demandDetailEdit;
        this.demandDetailEnd = demandDetailEnd;
        this.demandDetailHeaderNote = demandDetailHeaderNote;
        this.demandDetailItems = demandDetailItems;
        this.demandDetailLoading = demandDetailLoading;
        this.demandDetailLogs = demandDetailLogs;
        this.demandDetailNote = demandDetailNote;
        this.demandDetailParent = demandDetailParent;
        this.demandDetailRefresh = demandDetailRefresh;
        this.demandDetailScroll = demandDetailScroll;
        this.demandDetailShadow = demandDetailShadow;
        this.demandDetailStart = demandDetailStart;
        this.demandDetailStartEnd = demandDetailStartEnd;
        this.demandDetailTitle = demandDetailTitle;
        this.demandDetailToolbar = demandDetailToolbar;
        this.demandDetailType = demandDetailType;
    }

    /**
     * Returns the narrower CoordinatorLayout type, which the ViewBinding interface allows as a
     * covariant return.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is
     * attached to nothing.
     */
    @NonNull
    public static DemandDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DemandDetailBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent with attachToRoot forced to false lets the inflater build layout params
        // for that parent. It still returns the layout's own root rather than the parent, so bind
        // always receives the demand_detail root.
        View root = inflater.inflate(R.layout.demand_detail, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DemandDetailBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.approvers_notes;
            LinearLayout approversNotes = rootView.findViewById(id);
            if (approversNotes == null) {
                break missingId;
            }

            id = R.id.demand_detail_approvers;
            View demandDetailApprovers = rootView.findViewById(id);
            if (demandDetailApprovers == null) {
                break missingId;
            }
            // Children with their own binding classes are found as plain views and wrapped only
            // after the null check, so the child bind never receives null.
            DemandApproversLayoutBinding binding_demandDetailApprovers = DemandApproversLayoutBinding.bind(demandDetailApprovers);

            id = R.id.demand_detail_created;
            View demandDetailCreated = rootView.findViewById(id);
            if (demandDetailCreated == null) {
                break missingId;
            }
            CardItemBinding binding_demandDetailCreated = CardItemBinding.bind(demandDetailCreated);

            id = R.id.demand_detail_date_to;
            View demandDetailDateTo = rootView.findViewById(id);
            if (demandDetailDateTo == null) {
                break missingId;
            }
            CardItemBinding binding_demandDetailDateTo = CardItemBinding.bind(demandDetailDateTo);

            id = R.id.demand_detail_edit;
            MaterialButton demandDetailEdit = rootView.findViewById(id);
            if (demandDetailEdit == null) {
                break missingId;
            }

            id = R.id.demand_detail_end;
            View demandDetailEnd = rootView.findViewById(id);
            if (demandDetailEnd == null) {
                break missingId;
            }
            CardItemBinding binding_demandDetailEnd = CardItemBinding.bind(demandDetailEnd);

            id = R.id.demand_detail_header_note;
            View demandDetailHeaderNote = rootView.findViewById(id);
            if (demandDetailHeaderNote == null) {
                break missingId;
            }
            DemandHeaderWithoutIconItemBinding binding_demandDetailHeaderNote = DemandHeaderWithoutIconItemBinding.bind(demandDetailHeaderNote);

            id = R.id.demand_detail_items;
            LinearLayout demandDetailItems = rootView.findViewById(id);
            if (demandDetailItems == null) {
                break missingId;
            }

            id = R.id.demand_detail_loading;
            ProgressBar demandDetailLoading = rootView.findViewById(id);
            if (demandDetailLoading == null) {
                break missingId;
            }

            id = R.id.demand_detail_logs;
            LinearLayout demandDetailLogs = rootView.findViewById(id);
            if (demandDetailLogs == null) {
                break missingId;
            }

            id = R.id.demand_detail_note;
            View demandDetailNote = rootView.findViewById(id);
            if (demandDetailNote == null) {
                break missingId;
            }
            BubbleItemRightBinding binding_demandDetailNote = BubbleItemRightBinding.bind(demandDetailNote);

            // Taken by casting the root rather than by an id lookup, so no null check is needed
            // for this field.
            CoordinatorLayout demandDetailParent = (CoordinatorLayout) rootView;

            id = R.id.demand_detail_refresh;
            SwipeRefreshLayout demandDetailRefresh = rootView.findViewById(id);
            if (demandDetailRefresh == null) {
                break missingId;
            }

            id = R.id.demand_detail_scroll;
            NestedScrollView demandDetailScroll = rootView.findViewById(id);
            if (demandDetailScroll == null) {
                break missingId;
            }

            id = R.id.demand_detail_shadow;
            View demandDetailShadow = rootView.findViewById(id);
            if (demandDetailShadow == null) {
                break missingId;
            }

            id = R.id.demand_detail_start;
            View demandDetailStart = rootView.findViewById(id);
            if (demandDetailStart == null) {
                break missingId;
            }
            CardItemBinding binding_demandDetailStart = CardItemBinding.bind(demandDetailStart);

            id = R.id.demand_detail_start_end;
            LinearLayout demandDetailStartEnd = rootView.findViewById(id);
            if (demandDetailStartEnd == null) {
                break missingId;
            }

            id = R.id.demand_detail_title;
            TextView demandDetailTitle = rootView.findViewById(id);
            if (demandDetailTitle == null) {
                break missingId;
            }

            id = R.id.demand_detail_toolbar;
            Toolbar demandDetailToolbar = rootView.findViewById(id);
            if (demandDetailToolbar == null) {
                break missingId;
            }

            id = R.id.demand_detail_type;
            View demandDetailType = rootView.findViewById(id);
            if (demandDetailType == null) {
                break missingId;
            }
            CardItemBinding binding_demandDetailType = CardItemBinding.bind(demandDetailType);

            // Reached only when all nineteen lookups have succeeded. The root is cast a second
            // time here for the private rootView field.
            return new DemandDetailBinding((CoordinatorLayout) rootView, approversNotes,
                binding_demandDetailApprovers, binding_demandDetailCreated,
                binding_demandDetailDateTo, demandDetailEdit, binding_demandDetailEnd,
                binding_demandDetailHeaderNote, demandDetailItems, demandDetailLoading,
                demandDetailLogs, binding_demandDetailNote, demandDetailParent, demandDetailRefresh,
                demandDetailScroll, demandDetailShadow, binding_demandDetailStart,
                demandDetailStartEnd, demandDetailTitle, demandDetailToolbar, binding_demandDetailType);
        }
        // Reached only through a break, so id holds the lookup that failed. For example, if
        // demand_detail_edit is absent, the four lookups before it have succeeded and id is
        // R.id.demand_detail_edit. getResourceName then yields a name of the
        // package:id/demand_detail_edit form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // An incomplete layout fails here at bind time, not later when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
