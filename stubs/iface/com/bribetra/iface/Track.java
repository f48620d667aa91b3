// Stand-in for the native face engine's Java layer, which cannot be had here: one tracked object slot of a TrackHandler.
package com.bribetra.iface;

import com.bribetra.iface.enums.LivenessState;
import com.bribetra.iface.enums.TrackDetectionSelection;
import com.bribetra.iface.enums.TrackState;
import com.bribetra.iface.enums.TrackType;

public class Track {

    public Track(TrackHandler trackHandler) {
        throw IFace.notInitialized();
    }

    public Face getFace(TrackDetectionSelection selection) {
        throw IFace.notInitialized();
    }

    public TrackState getState() {
        throw IFace.notInitialized();
    }

    public TrackType getType() {
        throw IFace.notInitialized();
    }

    public float getLivenessScore() {
        throw IFace.notInitialized();
    }

    public int getLivenessFramesCount() {
        throw IFace.notInitialized();
    }

    public LivenessState getLivenessState() {
        throw IFace.notInitialized();
    }

    public void clean() {
    }

    public void close() {
    }
}
