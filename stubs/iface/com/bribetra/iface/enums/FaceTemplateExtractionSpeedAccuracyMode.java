// Stand-in for the native face engine's Java layer, which cannot be had here: template extraction speed modes; toString() is the parameter value.
package com.bribetra.iface.enums;

public enum FaceTemplateExtractionSpeedAccuracyMode {
    FAST
}
