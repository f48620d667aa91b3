package com.bribetra.android.dot.face.facedetection;

import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.engine.FaceHandlerFactory;
import com.bribetra.android.dot.face.dto.IntPair;
import com.bribetra.android.dot.face.facemodel.DetectedFace;
import com.bribetra.android.dot.face.facemodel.FaceImage;
import com.bribetra.android.dot.face.imaging.FaceSizeCalculator;
import com.bribetra.commons.android.RawImageUtils;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.Face;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to detect faces in image and create {@link DetectedFace} for upper layers.
 */
public class FaceDetector {
    private static final String TAG = LogTag.createTag(FaceDetector.class);

    /**
     * Detects faces on input FaceImage.
     *
     * @param faceImage    {@link FaceImage} where faces are detected. see {@link FaceImage#getMinFaceSizeRatio()} and {@link FaceImage#getMaxFaceSizeRatio()}
     * @param maxResults   maximum number of faces returned
     * @return list of detected faces. see {@link DetectedFace#createCroppedImage()}, {@link DetectedFace#createTemplate()}, {@link DetectedFace#createIcaoAttributes(List)}, {@link DetectedFace#createFaceAttributes(List)} and {@link DetectedFace#createFullImage()} that allow you to create and extract what you want.
     */
    public List<DetectedFace> detectFaces(FaceImage faceImage, int maxResults) {
        // The bitmap is converted once, and every DetectedFace built below shares this same
        // RawBGRImage. createFullImage therefore returns the whole frame for each face.
        RawBGRImage rawBGRImage = RawImageUtils.toRawBGRImage(faceImage.getBitmap());

        // The ratios become a pixel face-size range based on the image width alone. The image
        // height is not passed.
        IntPair sizeRange = FaceSizeCalculator.computeSizeRangeForSize(
                FaceHandlerFactory.getInstance(),
                rawBGRImage.width,
                faceImage.getMinFaceSizeRatio(),
                faceImage.getMaxFaceSizeRatio());

        // maxResults is passed to the detector unchanged, so the limit is applied there and not in
        // this class.
        Face[] faces = FaceHandlerFactory.getInstance().detect(rawBGRImage, sizeRange.getFirst(), sizeRange.getSecond(), maxResults);

        List<DetectedFace> detectedFaces = new ArrayList<>();
        // The list keeps the detector's order. If no face is found, the result is an empty list,
        // never null.
        for (Face face : faces) {
            detectedFaces.add(new DetectedFace(rawBGRImage, face));
        }
        return detectedFaces;
    }
}
