/*
 * Turns a camera NV21 frame into a connector RawImage. It wraps the frame's width, height and
 * bytes as an NV21 connector Image and maps the frame rotation to the connector's rotation type.
 * It then has the SamOcrAdapter convert the image with that rotation and without mirroring.
 * Instances come from the Builder, which supplies an adapter over SamOcr.getInstance().
 */
package com.bribetra.android.dot.document.image;

import androidx.annotation.NonNull;

import com.bribetra.android.commons.image.model.Nv21Image;
import com.bribetra.android.dot.document.samocr.SamOcrAdapter;
import com.bribetra.android.dot.document.samocr.SamOcrConnectorAdapter;
import com.bribetra.sam.ocr.connector.SamOcr;
import com.bribetra.sam.ocr.connector.dto.Image;
import com.bribetra.sam.ocr.connector.dto.RawImage;
import com.bribetra.sam.ocr.connector.image.ImageRotation;

public class DefaultNv21Converter implements Nv21Converter {

    private final SamOcrAdapter samOcrAdapter;

    private DefaultNv21Converter(final SamOcrAdapter samOcrAdapter) {
        this.samOcrAdapter = samOcrAdapter;
    }

    @Override
    @NonNull
    public RawImage convert(@NonNull final Nv21Image nv21Image) {
        if (nv21Image == null) {
            throw new IllegalArgumentException("'nv21Image' must not be null");
        }

        // The bytes are passed as they are; the NV21 format tag tells the connector how to read
        // them.
        Image image = Image.of(
                nv21Image.getSize().getWidth(),
                nv21Image.getSize().getHeight(),
                Image.Format.NV21,
                nv21Image.getBytes());

        // A null rotation maps to null, which is passed on to the adapter as it is.
        ImageRotation samRotation = ImageRotationMapper.toSamRotation(nv21Image.getRotation());

        // Passing false turns mirroring off, so the output is only rotated, not flipped.
        return samOcrAdapter.convertToRawImage(image, samRotation, false);
    }

    public static final class Builder {

        private SamOcrAdapter samOcrAdapter;

        public Builder() {
            // empty
        }

        @NonNull
        public DefaultNv21Converter build() {
            // Uses an adapter over SamOcr.getInstance() whenever the field is null.
            SamOcrAdapter samOcrAdapterFinal = samOcrAdapter
                    != null ? samOcrAdapter : new SamOcrConnectorAdapter(SamOcr.getInstance());

            return new DefaultNv21Converter(samOcrAdapterFinal);
        }
    }
}
