/*
 * Wraps one captured camera frame as raw bytes together with its preview configuration, rotation
 * and encoding, and turns it into a Bitmap on demand. The constructor derives a scale of 1280 over
 * the frame's longer side, which toBitmap uses to decode large JPEG frames at reduced size; the
 * remaining methods expose the preview configuration or adjust its size for the rotation.
 */
package com.bribetra.android.dot.face.dto;

import android.graphics.Bitmap;

import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.commons.camera.legacy.PreviewUtils;
import com.bribetra.android.commons.camera.model.ScaleType;
import com.bribetra.android.commons.geometry.model.Rect;
import com.bribetra.android.commons.image.model.ImageFormat;
import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.android.dot.face.utils.Bitmaps;
import com.bribetra.commons.android.RawImageUtils;
import com.bribetra.commons.geom.Fraction;
import com.bribetra.iface.ConvertorYUV;

import java.io.Serializable;

public class Photo implements Serializable {

    private final byte[] data;
    private final PreviewConfig previewConfig;
    private final int rotation;
    private final ImageFormat imageFormat;
    /**
     * 1280 divided by the larger of width and height: a 1920x1080 frame gives 2/3, a 4000x3000
     * frame gives 0.32.
     */
    private final Fraction scale;

    public Photo(byte[] data, PreviewConfig previewConfig, int rotation, ImageFormat imageFormat) {
        this.data = data;
        this.previewConfig = previewConfig;
        this.rotation = rotation;
        this.imageFormat = imageFormat;
        // previewConfig must be non-null here, or this line throws NullPointerException.
        scale = new Fraction(1280, Math.max(previewConfig.imageSize.getWidth(), previewConfig.imageSize.getHeight()));

    }

    /**
     * Resolution of the image represented with respect to the {@link #getRotation()} value.
     */
    public ImageSize calculateTransformedImageSize() {
        return PreviewUtils.calculateTransformedImageSize(previewConfig.imageSize, rotation);
    }

    public float getCameraPreviewScale() {
        return previewConfig.scale;
    }

    public ScaleType getCameraPreviewScaleType() {
        return previewConfig.scaleType;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Image format of the {@link #data} field.
     */
    public ImageFormat getImageFormat() {
        return imageFormat;
    }

    public ImageSize getImageSize() {
        return previewConfig.imageSize;
    }

    public Rect getPreviewBounds() {
        return previewConfig.bounds;
    }

    public PreviewConfig getPreviewConfig() {
        return previewConfig;
    }

    /**
     * Rotation of the {@link #data}.
     */
    public int getRotation() {
        return rotation;
    }

    public Fraction getScale() {
        return scale;
    }

    /**
     * Camera preview's extra data with the image size transformed by the {@link #getRotation()}.
     */
    public PreviewConfig getTransformedResolutionPreviewConfig() {
        // Builds a config through previewConfig.copy, passing the size from
        // calculateTransformedImageSize in place of the stored image size.
        return previewConfig.copy(PreviewUtils.calculateTransformedImageSize(previewConfig.imageSize, rotation));
    }

    public Bitmap toBitmap() {
        switch (imageFormat) {
            case YUV:
                // YUV data is handed to the converter with the untransformed width and height plus
                // the rotation; no scaling is applied on this path.
                return RawImageUtils.toBitmap(ConvertorYUV.getInstance().toBgrNV21(data,
                        previewConfig.imageSize.getWidth(),
                        previewConfig.imageSize.getHeight(),
                        this.rotation,
                        false));
            case JPEG:
                // Only when the scale is below 0.5 is the JPEG decoded at reduced size: a
                // 4000x3000 frame decodes at 1280x960, while a 1920x1080 frame (scale 0.67)
                // decodes at full size.
                return scale.doubleValue() < 0.5 ?
                        Bitmaps.fromJpeg(data, (int) (previewConfig.imageSize.getWidth() * scale.doubleValue()), (int) (previewConfig.imageSize.getHeight() * scale.doubleValue())) : Bitmaps.fromJpeg(data);
        }

        // Reached for any format other than YUV and JPEG; a null imageFormat instead throws
        // NullPointerException at the switch.
        throw new RuntimeException("Unsupported image format: " + imageFormat);
    }
}
