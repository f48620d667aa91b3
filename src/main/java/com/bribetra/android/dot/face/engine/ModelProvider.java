package com.bribetra.android.dot.face.engine;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * Callers must call prepare before getDirectory. The installer returns null until prepare has run.
 */
public interface ModelProvider {
    /**
     * Gives the model provider chance to prepare itself before usage.
     * It may install some data and checks in this method.
     */
    void prepare() throws IOException, NoSuchAlgorithmException;

    /**
     *
     * @return directory, containing model files
     */
    File getDirectory();
}
