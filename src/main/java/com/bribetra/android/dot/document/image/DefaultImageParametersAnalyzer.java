/*
 * Computes image parameters for a BgraRawImage. The image is rewrapped as a connector RawImage and
 * resized by the SamOcrAdapter with a ratio chosen from a fixed 600-pixel target width. The
 * adapter then measures the resized image, and its connector ImageParameters result is converted
 * into this package's ImageParameters. The Builder takes an optional adapter and otherwise uses
 * one over SamOcr.getInstance().
 */
package com.bribetra.android.dot.document.image;

import androidx.annotation.NonNull;

import com.bribetra.android.dot.document.samocr.SamOcrAdapter;
import com.bribetra.android.dot.document.samocr.SamOcrConnectorAdapter;
import com.bribetra.android.dot.document.dto.BgraRawImage;
import com.bribetra.android.dot.document.image.dto.ImageParameters;
import com.bribetra.sam.ocr.connector.SamOcr;
import com.bribetra.sam.ocr.connector.dto.RawImage;

import java.util.Objects;

public class DefaultImageParametersAnalyzer implements ImageParametersAnalyzer {

    /**
     * Target width used to pick the resize ratio for the copy whose parameters are measured.
     */
    private static final double DOWNSCALED_IMAGE_WIDTH = 600;

    private final SamOcrAdapter samOcrAdapter;

    private DefaultImageParametersAnalyzer(final SamOcrAdapter samOcrAdapter) {
        this.samOcrAdapter = samOcrAdapter;
    }

    @NonNull
    private ImageParameters analyze(@NonNull final RawImage rawImage) {
        // Images wider than 600 pixels are shrunk and narrower ones enlarged, since the ratio is
        // not capped at 1.
        double resizeRatio = calculateResizeRatio(rawImage);

        RawImage downscaledImage = samOcrAdapter.resize(rawImage, resizeRatio);

        com.bribetra.sam.ocr.connector.dto.ImageParameters imageParameters =
                samOcrAdapter.getImageParameters(downscaledImage);

        // Converts the connector result into the ImageParameters type that
        // DocumentAutoCaptureFrameParameters holds.
        return ImageParameters.of(imageParameters);
    }

    private double calculateResizeRatio(@NonNull RawImage rawImage) {
        // Double division: a 1920-pixel-wide image gives 600 / 1920 = 0.3125, and a 300-pixel-wide
        // one gives 2.0. A width of zero gives infinity rather than throwing.
        return DOWNSCALED_IMAGE_WIDTH / rawImage.getWidth();
    }

    @NonNull
    @Override
    public ImageParameters analyze(@NonNull final BgraRawImage bgraRawImage) {
        if (bgraRawImage == null) {
            throw new IllegalArgumentException("'bgraRawImage' must not be null");
        }

        RawImage rawImage = RawImage.of(bgraRawImage.getSize().getWidth(),
                bgraRawImage.getSize().getHeight(),
                bgraRawImage.getBytes());

        return analyze(rawImage);
    }

    public static final class Builder {

        private SamOcrAdapter samOcrAdapter;

        public Builder() {
            // empty
        }

        @NonNull
        public DefaultImageParametersAnalyzer build() {
            SamOcrAdapter samOcrAdapterFinal = samOcrAdapter
                    != null ? samOcrAdapter : new SamOcrConnectorAdapter(SamOcr.getInstance());

            return new DefaultImageParametersAnalyzer(samOcrAdapterFinal);
        }

        public Builder samOcrAdapter(final SamOcrAdapter samOcrAdapter) {
            // A null adapter fails here with NullPointerException instead of quietly leaving the
            // default in place.
            this.samOcrAdapter = Objects.requireNonNull(samOcrAdapter);

            return this;
        }
    }
}
