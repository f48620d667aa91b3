package com.bribetra.android.dot.face.livenesscheck.controller;

/**
 * LivenessController internal state
 */
enum ControllerState {

    /**
     * Default state, entered when controller is not running.
     */
    IDLE,

    /**
     * Controller started.
     */
    STARTED,

    /**
     * Waiting for face.
     */
    WAITING_FACE,

    /**
     * Running face quality checks.
     */
    FACE_QA,

    /**
     * Face passed quality checks, liveness check can start.
     */
    READY_FOR_LIVENESS,

    /**
     * Running liveness check.
     */
    LIVENESS_CHECK_RUNNING,

    /**
     * Done.
     */
    DONE,
}
