/*
 * Runs a face liveness check as a state machine driven by tracker callbacks. Frames go in through
 * processPhoto to the tracker, and its onTrack and onNoTrack callbacks feed processTrack and
 * handleFaceNotFound while holding the controller lock. After initTracker and start, the first
 * tracked face moves the controller to quality checks. A face that passes distance and quality
 * checks turns on dot tracking and announces the first position segment. Each onTransitionFinished
 * shows the dot and starts a 350 ms timer; a new liveness frame or a timeout then stores a segment
 * photo and moves to the next segment, until the tracker reports enough frames, the segments run
 * out, or the first dot times out, and the listener gets the outcome.
 */
package com.bribetra.android.dot.face.livenesscheck.controller;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.quality2.FaceQualityChecker;
import com.bribetra.android.dot.face.quality2.ValidatedFace;
import com.bribetra.android.dot.face.validation.model.DetectedFace2;
import com.bribetra.android.dot.face.validation.model.FaceTracker2;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.livenesscheck.liveness.PositionSegment;
import com.bribetra.android.dot.face.livenesscheck.liveness.SegmentPhoto;
import com.bribetra.android.dot.face.livenesscheck.model.LivenessConfiguration;
import com.bribetra.android.dot.face.livenesscheck.model.SegmentConfiguration;
import com.bribetra.iface.Face;
import com.bribetra.iface.Track;
import com.bribetra.iface.enums.LivenessState;
import com.bribetra.iface.enums.TrackDetectionSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class LivenessController {

    private static final String TAG = LogTag.createTag(LivenessController.class);

    /**
     * Taken from the configuration's tolerance and threshold, and passed with minDotPositions to
     * the FaceTracker2 constructor in initTracker.
     */
    private final double minFaceSizeRatio;
    private final double maxFaceSizeRatio;
    /**
     * Symmetric bound on the face size ratio in checkDistance, taken from the configuration's
     * confidence.
     */
    private final double maxOffset;
    private final int minDotPositions;

    /**
     * Last face state sent to the listener; null until the first change, which handleFaceNotFound
     * uses to tell a face never seen from one that was lost.
     */
    private FaceLivenessState faceState;
    private ControllerState state;
    private final LivenessListener listener;
    /**
     * Null before initTracker and after stop; tracker callbacks and onTransitionFinished do
     * nothing while it is null.
     */
    private FaceTracker2 faceTracker;

    /**
     * Created fresh by each start and passed as this same list to onLivenessDone.
     */
    private List<SegmentPhoto> segmentPhotos;

    /**
     * Index into segments of the segment in progress; null means none has started, so the first
     * advance yields 0.
     */
    private Integer segmentIndex;
    private TimeoutTimer timer;
    /**
     * Liveness frame count the current segment waits for; set to 1 when dots start and raised by
     * one for each accepted segment.
     */
    private int expectedFrame;
    private List<PositionSegment> segments;

    /**
     * Feeds tracker events into the state machine. onTrack holds the controller lock and
     * drops the frame once stop() has cleared faceTracker.
     */
    private final FaceTracker2.TrackingListener trackerListener = new FaceTracker2.TrackingListener() {
        @Override
        public void onInitialized() {
            listener.onNoFace();
        }

        @Override
        public void onTrack(Track track, Photo photo) {
            synchronized (LivenessController.this) {
                if (faceTracker == null) {
                    return;
                }
                processTrack(track, photo);
            }
        }

        @Override
        public void onLost() {
            setState(ControllerState.IDLE);
            listener.onTrackerStopped();
        }

        @Override
        public void onNoTrack(Photo photo) {
            synchronized (LivenessController.this) {
                if (faceTracker == null) {
                    return;
                }
                handleFaceNotFound(photo);
            }
        }
    };

    /**
     * Reads the face size and offset limits from the configuration; segments come later, from
     * start. The timer allows 350 ms per dot.
     */
    public LivenessController(final LivenessListener listener,
                              final LivenessConfiguration configuration) {

        this.listener = listener;
        this.minFaceSizeRatio = configuration.getTolerance();
        this.maxFaceSizeRatio = configuration.getThreshold();
        this.maxOffset = configuration.getConfidence();
        this.minDotPositions = configuration.getSampleCount();
        state = ControllerState.IDLE;
        timer = new TimeoutTimer(350);
    }

    /**
     * Notifies the listener only on an actual change, so the same result on consecutive frames
     * produces one callback.
     */
    private void setFaceState(final FaceLivenessState newFaceState) {
        if (faceState != newFaceState) {
            Logger.i(TAG, "FaceLivenessState: " + newFaceState);
            faceState = newFaceState;
            if (listener != null) {
                listener.onFaceStateChanged(newFaceState);
            }
        }
    }

    /**
     * Returns null when the track has no latest face or validation fails, and processTrack then
     * skips the frame. Distance is checked before quality, so a face that is too far is reported
     * as TOO_FAR even if its quality is also low.
     */
    private FaceLivenessState checkFace(final Track face, final Photo photo) {
        ValidatedFace validatedFace;
        final Face ibFace = face.getFace(TrackDetectionSelection.LAST);
        if (ibFace == null) {
            Logger.i(TAG, "Face not present in tracked object.");
            return null;
        }

        validatedFace = FaceQualityChecker.validate(DetectedFace2.create(ibFace, photo), new HashSet<>(Collections.emptyList()));

        if (validatedFace == null) {
            Logger.i(TAG, "Cannot validate face from tracked object.");
            return null;
        }

        FaceLivenessState result = checkDistance(validatedFace);
        if (result != FaceLivenessState.OK) {
            return result;
        }
        return checkQuality(validatedFace);
    }

    /**
     * Check if another segment remains after the current one.
     */
    private boolean hasNextSegment() {
        // Null counts as having a next segment, so the first call starts index 0. With 3 segments,
        // index 1 gives 1 < 2, true, and index 2 gives false.
        return segmentIndex == null || segmentIndex < (segments.size() - 1);
    }

    private void onNoMoreSegments() {
        Logger.i(TAG, "Liveness failed, no more segments");
        setState(ControllerState.IDLE);
        listener.onSegmentsExhausted();
    }

    private void onLivenessFailed() {
        Logger.i(TAG, "Liveness failed, cannot enter in progress state.");
        setState(ControllerState.IDLE);
        listener.onLivenessFailed();
    }

    private void finishLiveness(final float score) {
        setState(ControllerState.IDLE);
        Logger.i(TAG,"Liveness done, score: " + score);
        listener.onLivenessDone(score, segmentPhotos);
    }

    private PositionSegment getCurrentSegment() {
        if (segmentIndex == null) {
            return null;
        }
        return segments.get(segmentIndex);
    }

    /**
     * Shows the segment's dot in the tracker and starts the per-dot timer that the
     * READY_FOR_LIVENESS and segment-failure checks read.
     */
    private void startCurrentSegment() {
        PositionSegment segmentStart = getCurrentSegment();
        if (segmentStart == null) {
            Logger.e(TAG, "Position segment not set");
            return;
        }
        faceTracker.setDotPosition(segmentStart.toDotPoint());
        timer.start();
    }

    /**
     * finishLiveness drops to IDLE and calls the listener before the final DONE, which also turns
     * dot tracking off.
     */
    private void finish(final Track face) {
        finishLiveness(face.getLivenessScore());
        setState(ControllerState.DONE);
    }

    /**
     * Photos are kept only after a segment has started.
     */
    private void storePhoto(SegmentPhoto photo) {
        if (segmentIndex != null) {
            Logger.i(TAG, "Storing segment photo at: " + segmentIndex);
            segmentPhotos.add(photo);
        } else {
            Logger.e(TAG, "Current segment index null");
        }
    }

    private void initSegments(List<SegmentConfiguration> configuredSegments) {
        segments = new ArrayList<>();

        for (SegmentConfiguration configuredSegment : configuredSegments) {
            PositionSegment positionSegment = new PositionSegment(
                    configuredSegment.getTargetPosition(), configuredSegment.getDuration());
            segments.add(positionSegment);
        }

        resetSegmentIndex();
    }

    private ControllerState getState() {
        synchronized (this) {
            return state;
        }
    }

    /**
     * Only the field write is locked. The side effects below use faceTracker, so initTracker must
     * run before start.
     */
    private void setState(ControllerState newState) {
        Logger.i(TAG, "setting liveness state: " + newState);

        synchronized (this) {
            state = newState;
        }

        switch (newState) {
            // Turns on dot tracking, expects the first liveness frame and announces segment 0,
            // because resetSegmentIndex left the index null.
            case READY_FOR_LIVENESS:
                faceTracker.setDotTracking(true);
                expectedFrame = 1;
                startNextSegment();
                break;
            case STARTED:
            // STARTED and WAITING_FACE clear the segment index, then fall through to DONE to turn
            // dot tracking off.
            case WAITING_FACE:
                resetSegmentIndex();
            case DONE:
                faceTracker.setDotTracking(false);
                break;
            // Stops the timer, so isExpired stays false until the next dot is shown.
            case FACE_QA:
                timer.reset();
                break;
            default:
                break;
        }
    }

    private void handleFaceNotFound(final Photo photo) {
        Logger.i(TAG, "Face not found.");
        // Nothing happens while the controller is already waiting for a face.
        if (!state.equals(ControllerState.WAITING_FACE)) {

            // With no face state yet, no face has been seen since construction: wait and report
            // NO_FACE. The next check then sees NO_FACE and is skipped.
            if (faceState == null) {
                setState(ControllerState.WAITING_FACE);
                setFaceState(FaceLivenessState.NO_FACE);
            }

            // A face that had any other state was lost, so the run goes back to IDLE and
            // processPhoto rejects later frames.
            if (faceState != FaceLivenessState.NO_FACE) {
                setState(ControllerState.IDLE);
                setFaceState(FaceLivenessState.LOST);
            }
        }
    }

    /**
     * Example with maxOffset 0.2: a ratio of 0.25 gives TOO_FAR, -0.25 gives TOO_CLOSE and 0.1
     * gives OK. The bounds themselves count as OK.
     */
    private FaceLivenessState checkDistance(final ValidatedFace validatedFace) {
        if (validatedFace.getFaceSizeRatio() > maxOffset) {
            return FaceLivenessState.TOO_FAR;
        }
        if (validatedFace.getFaceSizeRatio() < -maxOffset) {
            return FaceLivenessState.TOO_CLOSE;
        }
        return FaceLivenessState.OK;
    }

    private FaceLivenessState checkQuality(final ValidatedFace validatedFace) {
        // A score of 0.25 fails and 0.3 passes.
        if (validatedFace.getQualityScore() < 0.3f) {
            return FaceLivenessState.LOW_QUALITY_FACE;
        }
        return FaceLivenessState.OK;
    }

    /**
     * If the tracker's liveness frame count reached expectedFrame, the dot was registered: store
     * an accepted photo, move on and expect one more frame; with expectedFrame 2 and count 2, the
     * photo is accepted and 3 is expected next. Otherwise, once 350 ms have passed since the dot
     * was shown, store a rejected photo and move on without raising expectedFrame.
     */
    private void processPositionSegmentFailure(Track face, Photo photo) {
        if (face.getLivenessFramesCount() == expectedFrame) {
            timer.reset();
            storePhoto(new SegmentPhoto(photo, true));
            startNextSegment();
            expectedFrame++;
        } else if (timer.isExpired()) {
            storePhoto(new SegmentPhoto(photo, false));
            timer.reset();
            startNextSegment();
        }
    }

    private void processLivenessState(final Track face, final Photo photo) {
        Logger.i(TAG, "Face liveness: " + face.getLivenessState());
        // Only INPROGRESS_NOT_ENOUGH drives segment advance. INPROGRESS_ENOUGH or FINISHED_ENOUGH
        // ends the check with an accepted photo and the track's score, and other states leave the
        // frame unused.
        switch (face.getLivenessState()) {
            case INPROGRESS_NOT_ENOUGH:
                processPositionSegmentFailure(face, photo);
                break;
            case INPROGRESS_ENOUGH:
            case FINISHED_ENOUGH:
                storePhoto(new SegmentPhoto(photo, true));
                finish(face);
                break;
            default:
                break;
        }
    }

    private void processTrack(final Track track, final Photo photo) {
        FaceLivenessState newFaceState;
        Logger.i(TAG, "LC: " + this.expectedFrame + " : " + track.getLivenessFramesCount());
        switch (state) {
            // The first track after start only moves to FACE_QA, and its frame is not checked.
            case STARTED:
                setState(ControllerState.FACE_QA);
                break;
            case WAITING_FACE:
                // Falls through, so the frame that ends the wait is checked at once.
                setState(ControllerState.FACE_QA);

            case FACE_QA:
                newFaceState = checkFace(track, photo);
                if (newFaceState == null) {
                    break;
                }
                // An OK face starts the dot sequence before OK is reported. Other results keep the
                // controller in FACE_QA for the next frame.
                if (newFaceState == FaceLivenessState.OK) {
                    setState(ControllerState.READY_FOR_LIVENESS);
                }
                setFaceState(newFaceState);
                break;

            case READY_FOR_LIVENESS:
                // Liveness runs once the tracker reports it in progress, and this same frame goes
                // through processLivenessState. The timer runs only after onTransitionFinished
                // shows the first dot, so the check fails only if 350 ms pass after that.
                if (track.getLivenessState().equals(LivenessState.INPROGRESS_NOT_ENOUGH)) {
                    setState(ControllerState.LIVENESS_CHECK_RUNNING);
                    setFaceState(FaceLivenessState.OK);
                    processLivenessState(track, photo);
                } else if (timer.isExpired()) {
                    // onLivenessFailed drops to IDLE and tells the listener, then DONE turns dot
                    // tracking off.
                    onLivenessFailed();
                    setState(ControllerState.DONE);
                }
                break;
            case LIVENESS_CHECK_RUNNING:
                processLivenessState(track, photo);
                break;
        }
    }

    private void resetSegmentIndex() {
        segmentIndex = null;
    }

    private void advanceSegmentIndex() {
        if (segmentIndex == null) {
            segmentIndex = 0;
        } else {
            segmentIndex += 1;
        }
    }

    /**
     * When segments run out, the controller goes IDLE and reports them exhausted instead of
     * finishing.
     */
    private void startNextSegment() {
        if (hasNextSegment()) {
            advanceSegmentIndex();
            PositionSegment segment = segments.get(segmentIndex);
            Logger.i(TAG, "startNextSegmentTransition: " + segment);
            listener.onSegmentStarted(segment);
        } else {
            Logger.i(TAG, "No next detection segment.");
            onNoMoreSegments();
        }
    }

    /**
     * Throws if no segments are configured. setState(STARTED) calls the tracker, so initTracker
     * must come first. A new photo list replaces any list from an earlier run.
     */
    public void start(final LivenessConfiguration config) {
        if (config.getSegments() == null) {
            throw new IllegalArgumentException("must provide segment configuration");
        }
        initSegments(config.getSegments());
        setState(ControllerState.STARTED);
        segmentPhotos = new ArrayList<>();
    }


    /**
     * Forwards the frame only while a run is active, that is, not IDLE or DONE. Returns the
     * tracker's answer, or false when the frame is rejected. The tracker is read into a local, so
     * a concurrent stop clearing the field cannot make it null between the check and the call.
     */
    public boolean processPhoto(final Photo photo, final FaceTracker2.FrameCallback resultCallback) {
        ControllerState state = getState();
        if (state != ControllerState.IDLE && state != ControllerState.DONE) {
            FaceTracker2 tracker = faceTracker;
            if (tracker != null) {
                return tracker.offerFrame(photo, resultCallback);
            }
            Logger.e(TAG, "Cannot process photo: face tracker null");
        } else {
            Logger.e(TAG, "Cannot process photo: invalid ControllerState: " + state);
        }
        return false;
    }

    /**
     * Builds and starts a new tracker with the configured limits and wires its callbacks to this
     * controller.
     */
    public void initTracker() {
        faceTracker = new FaceTracker2(minFaceSizeRatio, maxFaceSizeRatio, minDotPositions);
        faceTracker.setListener(trackerListener);
        faceTracker.start();
    }

    /**
     * Called after the dot has moved to the announced segment. Only then is the dot set in the
     * tracker and the timer started, and only while liveness is active.
     */
    public void onTransitionFinished() {
        synchronized (this) {
            if (faceTracker == null) {
                return;
            }
            switch (state) {
                case LIVENESS_CHECK_RUNNING:
                case READY_FOR_LIVENESS:
                    startCurrentSegment();
                    break;
                default:
                    Logger.e(TAG,"Ignoring transition finish, liveness not active.");
            }
        }
    }

    /**
     * The listener is detached before the tracker is closed. Clearing faceTracker under the lock
     * makes later onTrack calls return early.
     */
    public synchronized void stop() {
        if (faceTracker != null) {
            faceTracker.setListener((FaceTracker2.TrackingListener) null);
            faceTracker.close();
            faceTracker = null;
        }
    }

    /**
     * On the onTrack and onNoTrack paths, these callbacks run while the controller lock is held.
     */
    public interface LivenessListener {
        void onLivenessFailed();

        void onLivenessDone(float score, List<SegmentPhoto> photos);

        void onSegmentStarted(PositionSegment segmentStart);

        void onSegmentsExhausted();

        void onFaceStateChanged(FaceLivenessState state);

        void onNoFace();

        void onTrackerStopped();
    }
}
