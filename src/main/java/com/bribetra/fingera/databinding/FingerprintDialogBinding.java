/*
 * Gives typed access to the fingerprint_dialog layout: a header text, a password-hint text, an
 * icon, and cancel and set buttons under a ConstraintLayout root. inflate creates the tree and
 * delegates to bind, which resolves the five child views by id. bind constructs the binding only
 * when all five are found, and otherwise throws naming the first missing id. The references are
 * final, so one instance stays tied to one view tree.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.bribetra.fingera.R;

/**
 * A view binding class for the fingerprint_dialog.xml layout
 */
public final class FingerprintDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A MaterialButton from the Material Components library; bind fails if the cancel id resolves
     * to nothing.
     */
    @NonNull
    public final MaterialButton cancel;

    @NonNull
    public final TextView fingerprintHeader;

    @NonNull
    public final TextView fingerprintPasswordHint;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final MaterialButton set;

    private FingerprintDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton cancel, @NonNull TextView fingerprintHeader,
            @NonNull TextView fingerprintPasswordHint, @NonNull ImageView icon,
            @NonNull MaterialButton set) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.fingerprintHeader = fingerprintHeader;
        this.fingerprintPasswordHint = fingerprintPasswordHint;
        this.icon = icon;
        this.set = set;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FingerprintDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FingerprintDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate from attaching the root, so the addView below is the only
        // step that attaches it.
        View root = inflater.inflate(R.layout.fingerprint_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FingerprintDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run cancel, header, hint, icon, then set; if both icon and set are missing, the
        // exception names icon.
        missingId: {
            id = R.id.cancel;
            MaterialButton cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.fingerprint_header;
            TextView fingerprintHeader = rootView.findViewById(id);
            if (fingerprintHeader == null) {
                break missingId;
            }

            id = R.id.fingerprint_password_hint;
            TextView fingerprintPasswordHint = rootView.findViewById(id);
            if (fingerprintPasswordHint == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.set;
            MaterialButton set = rootView.findViewById(id);
            if (set == null) {
                break missingId;
            }

            // A ClassCastException follows if the root is not a ConstraintLayout.
            return new FingerprintDialogBinding((ConstraintLayout) rootView, cancel,
                    fingerprintHeader, fingerprintPasswordHint, icon, set);
        }
        // Converts the id left in id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
