/*
 * Steps a user through an ordered list of capture steps, then keeps the best face sample. start
 * enters VALIDATING at step 0. Each onFaceDetected call re-evaluates the steps and moves the
 * current index forward or back. Once the last step is ready, it switches to CAPTURING and starts
 * a timer. Until the timeout, samples that fulfil every step compete on score; then the best goes
 * to the listener and the state returns to IDLE. Listener callbacks run inside the synchronized
 * methods, on the caller's thread.
 */
package com.bribetra.android.dot.face.validation;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.facecapture.steps.CaptureStep;
import com.bribetra.android.dot.face.validation.model.Candidate;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

import java.util.List;

public class CaptureSession {
    private static final String logTag = LogTag.createTag(CaptureSession.class);

    private Listener listener;
    private CaptureState state = CaptureState.IDLE;
    /**
     * Current step index; -1 means no step, which getCurrentStep reports as null.
     */
    private int stepIndex;
    private List<CaptureStep> steps;
    private ValidatedFace lastFace;
    private Candidate candidate;
    private long captureStartMs;
    private long captureTimeoutMs;

    public CaptureSession(Listener listener, List<CaptureStep> steps, long captureTimeoutMs) {
        this.listener = listener;
        this.steps = steps;
        this.captureTimeoutMs = captureTimeoutMs;
    }

    /**
     * evaluate returns a new step that is written back into the list, so the list passed in must
     * support set. The sample is kept as lastFace for listener notifications.
     */
    private CaptureStep evaluateStep(int index, ValidatedFace candidate) {
        lastFace = candidate;
        CaptureStep newStep = steps.get(index).evaluate(candidate);
        steps.set(index, newStep);
        return newStep;
    }

    /**
     * Notifies only when the index actually changes, so selecting the current step again is
     * silent.
     */
    private void setCurrentStep(int newStepIndex) {
        if (stepIndex != newStepIndex) {
            stepIndex = newStepIndex;
            CaptureStep step = getCurrentStep();
            Logger.i(logTag, "Changing current capture step to: " + step);

            if (listener != null)
                listener.onStepChanged(step, lastFace);
        }
    }

    /**
     * Only VALIDATING and CAPTURING notify the listener. When called from start, stepIndex is
     * still -1, so the listener first receives a null step.
     */
    private void setState(CaptureState newState) {
        state = newState;
        if (listener != null && (newState == CaptureState.VALIDATING || newState == CaptureState.CAPTURING))
            listener.onStepChanged(getCurrentStep(), lastFace);
    }

    /**
     * The state is already IDLE when onCandidate runs, so isActive reads false inside the
     * callback.
     */
    private void dispatchCandidate(Candidate candidate) {
        Logger.i(logTag, "Dispatching candidate.");
        setState(CaptureState.IDLE);

        if (listener != null)
            listener.onCandidate(candidate);
    }

    /**
     * Stops at the first unfulfilled step, which leaves later steps unevaluated for this sample;
     * an empty list yields true.
     */
    private boolean evaluateSteps(ValidatedFace candidate) {
        for (int i = 0; i < steps.size(); i++) {
            evaluateStep(i, candidate);

            boolean stepFulfilled = steps.get(i).getFulfilled();
            if (!stepFulfilled)
                return false;
        }

        return true;
    }

    /**
     * The comparison is strictly greater: a 1000 ms timeout started at 5000 is false at 6000 and
     * true at 6001.
     */
    private boolean isCaptureTimedOut() {
        return captureTimeoutMs < (System.currentTimeMillis() - captureStartMs);
    }

    public synchronized CaptureStep getCurrentStep() {
        if (stepIndex == -1)
            return null;
        return steps.get(stepIndex);
    }

    public CaptureState getState() {
        return state;
    }

    public synchronized void onFaceDetected(Candidate detectedCandidate) {
        switch (state) {
            // Earlier steps must stay fulfilled, or the index falls back to the first one that
            // fails. A ready current step advances the index, and the loop then tests the new step
            // in the same frame. With three steps at index 1: step 1 ready moves to 2, and step 2
            // ready has no successor, so capture starts with this frame as the candidate.
            case VALIDATING:
                for (int i = 0; i < steps.size(); i++) {
                    evaluateStep(i, detectedCandidate.getSample());
                    if (i < stepIndex) {
                        // Check if step still valid
                        if (!steps.get(i).getFulfilled()) {
                            Logger.i(logTag, "Reverting step to: " + steps.get(i));
                            setCurrentStep(i);
                            break;
                        }
                    } else if (i == stepIndex) {
                        // Check if next step reached
                        if (steps.get(i).getNextStepReady()) {
                            int nextStepIndex = i + 1;
                            if (nextStepIndex < steps.size()) {
                                setCurrentStep(nextStepIndex);
                            } else {
                                setState(CaptureState.CAPTURING);
                                candidate = detectedCandidate;
                                captureStartMs = System.currentTimeMillis();
                            }
                        } else {
                            // The current step is not ready yet, so later steps are not evaluated
                            // for this frame.
                            break;
                        }
                    }
                }
                break;
            case CAPTURING:
                boolean result = evaluateSteps(detectedCandidate.getSample());

                // Only samples that fulfil every step compete, and replacing the kept candidate
                // needs a strictly higher score.
                if (result) {
                    if (candidate == null)
                        candidate = detectedCandidate;
                    else if (detectedCandidate.getScore() > candidate.getScore())
                        candidate = detectedCandidate;
                }

                // The timeout is checked here too, so a capture can end without any checkTimeout
                // call.
                if (isCaptureTimedOut()) {
                    dispatchCandidate(candidate);
                    setState(CaptureState.IDLE);
                }
                break;
            case IDLE:
                break;
        }
    }

    public interface Listener {
        void onStepChanged(CaptureStep step, ValidatedFace detectedFace);

        void onCandidate(Candidate candidate);
    }

    public boolean isActive() {
        return state != CaptureState.IDLE;
    }

    /**
     * In VALIDATING, each call sends the user back to the first step regardless of elapsed time;
     * in CAPTURING, it ends a capture once the timeout has passed; IDLE does nothing.
     */
    public synchronized void checkTimeout() {
        switch (state) {
            case VALIDATING:
                setCurrentStep(0);
                break;
            case CAPTURING:
                if (isCaptureTimedOut()) {
                    dispatchCandidate(candidate);
                    setState(CaptureState.IDLE);
                }
                break;
        }
    }

    public enum CaptureState {IDLE, VALIDATING, CAPTURING}

    public void detachListener() {
        this.listener = null;
    }

    /**
     * Step objects keep the state their last evaluate returned. The -1 makes setCurrentStep(0)
     * count as a change, so the listener is notified.
     */
    public synchronized void start() {
        Logger.i(logTag, "Start.");

        this.candidate = null;

        this.stepIndex = -1;
        setState(CaptureState.VALIDATING);
        setCurrentStep(0);
    }
}
