/*
 * A plain SurfaceView whose holder gets a SurfaceHolderCallback for the given camera id, with no
 * sizing or scaling logic of its own.
 */
package com.bribetra.android.commons.camera.view;

import android.content.Context;
import android.view.SurfaceView;

import com.bribetra.android.commons.camera.SurfaceHolderCallback;

public class CameraTransparentSurfaceView extends SurfaceView {

    public CameraTransparentSurfaceView(Context context, int cameraId) {
        super(context);

        SurfaceHolderCallback surfaceHolderCallback = new SurfaceHolderCallback(getContext(), cameraId);
        getHolder().addCallback(surfaceHolderCallback);
    }

}
