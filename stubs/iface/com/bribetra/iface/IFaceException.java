// Stand-in for the native face engine's Java layer, which cannot be had here: its error, with a code.
package com.bribetra.iface;

import com.bribetra.iface.enums.IFaceExceptionCode;

public class IFaceException extends RuntimeException {

    private final IFaceExceptionCode code;

    public IFaceException(IFaceExceptionCode code, String message) {
        super(message);
        this.code = code;
    }

    public IFaceExceptionCode getCode() {
        return code;
    }
}
