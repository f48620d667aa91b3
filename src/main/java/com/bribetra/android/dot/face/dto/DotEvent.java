/*
 * Immutable event value that pairs an EventType with an optional untyped payload; instances come
 * only from the two static of factories, and the one-argument form leaves the payload null.
 */
package com.bribetra.android.dot.face.dto;

import java.io.Serializable;

public class DotEvent implements Serializable {

    public enum EventType {
        CAMERA_OPEN_SUCCESS(null),
        CAMERA_OPEN_FAIL(null),
        CAMERA_RELEASE_SUCCESS(null),
        CAMERA_RELEASE_FAIL(null),
        FACE_CAPTURE_SUCCESS(null),
        LIVENESS_CHECK_START_TRANSITION(null),
        LIVENESS_CHECK_STATE_CHANGED(null),
        LIVENESS_CHECK_DONE(null);

        /**
         * Every constant here passes null, so this field holds null for all of them.
         */
        private final Integer stringResId;

        EventType(final Integer stringResId) {
            this.stringResId = stringResId;
        }
    }

    private final EventType type;
    private final Object payload;

    private DotEvent(EventType type) {
        this.type = type;
        this.payload = null;
    }

    private DotEvent(EventType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public static DotEvent of(final EventType type) {
        return new DotEvent(type);
    }

    public static DotEvent of(final EventType type, final Object payload) {
        return new DotEvent(type, payload);
    }

    public EventType getType() {
        return type;
    }

    /**
     * Null for events made with of(type); otherwise callers must cast it to the type the event
     * carries.
     */
    public Object getPayload() {
        return payload;
    }
}
