/*
 * Computes one numeric quality score for a detected face.
 */
package com.bribetra.android.dot.face.quality;

import com.bribetra.iface.Face;

public interface Scorer {

    double score(Face face);
}
