/*
 * Runs a frame through an ordered list of validators and collects the hint of each validator that
 * rejects the frame. The nested Builder gathers validators in the order they are added, and that
 * order is the order in which hints appear in the result. An empty result means every validator
 * passed the frame.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DefaultDocumentAutoCaptureFrameParametersEvaluator implements DocumentAutoCaptureFrameParametersEvaluator {

    private final List<DocumentAutoCaptureFrameParametersValidator> validators;

    private DefaultDocumentAutoCaptureFrameParametersEvaluator(List<DocumentAutoCaptureFrameParametersValidator> validators) {
        this.validators = validators;
    }

    @Override
    public List<DocumentAutoCaptureHint> evaluate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        if (documentAutoCaptureFrameParameters == null) {
            throw new IllegalArgumentException("'documentAutoCaptureFrameParameters' must not be null");
        }

        // A new list is built on each call, so results from earlier frames are never mixed in. A
        // validator that was added twice contributes its hint twice.
        List<DocumentAutoCaptureHint> documentAutoCaptureHints = new ArrayList<>();
        for (DocumentAutoCaptureFrameParametersValidator validator : validators) {
            if (!validator.validate(documentAutoCaptureFrameParameters)) {
                DocumentAutoCaptureHint documentAutoCaptureHint = validator.getDocumentAutoCaptureHint();
                documentAutoCaptureHints.add(documentAutoCaptureHint);
            }
        }

        return documentAutoCaptureHints;
    }

    public final static class Builder {
        private final List<DocumentAutoCaptureFrameParametersValidator> validators = new ArrayList<>();

        public Builder addValidator(DocumentAutoCaptureFrameParametersValidator validator) {
            Objects.requireNonNull(validator);
            validators.add(validator);
            return this;
        }

        public DefaultDocumentAutoCaptureFrameParametersEvaluator build() {
            // Passes the builder's own list without copying it, so validators added after build()
            // also run in evaluators already built from this builder.
            return new DefaultDocumentAutoCaptureFrameParametersEvaluator(validators);
        }
    }
}
