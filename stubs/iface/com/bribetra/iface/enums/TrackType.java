// Stand-in for the native face engine's Java layer, which cannot be had here: kind of tracked object.
package com.bribetra.iface.enums;

public enum TrackType {
    FACE
}
