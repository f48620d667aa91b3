// Stand-in for the native face engine's Java layer, which cannot be had here: face tracking over frames.
// A tracker can only be made once the engine runs, which it never does here.
package com.bribetra.iface;

import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.enums.Parameter;

public class TrackHandler {

    public TrackHandler(FaceHandler faceHandler) {
        throw IFace.notInitialized();
    }

    public FaceHandler getFaceHandler() {
        throw IFace.notInitialized();
    }

    public String getParam(Parameter parameter) {
        throw IFace.notInitialized();
    }

    public void setParam(Parameter parameter, String value) {
        throw IFace.notInitialized();
    }

    public void setParam(String name, String value) {
        throw IFace.notInitialized();
    }

    public void track(RawBGRImage image, long timestampMs, Track[] tracks) {
        throw IFace.notInitialized();
    }

    public void setLivenessDotPosition(int x, int y, long timestampMs) {
        throw IFace.notInitialized();
    }

    public void close() {
    }
}
