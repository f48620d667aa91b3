/*
 * Draws up to ten face markers over a camera preview, placing each at a detected face's eye centre
 * mapped from image coordinates to preview coordinates. setPreviewConfig stores the scale factors
 * that setFaces later reads, so a config must be set before faces are passed in. The constructor
 * creates the marker pool once and every update reuses it; onDraw paints only the markers that are
 * visible.
 */
package com.bribetra.android.dot.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.commons.camera.legacy.PreviewUtils;
import com.bribetra.android.dot.face.validation.model.DetectedFace2;
import com.bribetra.android.dot.face.view.overlay.FaceMarker;
import com.bribetra.android.dot.face.view.overlay.OverlayFeature;
import com.bribetra.commons.geom.Point;

import java.util.ArrayList;
import java.util.List;

public class FacesOverlayView extends View {

    private PreviewConfig previewConfig;
    private List<FaceMarker> faceMarkers;
    /**
     * Fixed size of the marker pool; setFaces draws no faces past this count.
     */
    private final int maxFacesCount = 10;

    private double widthScale = 1.0f;
    private double heightScale = 1.0f;
    private double scale = 1.0f;

    public FacesOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        createFaceMarkers();
    }

    private void redraw() {
        // A view skips onDraw while willNotDraw is set, so it is cleared before the redraw
        // request; postInvalidate may be called off the UI thread.
        setWillNotDraw(false);
        postInvalidate();
    }

    private void createFaceMarkers() {
        faceMarkers = new ArrayList<>();
        for (int i = 0; i < maxFacesCount; i++) {
            faceMarkers.add(new FaceMarker(getContext()));
        }
    }

    private void setFeaturesVisible(final boolean visible) {
        for (int i = 0; i < maxFacesCount; i++) {
            faceMarkers.get(i).setVisible(visible);
        }
    }

    public void hideFaces() {
        setFeaturesVisible(false);
        invalidate();
    }

    public void setPreviewConfig(PreviewConfig previewConfig) {
        // An equal config leaves the stored scales as they are and skips the redraw.
        if (previewConfig.equals(this.previewConfig)) {
            return;
        }

        this.previewConfig = previewConfig;
        this.widthScale = this.previewConfig.previewWidthScale();
        this.heightScale = this.previewConfig.previewHeightScale();
        this.scale = this.previewConfig.scale;

        redraw();
    }

    public void setFaces(final List<DetectedFace2> faces, boolean mirrored) {
        for (int i = 0; i < maxFacesCount; i++) {
            if (i < faces.size()) {
                Point scaledEyeCenter = faces.get(i).getEyeCenter();

                if (mirrored) {
                    // Mirroring flips x across the source image width before scaling: in a
                    // 640-wide image, x = 100 becomes 540.
                    scaledEyeCenter = new Point(previewConfig.imageSize.getWidth() - scaledEyeCenter.getX(), scaledEyeCenter.getY());
                }

                faceMarkers.get(i).setSize((int) (faces.get(i).getEyeDistance() * scale));
                // The point is first scaled from image size to preview size, then adjusted by the
                // preview config.
                faceMarkers.get(i).setCenter(PreviewUtils.adjustToPreview(PreviewUtils.scale(scaledEyeCenter, widthScale, heightScale), previewConfig));
                faceMarkers.get(i).setVisible(true);
            } else {
                faceMarkers.get(i).setVisible(false);
            }
        }

        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (OverlayFeature f : faceMarkers) {
            if (f.isVisible()) {
                f.draw(canvas);
            }
        }
    }
}
