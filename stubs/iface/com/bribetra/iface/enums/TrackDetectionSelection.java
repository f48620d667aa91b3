// Stand-in for the native face engine's Java layer, which cannot be had here: which detection of a track to read.
package com.bribetra.iface.enums;

public enum TrackDetectionSelection {
    LAST
}
