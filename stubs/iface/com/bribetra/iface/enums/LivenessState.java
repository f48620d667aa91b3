// Stand-in for the native face engine's Java layer, which cannot be had here: progress of a dot liveness check on a track.
package com.bribetra.iface.enums;

public enum LivenessState {
    INPROGRESS_NOT_ENOUGH,
    INPROGRESS_ENOUGH,
    FINISHED_ENOUGH
}
