// Stand-in for the native face engine's Java layer, which cannot be had here: state of a track slot.
package com.bribetra.iface.enums;

public enum TrackState {
    TRACKED,
    LOST
}
