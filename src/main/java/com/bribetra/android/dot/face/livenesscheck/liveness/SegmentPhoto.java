/*
 * Holds one captured photo and whether its segment was accepted. Serializing it also serializes
 * the non-transient Photo field, so Photo must be serializable too.
 */
package com.bribetra.android.dot.face.livenesscheck.liveness;

import com.bribetra.android.dot.face.dto.Photo;

import java.io.Serializable;

public class SegmentPhoto implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean accepted;
    private final Photo photo;

    public SegmentPhoto(Photo photo, boolean accepted) {
        this.photo = photo;
        this.accepted = accepted;
    }

    public Photo getPhoto() {
        return photo;
    }

    public boolean isAccepted() {
        return accepted;
    }

}
