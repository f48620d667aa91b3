/*
 * Feeds camera photos to the face engine's track handler and reports each frame's result to a
 * TrackingListener. start queues setup on the control thread, which creates the handler, two
 * reusable Track slots, the shared FrameTask and the time base. offerFrame hands at most one photo
 * at a time to that FrameTask on the frame thread, where the first frame fixes the tracking
 * parameters from its dimensions. setDotPosition and setDotTracking also run on the frame thread,
 * so they are ordered with frames, and close queues teardown behind any pending setup.
 */
package com.bribetra.android.dot.face.validation.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.dto.IntPair;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.engine.FaceHandlerFactory;
import com.bribetra.android.dot.face.imaging.FaceSizeCalculator;
import com.bribetra.android.dot.face.imaging.PhotoConverter;
import com.bribetra.android.dot.face.livenesscheck.DotPosition2;
import com.bribetra.android.dot.face.utils.FrameRateCounter;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.IFaceException;
import com.bribetra.iface.Track;
import com.bribetra.iface.TrackHandler;
import com.bribetra.iface.enums.IFaceExceptionCode;
import com.bribetra.iface.enums.Parameter;
import com.bribetra.iface.enums.TrackState;
import com.bribetra.iface.enums.TrackTrackingMode;
import com.bribetra.iface.enums.TrackType;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks faces on a dedicated frame thread, while setup and teardown run on a separate control
 * thread. Until start() has finished its setup task, ready is false and offerFrame,
 * setDotPosition and setDotTracking all return without doing anything.
 */
public class FaceTracker2 implements Closeable {

    private static final String TAG = LogTag.createTag(FaceTracker2.class);

    /**
     * Static, so every instance shares the counter and the frame count, and each constructor
     * replaces the counter.
     */
    private static FrameRateCounter fpsCounter = null;
    private static int frameCount = 0;

    /**
     * Time base set during initialization; timestamps given to the handler for frames and dot
     * positions are milliseconds since this point.
     */
    private long startTimeMs = 0l;
    private final double minSizeRatio;
    private final double maxSizeRatio;
    private final int minDotPositions;

    @Nullable
    private TrackHandler trackHandler = null;
    @Nullable
    private Track[] tracks = null;

    /**
     * Set once the first frame's parameters are applied, so later frames of a different size keep
     * the first size range.
     */
    private volatile boolean paramsApplied = false;
    private volatile boolean ready = false;

    /**
     * True while a frame is queued or running; offerFrame claims it with compareAndSet and
     * FrameTask.run releases it in finally.
     */
    private volatile AtomicBoolean frameBusy = new AtomicBoolean(false);

    /**
     * Guards submission to frameExecutor against its shutdown in close, so no task is handed to an
     * executor that has been shut down.
     */
    @NonNull
    private final Object lock = new Object();

    @Nullable
    private FrameTask frameTask = null;

    @Nullable
    private TrackingListener listener = null;

    @NonNull
    private ExecutorService frameExecutor;

    @NonNull
    private ExecutorService controlExecutor;

    public FaceTracker2(double minSizeRatio, double maxSizeRatio, int minDotPositions) {
        this.minSizeRatio = minSizeRatio;
        this.maxSizeRatio = maxSizeRatio;
        this.minDotPositions = minDotPositions;

        // Frame processing and initialization/shutdown each run on their own single thread
        this.frameExecutor = Executors.newSingleThreadExecutor();
        this.controlExecutor = Executors.newSingleThreadExecutor();

        fpsCounter = new FrameRateCounter();
    }

    private void initialize() {
        // Runs on the control thread, and the ready check makes a second start a no-op while the
        // tracker is ready. Once close has shut the control executor down, submit throws
        // RejectedExecutionException.
        controlExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    Logger.i(TAG, "Initializing FaceHandler and VisualObjects.");

                    trackHandler = new TrackHandler(FaceHandlerFactory.getInstance());
                    // Two handler parameters are set by string key before any Track is created.
                    trackHandler.setParam("pa.enable_set_private_params", "true");
                    trackHandler.setParam("track.liveness_eye_valid_threshold", String.valueOf(600));
                    // The same two slots serve every frame, and trackFaces cleans a slot once its
                    // state is LOST.
                    tracks = new Track[2];
                    for (int i = 0; i < tracks.length; i++) {
                        tracks[i] = new Track(trackHandler);
                    }

                    startTimeMs = System.currentTimeMillis();

                    frameTask = new FaceTracker2.FrameTask();
                    // Set only after tracks and frameTask exist, because offerFrame uses both as
                    // soon as ready is true.
                    ready = true;

                    Logger.i(TAG, "FaceHandler and VisualObjects have been initialized.");

                    // onInitialized is called on the control thread, not on the thread that called
                    // start.
                    if (listener != null) {
                        listener.onInitialized();
                    }
                }
            }
        });
    }

    private void applyTrackParams(@NonNull RawBGRImage rawBGRImage) {
        // Min and max object sizes come from the frame width and height scaled by the ratios given
        // to the constructor.
        IntPair faceSizeRangeForDimensions = FaceSizeCalculator.computeSizeRangeForDimensions(
                FaceHandlerFactory.getInstance(), rawBGRImage.width, rawBGRImage.height, minSizeRatio, maxSizeRatio);

        trackHandler.setParam(Parameter.TRACK_MIN_OBJECT_SIZE,
                Integer.toString(faceSizeRangeForDimensions.getFirst()));
        trackHandler.setParam(Parameter.TRACK_MAX_OBJECT_SIZE,
                Integer.toString(faceSizeRangeForDimensions.getSecond()));
        // Tracking starts in OBJECT_TRACKING mode, and setDotTracking switches it later without
        // touching the size range.
        trackHandler.setParam(
                Parameter.TRACK_TRACKING_MODE,
                TrackTrackingMode.OBJECT_TRACKING.toString()
        );
        trackHandler.setParam(Parameter.TRACK_DISCOVERY_FREQUENCE_MS, String.valueOf(1000));
        trackHandler.setParam(Parameter.TRACK_MIN_DOT_POSITION_COUNT, String.valueOf(minDotPositions));

        Logger.i(TAG, "Setting track parameters, min eye dist : "
                + faceSizeRangeForDimensions.getFirst() + ", max eye dist " + faceSizeRangeForDimensions.getSecond());
    }

    @NonNull
    private List<Track> trackFaces(@NonNull RawBGRImage rawBGRImage) {
        // Runs only on the frame thread, so checking and setting the flag needs no lock.
        if (!paramsApplied) {
            applyTrackParams(rawBGRImage);
            paramsApplied = true;
        }

        long start = System.currentTimeMillis();
        long timeStampMs = System.currentTimeMillis() - startTimeMs;
        // The handler works on the tracks array, and their states are read right after.
        trackHandler.track(rawBGRImage, timeStampMs, tracks);

        long duration = System.currentTimeMillis() - start;
        List<Track> trackedObjectList = new ArrayList<>();
        // Only TRACKED slots are returned; LOST ones are cleaned, and slots in any other state are
        // left as they are.
        for (Track track : tracks) {
            if (track.getState() == TrackState.TRACKED) {
                trackedObjectList.add(track);
            } else if (track.getState() == TrackState.LOST) {
                track.clean();
            }
        }

        Logger.i(TAG, "TIME 1 - Tracking of faces [ms] : " + duration +
                ", tracked objects count = " + trackedObjectList.size() +
                " timeStamp = " + timeStampMs);

        return trackedObjectList;
    }

    public synchronized void setListener(@Nullable TrackingListener listener) {
        this.listener = listener;
    }

    /**
     * Tasks submitted after close has shut the frame executor down are dropped without notice.
     */
    private void executeOnFrameThread(@NonNull Runnable task) {
        synchronized (lock) {
            if (!frameExecutor.isShutdown()) {
                frameExecutor.execute(task);
            }
        }
    }

    public void setDotPosition(@NonNull final DotPosition2 dotPosition) {
        if (!ready) {
            Logger.e(TAG, "Ignoring setDotPosition() tracking not inited");
            return;
        }

        executeOnFrameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long timestamp = System.currentTimeMillis() - startTimeMs;

                    final String currentTrackingMode = trackHandler.getParam(
                            Parameter.TRACK_TRACKING_MODE
                    );

                    // A dot position is applied only in LIVENESS_DOT mode, which
                    // setDotTracking(true) sets; in any other mode it is logged and ignored.
                    if (currentTrackingMode.equals(TrackTrackingMode.LIVENESS_DOT.toString())) {
                        Logger.i(TAG, "Setting dot position: " + dotPosition +
                                ", timestamp: " + timestamp);

                        trackHandler.setLivenessDotPosition(dotPosition.getX(),
                                dotPosition.getY(), timestamp);

                    } else {
                        Logger.w(TAG, "Invalid tracking mode. Dot position not set.");
                    }
                } catch (IFaceException e) {
                    // A redundant dot definition ends the session: ready goes false, so later
                    // frames and dot calls are refused, and the listener receives onLost. Any
                    // other IFaceException code is swallowed.
                    if (e.getCode() == IFaceExceptionCode.LIVENESS_DOT_POSITION_REDUNDANT_DEFINITION) {
                        Logger.e(TAG, "Face was not tracked within the liveness tracking window.");
                        ready = false;
                        TrackingListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onLost();
                        }
                    }
                }
            }
        });
    }

    public void setDotTracking(final boolean tracking) {
        if (!ready) {
            Logger.e(TAG, "Ignoring setDotTracking() tracking not inited");
            return;
        }

        executeOnFrameThread(new Runnable() {
            @Override
            public void run() {
                String trackingMode = TrackTrackingMode.OBJECT_TRACKING.toString();
                // Leaving dot mode cleans every slot before switching back to object tracking.
                if (tracking) {
                    trackingMode = TrackTrackingMode.LIVENESS_DOT.toString();
                } else {
                    for (Track track : tracks) {
                        track.clean();
                    }
                }

                Logger.i(TAG, "Setting tracking mode: " + trackingMode);

                trackHandler.setParam(Parameter.TRACK_TRACKING_MODE, trackingMode);
            }
        });
    }

    public boolean offerFrame(@NonNull final Photo photo, @Nullable final FrameCallback callback) {
        boolean offered = true;

        if (!ready) {
            Logger.e(TAG, "Dropping frame, tracking not inited");
            return false;
        }

        // A frame offered while the previous one is still being processed is skipped
        if (this.frameBusy.compareAndSet(false, true)) {
            synchronized (this.lock) {
                if (!this.frameExecutor.isShutdown()) {
                    // The single frameTask can be reused because frameBusy admits one frame until
                    // its run ends; a frame skipped while busy gets no callback.
                    this.frameTask.prepare(photo, callback);
                    this.frameExecutor.execute(this.frameTask);
                }
            }
        }

        return offered;
    }

    @Override
    public void close() {
        // Cleared at once on the caller's thread, before the queued teardown runs.
        listener = null;

        controlExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Shutdown happens under the lock so no frame or dot task is submitted in between,
                // and a running task gets up to 10 seconds to finish.
                synchronized (lock) {
                    ready = false;

                    frameExecutor.shutdown();
                    try {
                        frameExecutor.awaitTermination(10, TimeUnit.SECONDS);
                    } catch (InterruptedException ex) {
                        Logger.e(TAG, "Could not terminate executors " + ex.getMessage());
                    }
                }

                // Tracks are closed before the handler they were created from.
                if (tracks != null) {
                    for (Track track : tracks) {
                        track.close();
                    }
                }
                if (trackHandler != null) {
                    trackHandler.close();
                }

                // Shutting down the control executor last lets this task finish, after which start
                // can no longer queue work.
                controlExecutor.shutdown();
            }
        });
    }

    public void start() {
        initialize();
    }

    /**
     * One instance is created during initialization and reused for every frame; prepare stores the
     * next photo and callback just before execution.
     */
    private class FrameTask implements Runnable {

        private Photo photo;
        private FrameCallback callback;

        private void prepare(Photo photo, FrameCallback callback) {
            this.photo = photo;
            this.callback = callback;
        }

        @Override
        public void run() {
            fpsCounter.tick();
            frameCount++;

            // FPS is logged once every 20 frames, and the count is shared across instances.
            if (frameCount >= 20) {
                frameCount = 0;
                Logger.i(TAG, "FPS : " + fpsCounter.getFrameRate() + " fps");
            }

            try {
                RawBGRImage rawBGRImage = PhotoConverter.toRawBgrImage(photo);
                List<Track> trackedObjectList = trackFaces(rawBGRImage);

                Track detectedFace = null;
                // Picks the first tracked slot whose type is FACE; if tracked slots exist but none
                // is a face, detectedFace stays null and onTrack still receives null.
                for (int i = 0; i < trackedObjectList.size(); i++) {
                    if (trackedObjectList.get(i).getState() == TrackState.TRACKED) {
                        if (trackedObjectList.get(i).getType() == TrackType.FACE) {
                            detectedFace = trackedObjectList.get(i);
                            break;
                        }
                    } else {
                        trackedObjectList.clear();
                    }
                }

                // Read once into a local so that close clearing the field between the check and
                // the call cannot cause a call on null.
                final TrackingListener currentListener = listener;
                if (currentListener != null) {
                    if (trackedObjectList.size() > 0) {
                        currentListener.onTrack(detectedFace, photo);
                    } else {
                        currentListener.onNoTrack(photo);
                    }
                }

                // The callback runs only when processing completes without an exception, while
                // frameBusy is released in either case.
                if (callback != null) {
                    callback.onDone();
                }
            } finally {
                frameBusy.set(false);
            }
        }
    }

    public interface FrameCallback {
        void onDone();
    }

    public interface TrackingListener {
        void onTrack(@Nullable Track track, Photo photo);

        void onInitialized();

        void onNoTrack(Photo photo);

        void onLost();
    }
}
