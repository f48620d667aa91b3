// Stand-in for the native face engine's Java layer, which cannot be had here: engine error codes.
package com.bribetra.iface.enums;

public enum IFaceExceptionCode {
    VERIFICATION_VERSION,
    VERIFICATION_INCOMPATIBLE,
    VERIFICATION_CORRUPTED,
    LIVENESS_DOT_POSITION_REDUNDANT_DEFINITION,
    LICENSE_REFUSED,
    NOT_INITIALIZED
}
