// Stand-in for the native face engine's Java layer, which cannot be had here: tracking modes; toString() is the parameter value.
package com.bribetra.iface.enums;

public enum TrackTrackingMode {
    OBJECT_TRACKING,
    LIVENESS_DOT
}
