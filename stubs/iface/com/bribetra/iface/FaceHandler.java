// Stand-in for the native face engine's Java layer, which cannot be had here: detection, templates and parameters.
// A handler can only be made once the engine runs, which it never does here.
package com.bribetra.iface;

import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.enums.Parameter;

public class FaceHandler {

    public FaceHandler() {
        throw IFace.notInitialized();
    }

    public String getParam(Parameter parameter) {
        throw IFace.notInitialized();
    }

    public void setParam(Parameter parameter, String value) {
        throw IFace.notInitialized();
    }

    public Face[] detect(RawBGRImage image, int minFaceSize, int maxFaceSize, int maxFaces) {
        throw IFace.notInitialized();
    }

    public TemplateInfo getTemplateInfo(byte[] template) {
        throw IFace.notInitialized();
    }

    public float matchTemplates(byte[] probeTemplate, byte[] referenceTemplate) {
        throw IFace.notInitialized();
    }

    public void close() {
    }
}
