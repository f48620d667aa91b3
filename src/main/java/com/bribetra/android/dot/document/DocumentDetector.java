/*
 * Defines the single operation of finding a document in a BGRA image and returning its corners and
 * confidence.
 */
package com.bribetra.android.dot.document;

import com.bribetra.android.dot.document.dto.BgraRawImage;
import com.bribetra.android.dot.document.dto.DetectionResult;

public interface DocumentDetector {

    DetectionResult detect(BgraRawImage bgraRawImage);

}
