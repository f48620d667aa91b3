/*
 * Owns the one android.hardware.Camera object and drives its lifecycle: open picks preview size,
 * picture size and focus mode, then preview start and stop, metering areas and release. Public
 * *Async methods post work to the shared camera handler thread, where each *Safely wrapper catches
 * exceptions and turns them into log lines or Listener failure callbacks, so Listener methods run
 * on that thread. The camera, previewFormat and previewImageSize fields are shared state written
 * during open, and synchronized methods guard them, including changePreviewRotationCompensation,
 * which runs on the caller's thread. Calls are expected in the order open, start preview, stop
 * preview, release.
 */
package com.bribetra.android.commons.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.commons.camera.model.CameraSize;
import com.bribetra.android.commons.geometry.DefaultRelativeRectConverter;
import com.bribetra.android.commons.geometry.RelativeRectConverter;
import com.bribetra.android.commons.geometry.model.RelativeRect;
import com.bribetra.android.commons.image.model.ImageFormat;
import com.bribetra.android.commons.image.model.ImageRotation;
import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.commons.EnumUtils;
import com.bribetra.commons.geom.Fraction;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Stateful singleton serving as a facade for {@link Camera}.
 */
public class CameraController {

    private static final String TAG = "CameraController";

    /**
     * Preferred preview aspect ratio; setOptimalPreviewSize tries 4:3 sizes such as 640x480 or
     * 1280x960 before any other ratio.
     */
    private static final Fraction DEFAULT_ASPECT_RATIO = new Fraction(4, 3);

    /**
     * Weight given to the single metering area; 1000 is the highest weight Camera.Area accepts.
     */
    private static final int METERING_AREA_WEIGHT = 1_000;

    /**
     * Non-null exactly while a camera is held: set in open, cleared in release or when a later
     * step of open throws.
     */
    private Camera camera;

    /**
     * Read back from the chosen parameters during open and exposed through the getters; release
     * does not reset them.
     */
    private ImageFormat previewFormat;

    private ImageSize previewImageSize;

    private final RelativeRectConverter relativeRectConverter = new DefaultRelativeRectConverter();

    private CameraController() {

    }

    public static CameraController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ImageFormat getPreviewFormat() {
        return previewFormat;
    }

    public ImageSize getPreviewImageSize() {
        return previewImageSize;
    }

    /**
     * Callbacks are invoked on the camera handler thread, not on the caller's thread; a null
     * Listener is allowed and receives nothing.
     */
    public interface Listener {

        void onOpenSuccess(Camera.Size previewSize);

        void onOpenFail();

        void onReleaseSuccess();

        void onReleaseFail();

    }

    public void openAsync(
            int cameraId,
            String focusMode,
            CameraSize desiredPreviewSize,
            Camera.PreviewCallback previewCallback,
            Listener listener
    ) {
        // Returns at once; the open happens later on the camera thread, in order with other posted
        // camera tasks.
        CameraThreadHolder.getHandler().post(() ->
                openSafely(cameraId, focusMode, desiredPreviewSize, previewCallback, listener)
        );
    }

    /**
     * In case of failure, {@link Listener#onOpenFail()} is called.
     */
    private void openSafely(
            int cameraId,
            String focusMode,
            CameraSize desiredPreviewSize,
            Camera.PreviewCallback previewCallback,
            Listener listener
    ) {

        // Catches Camera.open failures as well as exceptions rethrown by open after it released
        // the camera, so each of these reaches onOpenFail.
        try {
            open(cameraId, focusMode, desiredPreviewSize, previewCallback, listener);
        } catch (Exception e) {
            logAndCallOnOpenFail(listener, e);
        }

    }

    /**
     * In case of success, {@link Listener#onOpenSuccess(Camera.Size)} is called.
     * In case of failure, {@link Listener#onOpenFail()} is called.
     */
    private synchronized void open(
            int cameraId,
            String focusMode,
            CameraSize desiredPreviewSize,
            Camera.PreviewCallback previewCallback,
            Listener listener
    ) {

        Logger.i(TAG, "Opening camera.");

        // A second open while a camera is held fails without touching the existing camera; release
        // must come first.
        if (camera != null) {
            logAndCallOnOpenFail(listener);
            return;
        }

        // Assigned before parameters are applied. If a later step throws, the camera is released
        // and the field cleared, so the next open can proceed.
        camera = Camera.open(cameraId);

        try {

            Camera.Parameters parameters = camera.getParameters();

            // With a requested size, the 4:3-first search in setOptimalPreviewSize runs; without
            // one, the largest supported preview area wins.
            if (desiredPreviewSize != null) {
                setOptimalPreviewSize(parameters, camera.new Size(desiredPreviewSize.getWidth(), desiredPreviewSize.getHeight()));
            } else {
                setBestPreviewSize(parameters);
            }
            // Must follow the preview size choice, because the picture size is matched to the
            // preview aspect ratio read back from parameters.
            setBestPictureSize(parameters);
            // The requested focus mode is applied only if the device lists it; otherwise the
            // camera keeps its current mode and open still succeeds.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            }

            previewFormat = EnumUtils.get(ImageFormat.class, parameters.getPreviewFormat());
            previewImageSize = ImageSize.of(parameters.getPreviewSize().width, parameters.getPreviewSize().height);

            camera.setParameters(parameters);

            // Frames reach this callback only once startPreview has run.
            camera.setPreviewCallback(previewCallback);

            // This call sits inside the try, so an exception thrown by onOpenSuccess also releases
            // the camera and leads to onOpenFail.
            logAndCallOnOpenSuccess(listener, parameters);

        } catch (RuntimeException e) {
            // Clearing the field first means a throw from setPreviewCallback or release still
            // leaves the controller able to open again.
            Camera openedCamera = camera;
            camera = null;
            openedCamera.setPreviewCallback(null);
            openedCamera.release();
            throw e;
        }

    }

    private void logAndCallOnOpenSuccess(Listener listener, Camera.Parameters parameters) {
        Logger.i(TAG, "Camera has been opened.");
        Logger.i(TAG, "Camera preview size: " + parameters.getPreviewSize().width + " x " + parameters.getPreviewSize().height);
        Logger.i(TAG, "Camera picture size: " + parameters.getPictureSize().width + " x " + parameters.getPictureSize().height);
        callOnOpenSuccess(listener, parameters.getPreviewSize());
    }

    private void callOnOpenSuccess(Listener listener, Camera.Size previewSize) {
        if (listener != null) {
            listener.onOpenSuccess(previewSize);
        }
    }

    private void logAndCallOnOpenFail(Listener listener) {
        Logger.e(TAG, "Unable to open camera.");
        callOnOpenFail(listener);
    }

    private void logAndCallOnOpenFail(Listener listener, Exception e) {
        Logger.e(TAG, "Unable to open camera.", e);
        callOnOpenFail(listener);
    }

    private void callOnOpenFail(Listener listener) {
        if (listener != null) {
            listener.onOpenFail();
        }
    }

    /**
     * Like openAsync, posts to the camera thread; the outcome arrives through the listener's
     * release callbacks.
     */
    public void releaseAsync(Listener listener) {
        CameraThreadHolder.getHandler().post(() -> releaseSafely(listener));
    }

    /**
     * In case of success, {@link Listener#onReleaseSuccess()} is called.
     * In case of failure, {@link Listener#onReleaseFail()} is called.
     */
    private void releaseSafely(Listener listener) {

        try {
            release(listener);
        } catch (Exception e) {
            logAndCallOnReleaseFail(listener, e);
        }

    }

    /**
     * In case of success, {@link Listener#onReleaseSuccess()} is called.
     * In case of failure, {@link Listener#onReleaseFail()} is called.
     */
    private synchronized void release(Listener listener) {

        Logger.i(TAG, "Releasing camera.");

        // Releasing with nothing open is reported as onReleaseFail, not as success.
        if (camera == null) {
            logAndCallOnReleaseFail(listener);
            return;
        }

        // Preview is stopped and the frame callback detached before release; if any of these calls
        // throws, releaseSafely reports onReleaseFail.
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;

        logAndCallOnReleaseSuccess(listener);

    }

    private void logAndCallOnReleaseSuccess(Listener listener) {
        Logger.i(TAG, "Camera has been released.");
        callOnReleaseSuccess(listener);
    }

    private void callOnReleaseSuccess(Listener listener) {
        if (listener != null) {
            listener.onReleaseSuccess();
        }
    }

    private void logAndCallOnReleaseFail(Listener listener) {
        Logger.e(TAG, "Unable to release camera.");
        callOnReleaseFail(listener);
    }

    private void logAndCallOnReleaseFail(Listener listener, Exception e) {
        Logger.e(TAG, "Unable to release camera.", e);
        callOnReleaseFail(listener);
    }

    private void callOnReleaseFail(Listener listener) {
        if (listener != null) {
            listener.onReleaseFail();
        }
    }

    /**
     * SurfaceHolderCallback posts this from surfaceChanged; errors, including the IOException from
     * setPreviewDisplay, are only logged.
     */
    public void startPreviewAsync(int previewRotationCompensation, SurfaceHolder holder) {
        CameraThreadHolder.getHandler().post(() -> startPreviewSafely(previewRotationCompensation, holder));
    }

    private void startPreviewSafely(int previewRotationCompensation, SurfaceHolder holder) {

        try {
            startPreview(previewRotationCompensation, holder);
        } catch (Exception e) {
            Logger.e(TAG, "Unable to start preview.", e);
        }

    }

    private synchronized void startPreview(int previewRotationCompensation, SurfaceHolder holder) throws IOException {

        Logger.i(TAG, "Starting preview.");

        // With no camera held the request is dropped, not queued, and it is not retried after a
        // later open.
        if (camera == null) {
            return;
        }

        // The same angle sets the on-screen preview orientation and the stored picture rotation,
        // e.g. passing 90 sets both to 90 degrees.
        camera.setDisplayOrientation(previewRotationCompensation);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(previewRotationCompensation);
        camera.setParameters(parameters);

        // The display surface is attached before startPreview so frames have somewhere to be
        // drawn.
        camera.setPreviewDisplay(holder);
        camera.startPreview();

    }

    public void stopPreviewAsync() {
        CameraThreadHolder.getHandler().post(this::stopPreviewSafely);
    }

    private void stopPreviewSafely() {

        try {
            stopPreview();
        } catch (Exception e) {
            Logger.e(TAG, "Unable to stop preview.", e);
        }

    }

    private synchronized void stopPreview() {

        Logger.i(TAG, "Stopping preview.");

        if (camera == null) {
            return;
        }

        // Also detaches the preview callback set in open; startPreview does not reattach it, so
        // frames stop until the camera is opened again.
        camera.stopPreview();
        camera.setPreviewCallback(null);

    }

    /**
     * In case <code>desiredPreviewSize</code> is supported and has <code>DEFAULT_ASPECT_RATIO</code>
     * aspect ratio, it gets set.
     *
     * In case preview size with <code>DEFAULT_ASPECT_RATIO</code> aspect ratio and size at least
     * as big as <code>desiredPreviewSize</code> is supported, it gets set.
     *
     * In case preview size with any aspect ratio and size at least as big as <code>desiredPreviewSize</code>
     * is supported, it gets set.
     *
     * Otherwise, {@link CameraController#setBestPreviewSize(Camera.Parameters)} is used.
     *
     * @see CameraController#setBestPreviewSize(Camera.Parameters)
     * @see CameraSizeComparator
     */
    private static void setOptimalPreviewSize(
            Camera.Parameters parameters,
            Camera.Size desiredPreviewSize
    ) {

        // Sorted ascending by area, then width, so each loop below picks the smallest size that
        // satisfies its test.
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Collections.sort(supportedPreviewSizes, new CameraSizeComparator());

        // Step one: the exact desired size, if supported and 4:3; contains relies on Camera.Size
        // equality of width and height.
        if (
            supportedPreviewSizes.contains(desiredPreviewSize) &&
            new Fraction(desiredPreviewSize.width, desiredPreviewSize.height)
            .compareTo(DEFAULT_ASPECT_RATIO) == 0
        ) {
            parameters.setPreviewSize(desiredPreviewSize.width, desiredPreviewSize.height);
            return;
        }

        // Step two: smallest 4:3 size covering the request. For a desired 1280x720, 1280x960 is
        // picked over 1600x1200, and 1920x1080 fails the ratio test.
        for (Camera.Size previewSize : supportedPreviewSizes) {
            if (
                new Fraction(previewSize.width, previewSize.height)
                .compareTo(DEFAULT_ASPECT_RATIO) == 0
                && previewSize.width >= desiredPreviewSize.width
                && previewSize.height >= desiredPreviewSize.height) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                return;
            }
        }

        // Step three: smallest size of any ratio covering both dimensions, e.g. 1280x720 itself
        // when no 4:3 size is large enough.
        for (Camera.Size previewSize : supportedPreviewSizes) {
            if (
                previewSize.width >= desiredPreviewSize.width
                    && previewSize.height >= desiredPreviewSize.height) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                return;
            }
        }

        // Step four: the request exceeds every supported size, so the largest area is used.
        setBestPreviewSize(parameters);

    }

    private static void setBestPreviewSize(Camera.Parameters parameters) {

        Camera.Size bestPreviewSize = null;

        for (Camera.Size supportedPreviewSize : parameters.getSupportedPreviewSizes()) {
            // Strict comparison keeps the earliest listed size when two areas tie.
            if (bestPreviewSize == null ||
                supportedPreviewSize.width * supportedPreviewSize.height > bestPreviewSize.width * bestPreviewSize.height
            ) {
                bestPreviewSize = supportedPreviewSize;
            }
        }

        parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);

    }

    private static void setBestPictureSize(Camera.Parameters parameters) {

        // Allowed difference between preview and picture width-to-height ratios, not a pixel
        // count.
        final float pixelAccuracy = 0.1f;

        float previewAspectRatio = (float) parameters.getPreviewSize().width
            / (float) parameters.getPreviewSize().height;

        Camera.Size bestPictureSize = null;

        // For a 1280x960 preview (ratio 1.333), 4000x3000 (1.333) passes while 1920x1080 (1.778,
        // difference 0.444) is skipped; among passing sizes the largest area wins.
        for (Camera.Size supportedPictureSize : parameters.getSupportedPictureSizes()) {
            if (
                Math.abs(
                    previewAspectRatio - ((float) supportedPictureSize.width / (float) supportedPictureSize.height)
                ) > pixelAccuracy
            ) {
                continue;
            }
            if (
                bestPictureSize == null ||
                supportedPictureSize.width * supportedPictureSize.height > bestPictureSize.width * bestPictureSize.height
            ) {
                bestPictureSize = supportedPictureSize;
            }
        }

        // No picture size within tolerance, so fall back to the largest picture size of any ratio.
        if (bestPictureSize == null) {
            for (Camera.Size supportedPictureSize : parameters.getSupportedPictureSizes()) {
                if (
                    bestPictureSize == null ||
                    supportedPictureSize.width * supportedPictureSize.height > bestPictureSize.width * bestPictureSize.height
                ) {
                    bestPictureSize = supportedPictureSize;
                }
            }
        }

        parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);

    }

    /**
     * Runs synchronously on the caller's thread, unlike the posted methods; synchronized keeps it
     * from interleaving with them. With no camera held it does nothing.
     */
    public synchronized void changePreviewRotationCompensation(int previewRotationCompensation) {
        if (camera != null) {
            camera.setDisplayOrientation(previewRotationCompensation);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(previewRotationCompensation);
            camera.setParameters(parameters);
        }
    }

    public void setMeteringAreaAsync(RelativeRect relativeArea, ImageRotation imageRotation) {
        CameraThreadHolder.getHandler().post(() -> setMeteringAreaSafely(relativeArea, imageRotation));
    }

    private void setMeteringAreaSafely(RelativeRect relativeArea, ImageRotation imageRotation) {

        try {
            setMeteringArea(relativeArea, imageRotation);
        } catch (Exception e) {
            Logger.e(TAG, "Unable to set metering area.", e);
        }

    }

    private void setMeteringArea(RelativeRect relativeArea, ImageRotation imageRotation) {
        // Mapping of the relative rectangle and rotation is left to the converter; its result is
        // used directly as the Camera.Area rectangle.
        Rect area = relativeRectConverter.convertToCameraAreaRect(relativeArea, imageRotation);
        setMeteringArea(area);
    }

    private void setMeteringArea(Rect area) {
        setMeteringArea(new Camera.Area(area, METERING_AREA_WEIGHT));
    }

    private synchronized void setMeteringArea(Camera.Area area) {

        Logger.i(TAG, "Setting metering area: " + area);

        Camera.Parameters parameters = camera.getParameters();
        // Devices reporting zero supported metering areas get no parameter change.
        if (parameters.getMaxNumMeteringAreas() == 0) {
            Logger.i(TAG, "Metering area is not supported.");
            return;
        }
        // Replaces any previous metering areas with this single one.
        parameters.setMeteringAreas(Collections.singletonList(area));

        camera.setParameters(parameters);

    }

    /**
     * Holder idiom: the instance is created when this class is first loaded by getInstance, which
     * the JVM does once and thread-safely.
     */
    private static class InstanceHolder {

        private static final CameraController INSTANCE = new CameraController();

    }

}
