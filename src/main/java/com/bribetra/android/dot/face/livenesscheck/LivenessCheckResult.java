/*
 * Immutable outcome of a liveness check. It holds an int state code and, for a completed check, a
 * score and the captured segment photos.
 */
package com.bribetra.android.dot.face.livenesscheck;

import com.bribetra.android.dot.face.livenesscheck.liveness.SegmentPhoto;

import java.util.List;

public class LivenessCheckResult {
    private final Float score;
    private final List<SegmentPhoto> segmentPhotoList;
    private final int state;

    /**
     * Used for failure states. Score and photo list stay null, so callers should check getState
     * before reading them.
     */
    public LivenessCheckResult(int state) {
        this(state, null, null);
    }

    public LivenessCheckResult(int state, final Float score, final List<SegmentPhoto> segmentPhotoList) {
        this.state = state;
        this.score = score;
        this.segmentPhotoList = segmentPhotoList;
    }

    public Float getScore() {
        return score;
    }

    public List<SegmentPhoto> getSegmentPhotoList() {
        return segmentPhotoList;
    }

    public int getState() {
        return state;
    }

    /**
     * Plain int codes rather than an enum, so the constructor accepts any int. In the view model,
     * DONE is the only code sent together with a score and photos.
     */
    public static class State {
        public final static int DONE = 1;
        public final static int FAILED_NO_MORE_SEGMENTS = 2;
        public final static int FAILED_EYES_NOT_DETECTED = 3;
        public final static int FAILED_FACE_TRACKING_FAILED = 4;
        public final static int NO_FRONT_CAMERA = 5;
        public final static int NO_CAMERA_PERMISSION = 6;
    }
}
