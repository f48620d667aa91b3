/*
 * Translates the app's ImageRotation values to the connector library's rotation enum, value for
 * value by name. It uses a fixed lookup table built once when the class loads. The table covers
 * NO_ROTATION and the 90, 180 and 270 degree clockwise turns; a lookup for any key outside those,
 * null included, returns null.
 */
package com.bribetra.android.dot.document.image;

import com.bribetra.android.commons.image.model.ImageRotation;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ImageRotationMapper {

    /**
     * Filled in the static block and then wrapped as unmodifiable, so it is only read after class
     * loading.
     */
    private static final Map<ImageRotation, com.bribetra.sam.ocr.connector.image.ImageRotation>
            ROTATION_MAP;

    static {
        Map<ImageRotation, com.bribetra.sam.ocr.connector.image.ImageRotation> rotationMap
                = new EnumMap<>(ImageRotation.class);

        rotationMap.put(ImageRotation.NO_ROTATION,
                com.bribetra.sam.ocr.connector.image.ImageRotation.NO_ROTATION);

        rotationMap.put(ImageRotation.CLOCKWISE_90,
                com.bribetra.sam.ocr.connector.image.ImageRotation.CLOCKWISE_90);

        rotationMap.put(ImageRotation.CLOCKWISE_180,
                com.bribetra.sam.ocr.connector.image.ImageRotation.CLOCKWISE_180);

        rotationMap.put(ImageRotation.CLOCKWISE_270,
                com.bribetra.sam.ocr.connector.image.ImageRotation.CLOCKWISE_270);

        ROTATION_MAP = Collections.unmodifiableMap(rotationMap);
    }

    public static com.bribetra.sam.ocr.connector.image.ImageRotation toSamRotation(
            final ImageRotation imageRotation) {
        // Returns null for any rotation the table lacks instead of throwing.
        return ROTATION_MAP.get(imageRotation);
    }
}
