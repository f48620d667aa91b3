package com.bribetra.android.dot.face;

import android.content.Context;
import android.content.res.Resources;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.engine.FaceHandlerFactory;
import com.bribetra.android.dot.face.engine.IFaceConfigurator;
import com.bribetra.android.dot.face.engine.ModelProvider;
import com.bribetra.android.dot.face.engine.ModelProviderFactory;
import com.bribetra.iface.IFace;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link DotFace} is a singleton. It's thread-safe.<br>
 * It must be initialized before use.<br><br>
 * Use {@link DotFace#getInstance()} to get an instance of {@link DotFace}.<br>
 * Use {@link DotFace#initAsync} to initialize DOT Android Face library.<br>
 * Use {@link DotFace#closeAsync} to release DOT Android Face resources and to close the current session.<br>
 */
public class DotFace {

    public static class CloseException extends RuntimeException {
        public CloseException(String message) {
            super(message);
        }

        public CloseException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public interface CloseListener {

        void onFailure(CloseException exception);

        void onSuccess();
    }

    public static class InitializationException extends RuntimeException {
        public InitializationException(String message) {
            super(message);
        }

        public InitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public interface InitializationListener {

        void onFailure(InitializationException exception);

        void onSuccess();
    }

    /**
     * Yields the tag "dot-face:DotFace".
     */
    private static final String TAG = LogTag.createTag(DotFace.class);
    private static final String FOLDER_NAME_DOT = "dot";

    private static class Holder {
        private static final DotFace INSTANCE = new DotFace();
    }

    /**
     * All init and close work runs on this single thread, one task at a time and in submission
     * order. That is what keeps the check-then-set of the initialized flag from racing, and it
     * means a close queued after an init sees that init's outcome.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final ModelProviderFactory ifaceModelDeployerFactory = new ModelProviderFactory();
    /**
     * Written only on the executor thread but readable from any thread. It is set true only after
     * every init step succeeds.
     */
    private final AtomicBoolean initialized = new AtomicBoolean();

    private File dotFolder;

    private DotFace() {
    }

    /**
     * Runs on the executor thread. If the library is not initialized, this reports failure through
     * the listener instead of throwing.
     */
    private void close(CloseListener closeListener) {
        Logger.i(TAG, "Closing DOT Android Face...");

        if (!isInitialized()) {
            closeListener.onFailure(new CloseException("Unable to close DOT Android Face. It is not initialized."));
            return;
        }

        // The FaceHandler is released before IFace terminates. The flag is cleared last, so if
        // either step throws, closeSafely reports failure and isInitialized() still returns true.
        closeFaceHandler();
        terminateIFace();
        initialized.set(false);

        closeListener.onSuccess();
    }

    private void closeFaceHandler() {
        Logger.i(TAG, "Closing FaceHandler...");
        FaceHandlerFactory.release();
        Logger.i(TAG, "FaceHandler closed.");
    }

    /**
     * Any exception from close reaches the listener as a CloseException with the original as
     * cause.
     */
    private void closeSafely(CloseListener closeListener) {
        try {
            close(closeListener);
        } catch (Exception e) {
            closeListener.onFailure(new CloseException("Unable to close DOT Android Face.", e));
        }
    }

    /**
     * mkdir creates only the last path element, so the app files directory must already exist.
     */
    private void createDotFolderInFileSystemIfDoesNotExist() {
        if (!dotFolder.exists()) {
            dotFolder.mkdir();
        }
    }

    /**
     * The folder sits in app-private internal storage, under the name "dot".
     */
    private void createDotFolderInstance(Context context) {
        dotFolder = new File(context.getFilesDir(), FOLDER_NAME_DOT);
    }

    private void createFaceHandler(DotFaceParameters dotFaceParameters) {
        Logger.i(TAG, "Creating FaceHandler...");
        FaceHandlerFactory.getOrCreate(dotFaceParameters);
        Logger.i(TAG, "FaceHandler created successfully.");
    }

    /**
     * Unpacks the models from app resources into the dot folder and returns the absolute path that
     * IFace loads them from. IO and hashing errors propagate to initSafely.
     */
    private String deployIFaceModels(Resources resources) throws IOException, NoSuchAlgorithmException {
        ModelProvider modelProvider = ifaceModelDeployerFactory.createModelProvider(resources, dotFolder);
        modelProvider.prepare();
        return modelProvider.getDirectory().getAbsolutePath();
    }

    /**
     * The only way how to get an instance of {@link DotFace}.
     *
     * @return instance of {@link DotFace}
     */
    public static DotFace getInstance() {
        // Holder idiom. The instance is created on first call, and JVM class initialization makes
        // that creation thread-safe.
        return Holder.INSTANCE;
    }

    /**
     * Returns a name of the current version.
     *
     * @return version name
     */
    public static String getVersionName() {
        return "3.6.0";
    }

    /**
     * Order matters. The folder must exist before models are deployed into it, and IFace needs its
     * license and models before a FaceHandler is created. The flag is set only after all three
     * steps succeed.
     */
    private void init(Context context, byte[] licenseAsArray, DotFaceParameters dotFaceParameters, InitializationListener initializationListener) throws IOException, NoSuchAlgorithmException {
        Logger.i(TAG, "Initializing DOT Android Face: " + getVersionName() + "...");

        // A second init is rejected through the listener. Call closeAsync first to initialize
        // again.
        if (isInitialized()) {
            initializationListener.onFailure(new InitializationException("Unable to initialize DOT Android Face. It is already initialized."));
            return;
        }

        setupDotFolder(context);
        initIFace(context.getResources(), licenseAsArray);
        createFaceHandler(dotFaceParameters);

        initialized.set(true);

        initializationListener.onSuccess();
    }

    private void initIFace(Resources resources, byte[] licenseAsArray) throws IOException, NoSuchAlgorithmException {
        Logger.i(TAG, "Initializing " + IFace.getInstance().getVersion() + "...");

        // Configuration is applied before models are deployed and before the license is passed to
        // IFace.
        IFaceConfigurator.configure();

        final String modelsPath = deployIFaceModels(resources);

        IFace.getInstance().initWithLicence(licenseAsArray, modelsPath);

        Logger.i(TAG, "IFace initialized successfully.");
    }

    /**
     * Checked and runtime exceptions alike reach the listener as an InitializationException with
     * the original as cause.
     */
    private void initSafely(Context context, byte[] licenseAsArray, DotFaceParameters dotFaceParameters, InitializationListener initializationListener) {
        try {
            init(context, licenseAsArray, dotFaceParameters, initializationListener);
        } catch (Exception e) {
            initializationListener.onFailure(new InitializationException("Unable to initialize DOT Android Face.", e));
        }
    }

    private void setupDotFolder(Context context) {
        createDotFolderInstance(context);
        createDotFolderInFileSystemIfDoesNotExist();
    }

    private void terminateIFace() {
        Logger.i(TAG, "Terminating IFace...");
        IFace.getInstance().terminate();
        Logger.i(TAG, "IFace terminated.");
    }

    /**
     * Waits to finish all currently scheduled actions and then closes the library asynchronously.<br>
     * Releases DOT Android Face resources and closes the current session.
     */
    public void closeAsync(CloseListener closeListener) {
        executor.execute(() -> closeSafely(closeListener));
    }

    /**
     * Returns the IFace HardwareId.
     */
    public String getLicenseId() {
        // Reads straight from IFace and does not consult the initialized flag.
        return IFace.getInstance().getHardwareId();
    }

    /**
     * Checks whether DoT Android Face is initialized.
     *
     * @return {@code true} whether DoT is initialized, {@code false} otherwise
     */
    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Waits to finish all currently scheduled actions and then initializes the library asynchronously.<br>
     * It's the same as {@link DotFace#initAsync(Context, byte[], DotFaceParameters, InitializationListener)}, but passes {@code null} as {@link DotFaceParameters}.
     *
     * @param context             Application context
     * @param licenseAsArray      Content of IFace License file
     * @param initializationListener Callback that's invoked after {@link DotFace} is initialized, or in a case of any problem
     * @see DotFaceParameters
     */
    public void initAsync(Context context, byte[] licenseAsArray, InitializationListener initializationListener) {
        // Same as the four-argument overload with null parameters. It is queued on the same
        // executor, so it waits for earlier init and close calls.
        executor.execute(() -> initSafely(context, licenseAsArray, null, initializationListener));
    }

    /**
     * Waits to finish all currently scheduled actions and then initializes the library asynchronously.<br>
     *
     * @param context             Application context
     * @param licenseAsArray      Content of IFace License file
     * @param dotFaceParameters   Object that configures DOT Android Face functionality
     * @param initializationListener Callback that's invoked after {@link DotFace} is initialized, or in a case of any problem
     * @see DotFaceParameters
     */
    public void initAsync(Context context, byte[] licenseAsArray, DotFaceParameters dotFaceParameters, InitializationListener initializationListener) {
        executor.execute(() -> initSafely(context, licenseAsArray, dotFaceParameters, initializationListener));
    }
}
