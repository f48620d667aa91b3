/*
 * Runs face quality checks on a pool of three threads and reports each result through a callback.
 * validate wraps the face, the shared configuration set and the current callback in a task. The
 * task calls FaceQualityChecker.validate and reports acceptance with the result, or rejection when
 * it returns null. Up to three tasks run at once, so callbacks may arrive concurrently and out of
 * submission order.
 */
package com.bribetra.android.dot.face.validation.model;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.quality2.FaceQualityChecker;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncValidator {
    private static final String logTag = LogTag.createTag(AsyncValidator.class);

    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private ValidationCallback callback;
    private Set<QualityAttributeConfiguration> qualityConfigs;

    public interface ValidationCallback {
        void onFaceAccepted(ValidatedFace validatedFace);
        void onFaceRejected();
    }

    public AsyncValidator(Set<QualityAttributeConfiguration> qualityConfigs, ValidationCallback callback) {
        this.qualityConfigs = qualityConfigs;
        this.callback = callback;
    }

    public void validate(DetectedFace2 detectedFace) {
        ValidationTask validationTask = new ValidationTask(detectedFace, qualityConfigs, callback);
        // After shutdown the executor rejects new tasks, so this call throws
        // RejectedExecutionException.
        executor.submit(validationTask);
    }

    /**
     * shutdown lets queued and running tasks finish, and those tasks still hold the callback
     * captured when they were submitted.
     */
    public void shutdown() {
        this.executor.shutdown();
        this.callback = null;
    }

    private static class ValidationTask implements Runnable {
        private final DetectedFace2 face;
        private final ValidationCallback callback;
        private Set<QualityAttributeConfiguration> qualityConfigs;

        ValidationTask(DetectedFace2 face, Set<QualityAttributeConfiguration> qualityConfigs, ValidationCallback callback) {
            this.face = face;
            this.qualityConfigs = qualityConfigs;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                ValidatedFace validatedFace = FaceQualityChecker.validate(face, qualityConfigs);
                if (callback != null) {
                    if (validatedFace != null)
                        callback.onFaceAccepted(validatedFace);
                    else
                        callback.onFaceRejected();
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed here, so neither callback fires for that
                // face.
                Logger.e(logTag, "Face validation failed.", e);
            }
        }
    }
}
