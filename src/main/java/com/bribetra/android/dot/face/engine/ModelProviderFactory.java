/*
 * Wires together a SHA-1 MessageDigest, a stream digester and a resource-backed digest checker,
 * then hands that checker to a ModelInstaller. The result is a provider that verifies installed
 * models by SHA-1 before copying them.
 */
package com.bribetra.android.dot.face.engine;

import android.content.res.Resources;

import com.bribetra.android.dot.face.digest.DigesterAdapter;
import com.bribetra.android.dot.face.digest.StreamDigester;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Creates instances of model providers
 */
public final class ModelProviderFactory {

    public ModelProvider createModelProvider(Resources resources, File baseDir) throws NoSuchAlgorithmException {
        // Throws NoSuchAlgorithmException if the platform provides no SHA-1 implementation, and no
        // provider is built.
        MessageDigest digest = MessageDigest.getInstance("SHA-1");

        DigesterAdapter adapter = new DigesterAdapter(digest);
        StreamDigester streamDigester = new StreamDigester(adapter);

        ModelChecker checker = new ResourceDigestChecker(resources, streamDigester);

        return new ModelInstaller(checker, resources, baseDir);
    }

}
