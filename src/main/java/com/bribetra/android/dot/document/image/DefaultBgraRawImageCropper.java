/*
 * Crops a BgraRawImage by handing the work to a SamOcrAdapter. crop checks its arguments, rewraps
 * the image as a connector RawImage, and turns the left/top/right/bottom Rect into a
 * left/top/width/height Rectangle. It then has the adapter crop with a ratio of 1.0 and wraps the
 * result back into a BgraRawImage. Instances come from the Builder, which supplies an adapter over
 * SamOcr.getInstance().
 */
package com.bribetra.android.dot.document.image;

import androidx.annotation.NonNull;

import com.bribetra.android.commons.geometry.model.Rect;
import com.bribetra.android.dot.document.samocr.SamOcrAdapter;
import com.bribetra.android.dot.document.samocr.SamOcrConnectorAdapter;
import com.bribetra.android.dot.document.dto.BgraRawImage;
import com.bribetra.sam.ocr.connector.SamOcr;
import com.bribetra.sam.ocr.connector.dto.RawImage;
import com.bribetra.sam.ocr.connector.dto.Rectangle;

public class DefaultBgraRawImageCropper implements BgraRawImageCropper {

    private final SamOcrAdapter samOcrAdapter;

    private DefaultBgraRawImageCropper(final SamOcrAdapter samOcrAdapter) {
        this.samOcrAdapter = samOcrAdapter;
    }

    private BgraRawImage cropRaw(@NonNull final RawImage rawImage, @NonNull final Rectangle rect) {
        // The crop ratio is fixed at 1.0 for every crop made here.
        double cropRatio = 1.0;

        RawImage cropped = samOcrAdapter.crop(rawImage, rect, cropRatio);
        // Wrapping the result checks again that its bytes are four per pixel, so a connector
        // result in another layout throws IllegalArgumentException.
        return BgraRawImage.of(cropped);
    }

    @NonNull
    private RawImage toRawImage(@NonNull final BgraRawImage bgraRawImage) {

        return RawImage.of(
                bgraRawImage.getSize().getWidth(),
                bgraRawImage.getSize().getHeight(),
                bgraRawImage.getBytes());
    }

    @NonNull
    private Rectangle toRectangle(@NonNull final Rect rect) {
        // Converts edges to origin and size: a Rect with left 10, top 20, right 110 and bottom 70
        // becomes Rectangle.of(10, 20, 100, 50).
        return Rectangle.of(
                rect.getLeft(),
                rect.getTop(),
                rect.getRight() - rect.getLeft(),
                rect.getBottom() - rect.getTop());
    }

    @Override
    @NonNull
    public BgraRawImage crop(@NonNull final BgraRawImage bgraRawImage, @NonNull final Rect rect) {
        if (bgraRawImage == null) {
            throw new IllegalArgumentException("'bgraRawImage' must not be null");
        }

        if (rect == null) {
            throw new IllegalArgumentException("'frame' must not be null");
        }

        // Both null checks run before any conversion or connector work starts.
        return cropRaw(toRawImage(bgraRawImage), toRectangle(rect));
    }

    public static final class Builder {

        private SamOcrAdapter samOcrAdapter;

        public Builder() {
            // empty
        }

        @NonNull
        public DefaultBgraRawImageCropper build() {
            // Uses an adapter over SamOcr.getInstance() whenever the field is null.
            SamOcrAdapter samOcrAdapterFinal = samOcrAdapter
                    != null ? samOcrAdapter : new SamOcrConnectorAdapter(SamOcr.getInstance());

            return new DefaultBgraRawImageCropper(samOcrAdapterFinal);
        }
    }
}
