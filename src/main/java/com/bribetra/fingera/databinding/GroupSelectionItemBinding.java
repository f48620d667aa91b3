/*
 * Binds the group_selection_item layout, a CardView root holding a name text view and a radio
 * button. inflate creates the card and hands it to bind, which requires both children and
 * otherwise throws naming the first absent id.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

/**
 * A view binding class for the group_selection_item.xml layout
 */
public final class GroupSelectionItemBinding implements ViewBinding {
    /**
     * The CardView itself; getRoot returns it so callers can place the card.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView groupSelectionName;

    /**
     * Looked up second, so a tree missing only the radio button produces a message naming
     * groupSelectionRadioButton.
     */
    @NonNull
    public final RadioButton groupSelectionRadioButton;

    private GroupSelectionItemBinding(@NonNull CardView rootView,
            @NonNull TextView groupSelectionName,
            @NonNull RadioButton groupSelectionRadioButton) {
        this.rootView = rootView;
        this.groupSelectionName = groupSelectionName;
        this.groupSelectionRadioButton = groupSelectionRadioButton;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is not attached here; attaching happens below only when requested, and it needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.group_selection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GroupSelectionItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // groupSelectionName is checked first, so a tree missing both children reports
        // groupSelectionName.
        missingId: {
            id = R.id.groupSelectionName;
            TextView groupSelectionName = rootView.findViewById(id);
            if (groupSelectionName == null) {
                break missingId;
            }

            id = R.id.groupSelectionRadioButton;
            RadioButton groupSelectionRadioButton = rootView.findViewById(id);
            if (groupSelectionRadioButton == null) {
                break missingId;
            }

            // ClassCastException if the root is not a CardView.
            return new GroupSelectionItemBinding((CardView) rootView, groupSelectionName,
                    groupSelectionRadioButton);
        }
        // Turns the failing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
