// Stand-in for the native face engine's Java layer, which cannot be had here: a detected face, which only the engine produces.
package com.bribetra.iface;

import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.enums.FaceAttributeId;
import com.bribetra.iface.enums.KeypointID;

public interface Face {

    float getAttribute(FaceAttributeId attributeId);

    ConditionsInfo[] evaluateConditions(String conditions);

    ConditionsInfo[] evaluateConditionsFailFast(String conditions);

    RawBGRImage getCropImage();

    Keypoint[] getKeypoints(KeypointID... keypointIds);

    byte[] createTemplate();

    FaceHandler getDefaultFaceHandler();

    BasicInfo getBasicInfo();

    interface BasicInfo {

        float getScore();

        Position getLeftEye();

        Position getRightEye();
    }
}
