package com.bribetra.android.dot.face.facemodel;

/**
 * Contains template data and version of the used algorithm.
 */
public class FaceTemplateData {
    /**
     * The array is handed out as held. Callers share it with the cached template in DetectedFace.
     */
    private byte[] template;
    private String version;

    /**
     * The constructor is package-private, so only facemodel classes can create instances.
     */
    FaceTemplateData(byte[] template, String version) {
        this.template = template;
        this.version = version;
    }

    /**
     * Returns face's template.
     *
     * @return template
     */
    public byte[] getTemplate() {
        return template;
    }

    /**
     * Returns used algorithm version.
     *
     * @return used algorithm version
     */
    public String getVersion() {
        return version;
    }
}
