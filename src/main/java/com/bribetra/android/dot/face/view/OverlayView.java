/*
 * Draws a progress ring and a single face marker over a camera preview. setRingSizeRatio and
 * setPreviewConfig size the ring from the preview bounds. setFace then moves the marker, updates
 * the ring's progress and colour, and requests a redraw. setFace does nothing until a preview
 * config has been accepted, and onDraw paints only the visible features in the layers collection.
 */
package com.bribetra.android.dot.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.commons.camera.legacy.PreviewUtils;
import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.view.overlay.FaceMarker;
import com.bribetra.android.dot.face.view.overlay.OverlayFeature;
import com.bribetra.android.dot.face.view.overlay.OverlayFeatures;
import com.bribetra.android.dot.face.view.overlay.ProgressRing;
import com.bribetra.commons.geom.Point;

public class OverlayView extends View {

    private OverlayFeatures layers;
    private PreviewConfig previewConfig;

    private double widthScale = 1.0f;
    private double heightScale = 1.0f;
    private double scale = 1.0f;
    private double ringSizeRatio;

    public OverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        layers = new OverlayFeatures(new ProgressRing(getContext()), new FaceMarker(getContext()));
        layers.get(ProgressRing.class).setVisible(true); // Visible by default
    }

    private void redraw() {
        setWillNotDraw(false);
        postInvalidate();
    }

    /**
     * Only setPreviewConfig reads this value, so it must be set before the config arrives; a later
     * change takes effect only when a different config is accepted. If it is never set, the ratio
     * stays 0 and the ring radius is 0.
     */
    public void setRingSizeRatio(final double ringSizeRatio) {
        this.ringSizeRatio = ringSizeRatio;
    }

    public void setPreviewConfig(PreviewConfig previewConfig) {
        if (previewConfig.equals(this.previewConfig)) {
            return;
        }

        // The check returns before the config is stored, so the same config offered again after
        // layout is not treated as a duplicate and is applied then.
        if (getWidth() == 0) {
            // The view has not been laid out yet
            return;
        }

        if (getHeight() == 0) {
            // The view has not been laid out yet
            return;
        }

        this.previewConfig = previewConfig;
        this.widthScale = this.previewConfig.previewWidthScale();
        this.heightScale = this.previewConfig.previewHeightScale();
        this.scale = this.previewConfig.scale;
        // The radius is the shorter side of the bounds times the ratio, truncated to an int:
        // bounds of 1080x1440 with a ratio of 0.35 give 378.
        int ringRadius = (int) (Math.min(this.previewConfig.bounds.calculateWidth(), this.previewConfig.bounds.calculateHeight()) * ringSizeRatio);

        layers.get(ProgressRing.class).setColor(ContextCompat.getColor(getContext(), R.color.dot_face_capture_progress_invalid)); // Invalid color by default
        layers.get(ProgressRing.class).setRadius(ringRadius);
        layers.get(ProgressRing.class).setActive(true);

        redraw();
    }

    public void setFace(Point faceCenter, Integer progress, Integer ringColorResId, Integer faceWidth, boolean mirrored) {
        if (previewConfig == null) {
            return;
        }

        layers.get(ProgressRing.class).setActive(true);
        layers.get(FaceMarker.class).setVisible(true);

        // Without both a width and a centre, the marker stays visible but its centre is set to
        // null.
        if (faceWidth != null && faceCenter != null) {
            Point scaledFaceCenter = faceCenter;

            if (mirrored) {
                scaledFaceCenter = new Point(previewConfig.imageSize.getWidth() - faceCenter.getX(), faceCenter.getY());
            }

            layers.get(FaceMarker.class).setCenter(PreviewUtils.adjustToPreview(PreviewUtils.scale(scaledFaceCenter, widthScale, heightScale), previewConfig));
            layers.get(FaceMarker.class).setSize((int) (faceWidth * scale));
        } else {
            layers.get(FaceMarker.class).setCenter((Point) null);
        }

        // Progress is passed on even when null. The ring colour changes only when a resource id is
        // given; otherwise the previous colour stays.
        layers.get(ProgressRing.class).setProgress(progress);
        if (ringColorResId != null) {
            layers.get(ProgressRing.class).setColor(ContextCompat.getColor(getContext(), ringColorResId));
        }

        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (OverlayFeature f : layers.getFeatures()) {
            if (f.isVisible()) {
                f.draw(canvas);
            }
        }
    }
}
