/*
 * Tracks faces in camera frames on background threads and reports them to a listener. setListener
 * stores the listener and queues one-time setup on the init executor: a track handler, two track
 * slots, the reusable frame processor and the start time. processFrame drops frames until that
 * setup finishes. Only one frame is in flight at a time, and frames arriving meanwhile are dropped
 * rather than queued. The processor converts the photo, configures tracking from the first frame's
 * size, tracks, and builds DetectedFace2 objects for tracked faces. It then drops faces outside
 * the visible preview for center-crop previews and calls the listener. close queues teardown
 * behind any pending setup.
 */
package com.bribetra.android.dot.face.validation.model;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.commons.camera.legacy.PreviewUtils;
import com.bribetra.android.commons.camera.model.ScaleType;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.dto.IntPair;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.engine.FaceHandlerFactory;
import com.bribetra.android.dot.face.imaging.FaceSizeCalculator;
import com.bribetra.android.dot.face.imaging.PhotoConverter;
import com.bribetra.android.dot.face.utils.FrameRateCounter;
import com.bribetra.commons.geom.Point;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.Face;
import com.bribetra.iface.FaceHandler;
import com.bribetra.iface.Track;
import com.bribetra.iface.TrackHandler;
import com.bribetra.iface.enums.Parameter;
import com.bribetra.iface.enums.TrackDetectionSelection;
import com.bribetra.iface.enums.TrackState;
import com.bribetra.iface.enums.TrackType;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceTracker implements Closeable {

    private static final String logTag = LogTag.createTag(FaceTracker.class);

    /**
     * These counters are static, so the frame rate and the 20-frame log cadence are shared by
     * every instance; each constructor replaces the counter.
     */
    private static FrameRateCounter fpsCounter = null;
    private static int frameCounter = 0;
    private long startTimeMs = 0;

    private TrackHandler trackHandler = null;
    /**
     * Two slots are updated in place by each track call, so at most two tracked objects are
     * reported per frame.
     */
    private Track[] tracks = null;

    /**
     * Parameters are set from the first frame's width and height only; later frames of another
     * size keep those parameters.
     */
    private volatile boolean trackingInitialized = false;
    /**
     * Written last in setup; as a volatile write, it makes the earlier field assignments visible
     * to any thread that reads it as true.
     */
    private volatile boolean ready = false;
    /**
     * Set when a frame is handed over and cleared in the processor's finally, so at most one frame
     * is submitted at a time.
     */
    private volatile AtomicBoolean processing = new AtomicBoolean(false);
    private volatile boolean hasTracks = false;

    private ExecutorService initExecutor = null;
    private ExecutorService processExecutor = null;
    /**
     * Submission checks isShutdown under this lock and close shuts down under it, so execute is
     * never called on a shut-down executor.
     */
    private final Object lock = new Object();
    private final double minFaceRatio;
    private final double maxFaceRatio;
    private FrameProcessor frameProcessor = null;
    private FaceListener listener = null;

    public FaceTracker(double minFaceRatio, double maxFaceRatio) {
        this.minFaceRatio = minFaceRatio;
        this.maxFaceRatio = maxFaceRatio;
        this.processExecutor = Executors.newSingleThreadExecutor();
        this.initExecutor = Executors.newSingleThreadExecutor();
        this.fpsCounter = new FrameRateCounter();
    }

    /**
     * The listener is stored at once, but engine objects are built on the init executor. The ready
     * check makes later calls only replace the listener.
     */
    private void startInitialization(final FaceListener listener) {
        this.listener = listener;
        initExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    Logger.i(logTag, "Initializing FaceHandler and VisualObjects.");
                    FaceHandler faceHandler = FaceHandlerFactory.getInstance();
                    // create visual objects based on initialized face handler
                    trackHandler = new TrackHandler(faceHandler);
                    tracks = new Track[2];
                    for (int i = 0; i < tracks.length; i++) {
                        tracks[i] = new Track(trackHandler);
                    }
                    frameProcessor = new FrameProcessor();
                    startTimeMs = System.currentTimeMillis();
                    ready = true;
                    Logger.i(logTag, "FaceHandler and VisualObjects have been initialized.");
                }
            }
        });
    }

    private void configureTrackParams(RawBGRImage rawImage) {
        // The size range depends on the frame dimensions and both ratios; the results become the
        // tracker's min and max object size.
        IntPair sizeRange = FaceSizeCalculator.computeSizeRangeForDimensions(trackHandler.getFaceHandler(), rawImage.width, rawImage.height, minFaceRatio, maxFaceRatio);

        trackHandler.setParam(Parameter.TRACK_MIN_OBJECT_SIZE, Integer.toString(sizeRange.getFirst()));
        trackHandler.setParam(Parameter.TRACK_MAX_OBJECT_SIZE, Integer.toString(sizeRange.getSecond()));
        trackHandler.setParam(Parameter.TRACK_DISCOVERY_FREQUENCE_MS, String.valueOf(500));
        Logger.i(logTag, "Setting track parameters, min face size : " + sizeRange.getFirst() + ", max face size " + sizeRange.getSecond() + ", discovery [ms] : " + 500);
        trackHandler.setParam(Parameter.TRACK_DEEP_TRACK, "true");
        // activate private parameters - allows setting the private parameter below
        trackHandler.setParam("pa.enable_set_private_params", "true");
        trackHandler.setParam("track.disable_ms", "true");
    }

    /**
     * Slots in the TRACKED state are returned and LOST slots are cleaned; slots in any other state
     * are neither returned nor cleaned.
     */
    private List<Track> trackFaces(RawBGRImage rawImage) {
        if (!trackingInitialized) {
            configureTrackParams(rawImage);
            trackingInitialized = true;
        }

        long before = System.currentTimeMillis();

        // timestamp in milliseconds relative to initialization
        long timeStamp = System.currentTimeMillis() - startTimeMs;
        trackHandler.track(rawImage, timeStamp, tracks);

        long tookMs = System.currentTimeMillis() - before;

        List<Track> trackedObjects = new ArrayList<>();
        for (Track track : tracks) {

            if (track.getState() == TrackState.TRACKED) {
                trackedObjects.add(track);

            } else if (track.getState() == TrackState.LOST) {
                track.clean();
            }
        }

        boolean hasTracks = trackedObjects.size() > 0;
        if (hasTracks != this.hasTracks) {
            this.hasTracks = hasTracks;
        }

        Logger.i(logTag, "TIME 1 - Tracking of faces [ms] : " + tookMs + ", tracked objects count = " + trackedObjects.size() + " timeStamp = " + timeStamp);
        return trackedObjects;
    }

    public void processFrame(Photo photo) {
        if (!ready) return;

        if (processing.compareAndSet(false, true)) {
            synchronized (lock) {
                if (!processExecutor.isShutdown()) {
                    frameProcessor.setPhoto(photo);
                    processExecutor.execute(frameProcessor);
                }
            }
        }
    }

    /**
     * Also triggers setup, so processFrame does nothing until this has been called and setup has
     * run.
     */
    public void setListener(FaceListener listener) {
        startInitialization(listener);
    }

    @Override
    public void close() {
        listener = null;

        // Teardown runs on the init executor, so it waits behind any queued setup. The processing
        // executor gets up to 10 seconds to finish the current frame before the tracks and handler
        // are closed.
        initExecutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    processExecutor.shutdown();
                    try {
                        processExecutor.awaitTermination(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Logger.e(logTag, "Could not terminate executors " + e.getMessage());
                    }
                }

                if (tracks != null) {
                    for (Track track : tracks) {
                        track.close();
                    }
                }
                if (trackHandler != null) {
                    trackHandler.close();
                }

                // Shutting down from inside its own task lets this task finish; later submissions,
                // such as from setListener, are rejected.
                initExecutor.shutdown();
            }
        });
    }

    /**
     * Called on the processing thread, at most once per processed frame, through one of the two
     * methods.
     */
    public interface FaceListener {
        void onNoFaceDetected(Photo currentPhoto);
        void onFacesDetected(List<DetectedFace2> detectedFaces);
    }

    private class FrameProcessor implements Runnable {
        private Photo currentPhoto = null;

        private void setPhoto(Photo photo) {
            currentPhoto = photo;
        }

        @Override
        public void run() {

            fpsCounter.tick();
            frameCounter++;
            if (frameCounter >= 20) {
                frameCounter = 0;
                Logger.i(logTag, "FPS : " + fpsCounter.getFrameRate() + " fps");
            }

            // The finally clears the processing flag even if conversion or tracking throws, so
            // later frames are still accepted.
            try {
                RawBGRImage rawImage = PhotoConverter.toRawBgrImage(currentPhoto);
                List<Track> trackedObjects = trackFaces(rawImage);

                List<DetectedFace2> detectedFaces = new ArrayList<>();
                for (int i = 0; i < trackedObjects.size(); i++) {
                    if (trackedObjects.get(i).getType() == TrackType.FACE) {

                        Face face = trackedObjects.get(i).getFace(TrackDetectionSelection.LAST);
                        if (face != null) {
                            DetectedFace2 detectedFace = DetectedFace2.create(face, currentPhoto);
                            Point point = detectedFace.getEyeCenter();
                            // For center-crop previews, the eye center is scaled to preview
                            // coordinates and faces outside the visible bounds are skipped; other
                            // scale types keep every face.
                            if (currentPhoto.getCameraPreviewScaleType() == ScaleType.CENTER_CROP) {
                                point = PreviewUtils.scale(point, currentPhoto.getCameraPreviewScale(), currentPhoto.getCameraPreviewScale());
                                if (!currentPhoto.getPreviewBounds().contains(point.getX(), point.getY())) {
                                    continue;
                                }
                            }
                            detectedFaces.add(detectedFace);
                        }
                    }
                }

                // The field is read once into a local, so the null check and the call use the same
                // reference even if close clears the field meanwhile.
                FaceListener currentListener = listener;
                if (currentListener != null) {
                    // An empty result reports the photo instead of a face list.
                    if (detectedFaces.size() > 0) {
                        currentListener.onFacesDetected(detectedFaces);
                    } else {
                        currentListener.onNoFaceDetected(currentPhoto);
                    }
                }
            } finally {
                processing.set(false);
            }
        }
    }
}
