// Stand-in for the native face engine's Java layer, which cannot be had here: face crop methods; toString() is the parameter value.
package com.bribetra.iface.enums;

public enum FaceCropMethodValue {
    FULL_FRONTAL
}
