/*
 * Lazily starts one background HandlerThread named CAMERA_THREAD on the first getHandler call and
 * returns its Handler, so posted camera tasks run one at a time there.
 */
package com.bribetra.android.commons.camera;

import android.os.Handler;
import android.os.HandlerThread;

public class CameraThreadHolder {

    public static Handler getHandler() {
        return HandlerHolder.INSTANCE;
    }

    private static class HandlerHolder {

        private static final Handler INSTANCE;

        static {
            HandlerThread handlerThread = new HandlerThread("CAMERA_THREAD");
            handlerThread.start();
            INSTANCE = new Handler(handlerThread.getLooper());
        }

    }

}
