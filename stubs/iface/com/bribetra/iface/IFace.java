// Stand-in for the native face engine's Java layer, which cannot be had here: the engine entry point. No engine
// and no licence check are here, so every licence is refused and the engine never starts.
package com.bribetra.iface;

import android.os.Build;

import com.bribetra.iface.enums.IFaceExceptionCode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class IFace {

    private static final IFace INSTANCE = new IFace();

    private final Map<String, String> params = new HashMap<>();

    private IFace() {
    }

    public static IFace getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "IFace stand-in (no engine)";
    }

    public synchronized void setParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * Refuses every licence: there is no engine to check it against or to start.
     */
    public void initWithLicence(byte[] licence, String modelsDir) {
        throw new IFaceException(IFaceExceptionCode.LICENSE_REFUSED, "Licence refused: no face engine is present");
    }

    public synchronized void terminate() {
        params.clear();
    }

    /**
     * A stable id for this device, derived from its build fingerprint.
     */
    public String getHardwareId() {
        return UUID.nameUUIDFromBytes(String.valueOf(Build.FINGERPRINT).getBytes()).toString();
    }

    /**
     * Engine objects exist only after a successful initWithLicence, which never happens here.
     */
    static IFaceException notInitialized() {
        return new IFaceException(IFaceExceptionCode.NOT_INITIALIZED, "The face engine is not initialized");
    }
}
