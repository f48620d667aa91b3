// Stand-in for the native face engine's Java layer, which cannot be had here: detection speed modes; toString() is the parameter value.
package com.bribetra.iface.enums;

public enum FacedetSpeedAccuracyMode {
    FAST
}
