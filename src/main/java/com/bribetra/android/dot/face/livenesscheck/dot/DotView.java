package com.bribetra.android.dot.face.livenesscheck.dot;

import com.bribetra.android.dot.face.livenesscheck.liveness.PositionSegment;

/**
 * A view that shows the liveness dot and moves it between segment positions.
 */
public interface DotView {
    interface Listener {
        /**
         * Called when a move to a segment has finished.
         */
        void onFinished();
    }

    void showAtCenter();

    void moveTo(PositionSegment segment);

    void setListener(Listener listener);
}
