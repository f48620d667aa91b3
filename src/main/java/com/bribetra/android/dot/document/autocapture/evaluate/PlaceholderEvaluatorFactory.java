/*
 * Builds the standard evaluator for a placeholder rectangle, with eight validators checked in a
 * fixed order and the rectangle passed only to the placeholder-fit check. The rectangle is checked
 * for null once, when the factory is created. Each create call builds a new evaluator with new
 * validator instances.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.commons.geometry.model.RelativeRect;

public final class PlaceholderEvaluatorFactory {

    private final RelativeRect placeholderFrame;

    private PlaceholderEvaluatorFactory(RelativeRect placeholderFrame) {
        if (placeholderFrame == null) {
            throw new IllegalArgumentException("'placeholderFrame' must not be null");
        }

        this.placeholderFrame = placeholderFrame;
    }

    public static PlaceholderEvaluatorFactory of(RelativeRect placeholderFrame) {
        return new PlaceholderEvaluatorFactory(placeholderFrame);
    }

    public DocumentAutoCaptureFrameParametersEvaluator create() {
        // The order here is the order of hints in each evaluate result, starting with
        // DOCUMENT_NOT_DETECTED.
        return new DefaultDocumentAutoCaptureFrameParametersEvaluator.Builder()
                .addValidator(DocumentNotDetectedValidator.of())
                .addValidator(DocumentSmallValidator.of())
                .addValidator(DocumentDoesNotFitPlaceholderValidator.of(placeholderFrame))
                .addValidator(SharpnessLowValidator.of())
                .addValidator(SharpnessHighValidator.of())
                .addValidator(BrightnessLowValidator.of())
                .addValidator(BrightnessHighValidator.of())
                .addValidator(HotspotsScoreHighValidator.of())
                .build();

    }
}
