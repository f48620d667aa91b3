/*
 * Binds the fragment_document_auto_capture layout: a camera frame, two text views and an included
 * toolbar that gets its own ToolbarBinding. bind finds the appbar view first and binds it through
 * ToolbarBinding.bind, then checks the remaining views and throws with the first missing id. The
 * result holds the toolbar as a nested binding rather than as a plain view.
 */
package com.bribetra.fingera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribetra.fingera.R;

/**
 * A view binding class for the fragment_document_auto_capture.xml layout
 */
public final class FragmentDocumentAutoCaptureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding built from the appbar view rather than the view itself; the toolbar's own
     * fields are reached through it.
     */
    @NonNull
    public final ToolbarBinding appbar;

    @NonNull
    public final FrameLayout cameraFrame;

    @NonNull
    public final TextView instruction;

    @NonNull
    public final TextView twDocumentOcrSide;

    private FragmentDocumentAutoCaptureBinding(@NonNull ConstraintLayout rootView,
            @NonNull ToolbarBinding appbar, @NonNull FrameLayout cameraFrame,
            @NonNull TextView instruction, @NonNull TextView twDocumentOcrSide) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.cameraFrame = cameraFrame;
        this.instruction = instruction;
        this.twDocumentOcrSide = twDocumentOcrSide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDocumentAutoCaptureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDocumentAutoCaptureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_document_auto_capture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDocumentAutoCaptureBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.appbar;
            // Fetched as a plain View and then handed to ToolbarBinding.bind, which builds the
            // nested binding from it.
            View appbar = rootView.findViewById(id);
            if (appbar == null) {
                break missingId;
            }
            // Runs before camera_frame is checked; any exception from ToolbarBinding.bind passes
            // out of this method unchanged, without the missing-id message built below.
            ToolbarBinding binding_appbar = ToolbarBinding.bind(appbar);

            id = R.id.camera_frame;
            FrameLayout cameraFrame = rootView.findViewById(id);
            if (cameraFrame == null) {
                break missingId;
            }

            id = R.id.instruction;
            TextView instruction = rootView.findViewById(id);
            if (instruction == null) {
                break missingId;
            }

            id = R.id.tw_document_ocr_side;
            TextView twDocumentOcrSide = rootView.findViewById(id);
            if (twDocumentOcrSide == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            return new FragmentDocumentAutoCaptureBinding((ConstraintLayout) rootView, binding_appbar,
                    cameraFrame, instruction, twDocumentOcrSide);
        }
        // id holds appbar, camera_frame, instruction or tw_document_ocr_side, whichever lookup
        // first returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
