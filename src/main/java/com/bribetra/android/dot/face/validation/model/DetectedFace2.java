/*
 * Wraps a face found by the face engine together with the photo it came from. Eye distance, both
 * eye positions and three keypoints are read once at creation. The stored eye center is the
 * midpoint of the eyes, moved down by a quarter of the eye distance.
 */
package com.bribetra.android.dot.face.validation.model;

import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.commons.geom.Point;
import com.bribetra.iface.Face;
import com.bribetra.iface.Keypoint;
import com.bribetra.iface.enums.FaceAttributeId;
import com.bribetra.iface.enums.KeypointID;

import java.text.MessageFormat;

public class DetectedFace2 {
    private final Face face;
    private final Point noseTip;
    private final Point mouthLeftCorner;
    private final Point mouthRightCorner;
    private final Point eyeCenter;
    private int eyeDistance;

    private final Photo photo;

    private DetectedFace2(Face face, Photo photo, int eyeDistance, Point leftEye, Point rightEye, Point noseTip, Point mouthLeftCorner, Point mouthRightCorner) {
        this.face = face;
        this.photo = photo;
        // Must be set before computeEyeCenter runs below, because it reads getEyeDistance;
        // otherwise the downward shift would use 0.
        this.eyeDistance = eyeDistance;

        this.noseTip = noseTip;
        this.mouthLeftCorner = mouthLeftCorner;
        this.mouthRightCorner = mouthRightCorner;

        this.eyeCenter = computeEyeCenter(leftEye, rightEye);
    }

    public static DetectedFace2 create(Face face, Photo photo) {
        int eyeDistance = (int) face.getAttribute(FaceAttributeId.EYE_DISTANCE);
        // The array is read in the order the IDs are requested: nose tip, left mouth corner, right
        // mouth corner.
        Keypoint[] keypoints = face.getKeypoints(KeypointID.FACE_NOSE_TIP, KeypointID.FACE_MOUTH_LEFT_CORNER, KeypointID.FACE_MOUTH_RIGHT_CORNER);
        return new DetectedFace2(
                face,
                photo,
                eyeDistance,
                face.getBasicInfo().getLeftEye().toPoint(),
                face.getBasicInfo().getRightEye().toPoint(),
                keypoints[0].getPos().toPoint(),
                keypoints[1].getPos().toPoint(),
                keypoints[2].getPos().toPoint());
    }

    /**
     * Example: eyes at (100,200) and (140,204) with eye distance 42 give the midpoint (120,202).
     * Adding 42/4 = 10 in integer division yields (120,212).
     */
    private Point computeEyeCenter(Point leftEye, Point rightEye) {
        return new Point((leftEye.getX() + rightEye.getX()) / 2,
                (leftEye.getY() + rightEye.getY()) / 2 + getEyeDistance() / 4);
    }

    public int getEyeDistance() {
        return eyeDistance;
    }

    public Face getFace() {
        return face;
    }

    public Point getEyeCenter() {
        return eyeCenter;
    }

    public Photo getPhoto() {
        return photo;
    }

    @Override
    public String toString() {
        // The braces are quoted because MessageFormat treats them as argument markers; the eye
        // center and eye distance are not printed.
        return MessageFormat.format(
                "DetectedFace'{'face={0}, noseTip={1}, mouthLeftCorner={2}, mouthRightCorner={3}, photo={4}'}'",
                face, noseTip, mouthLeftCorner, mouthRightCorner, photo);
    }
}
