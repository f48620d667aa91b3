/*
 * Binds the fragment_document_review_item_category layout, a LinearLayout root holding one name
 * text view. inflate creates the tree and passes it to bind, which throws a NullPointerException
 * naming the id if name is absent.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

/**
 * A view binding class for the fragment_document_review_item_category.xml layout
 */
public final class FragmentDocumentReviewItemCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child the binding tracks, and bind requires it.
     */
    @NonNull
    public final TextView name;

    private FragmentDocumentReviewItemCategoryBinding(@NonNull LinearLayout rootView,
            @NonNull TextView name) {
        this.rootView = rootView;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDocumentReviewItemCategoryBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root is detached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDocumentReviewItemCategoryBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation; attaching, if requested, happens through the addView just
        // below, which throws if the flag is true and the parent is null.
        View root = inflater.inflate(R.layout.fragment_document_review_item_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDocumentReviewItemCategoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // ClassCastException if the root is not a LinearLayout.
            return new FragmentDocumentReviewItemCategoryBinding((LinearLayout) rootView, name);
        }
        // Only the name lookup can lead here, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
