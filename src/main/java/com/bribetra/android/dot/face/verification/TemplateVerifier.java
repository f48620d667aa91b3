package com.bribetra.android.dot.face.verification;

import com.bribetra.android.dot.face.engine.FaceHandlerFactory;
import com.bribetra.android.dot.face.exception.TemplateVerifierException;
import com.bribetra.iface.IFaceException;

/**
 * Verifies {@code byte[] probeTemplate} candidate against {@code byte[] referenceTemplate} and returns verification score.
 */
public class TemplateVerifier {

    /**
     * @param probeTemplate        byte array containing face template candidate.
     * @param referenceTemplate    byte array containing face template to verify candidate against.
     * @return similarity score of the two templates.
     * @throws TemplateVerifierException when the probe template and the reference template cannot be matched.
     */
    public float match(final byte[] probeTemplate, final byte[] referenceTemplate) throws TemplateVerifierException {
        try {
            // Matching is synchronous here and runs on the calling thread, unlike FaceVerifier.
            return FaceHandlerFactory.getInstance().matchTemplates(probeTemplate, referenceTemplate);
        } catch (IFaceException ife) {
            // Engine errors come out wrapped, so callers only deal with TemplateVerifierException.
            throw new TemplateVerifierException(ife);
        }
    }
}
