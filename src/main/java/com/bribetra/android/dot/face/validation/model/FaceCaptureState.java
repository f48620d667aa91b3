/*
 * Carries a snapshot of face-capture geometry and session status: face size, center, allowed width
 * range, frame dimensions and rotation, preview configuration and capture state. Values are set
 * once in the constructor and only read afterwards, since there are no setters.
 */
package com.bribetra.android.dot.face.validation.model;

import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.dot.face.validation.CaptureSession;
import com.bribetra.commons.geom.Point;

public class FaceCaptureState {

    /**
     * Unlike the int fields, these boxed Integer fields can hold null, and unboxing a null getter
     * result throws.
     */
    private Integer faceSize;
    private Point center;
    private Integer minWidth;
    private Integer maxWidth;
    private int rotation;
    private int height;
    private int width;
    private PreviewConfig previewConfig;
    private CaptureSession.CaptureState status;

    /**
     * The argument order is width, height, rotation, which differs from the field order.
     */
    public FaceCaptureState(Integer faceSize, Point center, Integer minWidth, Integer maxWidth, int width, int height, int rotation, PreviewConfig previewConfig, CaptureSession.CaptureState status) {
        this.faceSize = faceSize;
        this.center = center;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.previewConfig = previewConfig;
        this.status = status;
    }

    public Integer getFaceSize() {
        return faceSize;
    }

    public Point getCenter() {
        return center;
    }

    public int getRotation() {
        return rotation;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public PreviewConfig getPreviewConfig() {
        return previewConfig;
    }

    public Integer getMinWidth() {
        return minWidth;
    }

    public Integer getMaxWidth() {
        return maxWidth;
    }

    public CaptureSession.CaptureState getStatus() {
        return status;
    }
}
