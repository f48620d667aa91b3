/*
 * Binds the fragment_document_review_item_readonly_field layout, a RelativeLayout root with name
 * and value text views and no icon or container. bind looks up name and then value, and builds the
 * binding only if both exist; otherwise it throws with the missing id.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

/**
 * A view binding class for the fragment_document_review_item_readonly_field.xml layout
 */
public final class FragmentDocumentReviewItemReadonlyFieldBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView name;

    /**
     * The second required child, looked up only after name has been found.
     */
    @NonNull
    public final TextView value;

    private FragmentDocumentReviewItemReadonlyFieldBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView name, @NonNull TextView value) {
        this.rootView = rootView;
        this.name = name;
        this.value = value;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDocumentReviewItemReadonlyFieldBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDocumentReviewItemReadonlyFieldBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the optional addView below is the single place where the
        // root joins a parent.
        View root = inflater.inflate(R.layout.fragment_document_review_item_readonly_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDocumentReviewItemReadonlyFieldBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // If both children are missing, the message names name, because it is checked first.
        missingId: {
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

            // ClassCastException if the root is not a RelativeLayout.
            return new FragmentDocumentReviewItemReadonlyFieldBinding((RelativeLayout) rootView,
                    name, value);
        }
        // The resource name of whichever of the two ids failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
