/*
 * Binds the fragment_document_review_item_field layout: a RelativeLayout root with a container
 * LinearLayout, an icon, and name and value text views. Either inflate overload builds the tree
 * and calls bind, which resolves the four children in order and throws naming the first absent
 * one.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

/**
 * A view binding class for the fragment_document_review_item_field.xml layout
 */
public final class FragmentDocumentReviewItemFieldBinding implements ViewBinding {
    /**
     * The root passed to bind, kept after the cast to RelativeLayout and returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The LinearLayout found by the container id; it is checked first, so its absence is reported
     * before any other.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView value;

    private FragmentDocumentReviewItemFieldBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout container, @NonNull ImageView icon, @NonNull TextView name,
            @NonNull TextView value) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.name = name;
        this.value = value;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDocumentReviewItemFieldBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDocumentReviewItemFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the addView below does that when asked, and throws a
        // NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.fragment_document_review_item_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDocumentReviewItemFieldBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Order is container, icon, name, then value; with icon and value both missing, the
        // message names icon.
        missingId: {
            id = R.id.container;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            // The cast to RelativeLayout throws ClassCastException for any other root type.
            return new FragmentDocumentReviewItemFieldBinding((RelativeLayout) rootView, container,
                    icon, name, value);
        }
        // id still holds the failing lookup's id here, because each assignment comes before its
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
