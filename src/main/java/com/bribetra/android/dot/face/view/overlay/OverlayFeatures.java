package com.bribetra.android.dot.face.view.overlay;

import java.util.Arrays;
import java.util.List;

/**
 * The layers of an overlay, in drawing order, looked up by class.
 */
public class OverlayFeatures {

    private final List<OverlayFeature> features;

    public OverlayFeatures(OverlayFeature... features) {
        this.features = Arrays.asList(features);
    }

    /**
     * The first layer of the given class, or null when there is none.
     */
    public <T extends OverlayFeature> T get(Class<T> featureClass) {
        for (OverlayFeature feature : features) {
            if (featureClass.isInstance(feature)) {
                return featureClass.cast(feature);
            }
        }
        return null;
    }

    public Iterable<OverlayFeature> getFeatures() {
        return features;
    }
}
