/*
 * Sets two private IFace parameters on the shared IFace instance.
 */
package com.bribetra.android.dot.face.engine;

import com.bribetra.iface.IFace;

/**
 * Sets private IFace parameters.
 */
public class IFaceConfigurator {
    public static void configure() {
        // This flag is set first because the private liveness parameter on the next line is
        // written afterwards.
        IFace.getInstance().setParam("pa.enable_set_private_params", "true");
        IFace.getInstance().setParam("exclusive.passive_liveness.phrase", "YOUR_PASSIVE_LIVENESS_PHRASE");
    }
}
