/*
 * Binds the fingerprint_password_dialog layout under a CoordinatorLayout root: a button row with
 * cancel and set, a password field with its error layout, header and hint texts, an icon and a
 * progress frame. inflate creates the tree and passes it to bind, which looks up all nine children
 * in a fixed order. bind constructs the binding only when every one of them exists. The fields are
 * final and public, so callers read the views directly from one holder tied to the inflated tree.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.bribetra.fingera.R;

/**
 * A view binding class for the fingerprint_password_dialog.xml layout
 */
public final class FingerprintPasswordDialogBinding implements ViewBinding {
    /**
     * Unlike the other dialog binding, this root is cast to CoordinatorLayout in bind.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout buttons;

    @NonNull
    public final MaterialButton cancel;

    /**
     * The editable text input; checkPasswordError is a separate TextInputLayout reference, and
     * bind requires both ids.
     */
    @NonNull
    public final EditText checkPassword;

    @NonNull
    public final TextInputLayout checkPasswordError;

    @NonNull
    public final TextView fingerprintHeader;

    @NonNull
    public final TextView fingerprintPasswordHint;

    @NonNull
    public final ImageView icon;

    /**
     * The progressbar id is read as a FrameLayout; if the view with that id is another type, the
     * assignment from the generic findViewById throws ClassCastException.
     */
    @NonNull
    public final FrameLayout progressbar;

    @NonNull
    public final MaterialButton set;

    private FingerprintPasswordDialogBinding(@NonNull CoordinatorLayout rootView,
            @NonNull LinearLayout buttons, @NonNull MaterialButton cancel,
            @NonNull EditText checkPassword, @NonNull TextInputLayout checkPasswordError,
            @NonNull TextView fingerprintHeader, @NonNull TextView fingerprintPasswordHint,
            @NonNull ImageView icon, @NonNull FrameLayout progressbar,
            @NonNull MaterialButton set) {
        this.rootView = rootView;
        this.buttons = buttons;
        this.cancel = cancel;
        this.checkPassword = checkPassword;
        this.checkPasswordError = checkPasswordError;
        this.fingerprintHeader = fingerprintHeader;
        this.fingerprintPasswordHint = fingerprintPasswordHint;
        this.icon = icon;
        this.progressbar = progressbar;
        this.set = set;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FingerprintPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FingerprintPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; a given parent only informs the layout params until addView runs.
        View root = inflater.inflate(R.layout.fingerprint_password_dialog, parent, false);
        if (attachToParent) {
            // A true flag with no parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FingerprintPasswordDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The nine lookups run buttons, cancel, check_password, check_password_error, header,
        // hint, icon, progressbar, then set; the first null stops the rest, so a tree missing both
        // check_password and set reports check_password.
        missingId: {
            id = R.id.buttons;
            LinearLayout buttons = rootView.findViewById(id);
            if (buttons == null) {
                break missingId;
            }

            id = R.id.cancel;
            MaterialButton cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.check_password;
            EditText checkPassword = rootView.findViewById(id);
            if (checkPassword == null) {
                break missingId;
            }

            id = R.id.check_password_error;
            TextInputLayout checkPasswordError = rootView.findViewById(id);
            if (checkPasswordError == null) {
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

            id = R.id.progressbar;
            FrameLayout progressbar = rootView.findViewById(id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.set;
            MaterialButton set = rootView.findViewById(id);
            if (set == null) {
                break missingId;
            }

            // All nine references are non-null at this point, but the cast of the root to
            // CoordinatorLayout can still throw ClassCastException.
            return new FingerprintPasswordDialogBinding((CoordinatorLayout) rootView, buttons,
                    cancel, checkPassword, checkPasswordError, fingerprintHeader,
                    fingerprintPasswordHint, icon, progressbar, set);
        }
        // Builds the message from the resource name of the failing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
