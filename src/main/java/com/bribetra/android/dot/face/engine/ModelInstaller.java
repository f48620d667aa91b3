/*
 * Copies each FaceModel resource into an "iface-models" subdirectory of the base directory,
 * skipping models whose installed file already matches its stored digest. prepare must run before
 * getDirectory. It builds the directory path, creates the directory if absent, then checks and
 * writes each model in enum order. The first IOException stops the loop, and later models are left
 * uninstalled.
 */
package com.bribetra.android.dot.face.engine;

import android.content.res.Resources;

import com.bribetra.android.dot.face.resources.RawResourceWriter;
import com.bribetra.android.dot.face.resources.ResourceWriter;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * Installs required models to appropriate places within app space.
 * </p>
 */
public class ModelInstaller implements ModelProvider {

    private final ModelChecker checker;
    private final File baseDir;

    /**
     * Stays null until prepare runs initDirectory, so getDirectory returns null before that.
     */
    private File modelDir;

    private final ResourceWriter resourceCopier;

    public ModelInstaller(ModelChecker checker, Resources resources, File baseDir) {
        this.checker = checker;
        this.baseDir = baseDir;

        resourceCopier = new RawResourceWriter(resources);
    }

    private void installModel(FaceModel model) throws IOException {
        File target = new File(modelDir, model.getFilename());

        // A missing file makes the checker return false, so first-time installs and corrupted
        // files both fall through to the copy.
        if (isUpToDate(target, model.getDigestResourceId()))
            return;

        // Writes the model resource to the target file, so the next prepare should find it up to
        // date.
        resourceCopier.writeResourceToFile(model.getResourceId(), target);
    }

    private boolean isUpToDate(File file, int digestResourceId) throws IOException {
        return checker.matchesDigest(file, digestResourceId);
    }

    private void installAll() throws IOException {
        for (FaceModel faceModel : FaceModel.values()) {
            installModel(faceModel);
        }
    }

    private void ensureDirectory() {
        if (!modelDir.exists())
            modelDir.mkdir();
    }

    private void initDirectory() {
        modelDir = new File(baseDir, "iface-models");
    }

    private void setUp() {
        initDirectory();
        ensureDirectory();
    }

    @Override
    public void prepare() throws IOException {
        // The directory must exist before installAll, because each model's target file is created
        // inside it.
        setUp();
        installAll();
    }

    @Override
    public File getDirectory() {
        return modelDir;
    }
}
