/*
 * Holds typed references to the views of the face_capture layout, so callers can reach the avatar
 * check box, avatar card, fragment container, toolbar and linear layout without repeated lookups.
 * Either inflate overload creates the view tree and hands it to bind, which looks up each view by
 * id and builds the instance; bind can also be called directly on a tree that is already inflated.
 * Every field is set once in the constructor and never changes afterward.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

/**
 * A view binding class for the face_capture.xml layout
 */
public final class FaceCaptureBinding implements ViewBinding {
    /**
     * Top of the bound tree, returned by getRoot; it is the same object bind received, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox faceCaptureAvatarCheck;

    @NonNull
    public final CardView faceCaptureAvatarLayout;

    @NonNull
    public final FrameLayout faceCaptureFragment;

    @NonNull
    public final Toolbar faceCaptureToolbar;

    @NonNull
    public final LinearLayout linearLayout;

    private FaceCaptureBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox faceCaptureAvatarCheck,
            @NonNull CardView faceCaptureAvatarLayout, @NonNull FrameLayout faceCaptureFragment,
            @NonNull Toolbar faceCaptureToolbar, @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.faceCaptureAvatarCheck = faceCaptureAvatarCheck;
        this.faceCaptureAvatarLayout = faceCaptureAvatarLayout;
        this.faceCaptureFragment = faceCaptureFragment;
        this.faceCaptureToolbar = faceCaptureToolbar;
        this.linearLayout = linearLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Produces a detached tree: with no parent supplied, the root gets no layout params from a
     * container.
     */
    @NonNull
    public static FaceCaptureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaceCaptureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets a given parent supply layout params, and attaching is left to
        // the next step.
        View root = inflater.inflate(R.layout.face_capture, parent, false);
        if (attachToParent) {
            // A true flag with a null parent fails here with a NullPointerException before any
            // view is looked up.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaceCaptureBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Views are checked in a fixed order, so when several are absent the message names the
        // earliest; for example, a tree missing both the toolbar and linearLayout reports
        // face_capture_toolbar.
        missingId: {
            id = R.id.face_capture_avatar_check;
            CheckBox faceCaptureAvatarCheck = rootView.findViewById(id);
            if (faceCaptureAvatarCheck == null) {
                break missingId;
            }

            id = R.id.face_capture_avatar_layout;
            CardView faceCaptureAvatarLayout = rootView.findViewById(id);
            if (faceCaptureAvatarLayout == null) {
                break missingId;
            }

            id = R.id.face_capture_fragment;
            FrameLayout faceCaptureFragment = rootView.findViewById(id);
            if (faceCaptureFragment == null) {
                break missingId;
            }

            id = R.id.face_capture_toolbar;
            Toolbar faceCaptureToolbar = rootView.findViewById(id);
            if (faceCaptureToolbar == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = rootView.findViewById(id);
            if (linearLayout == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even when
            // all five children were found.
            return new FaceCaptureBinding((ConstraintLayout) rootView, faceCaptureAvatarCheck,
                    faceCaptureAvatarLayout, faceCaptureFragment, faceCaptureToolbar, linearLayout);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
