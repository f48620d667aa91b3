/*
 * Converts a captured Photo into a BGR raw image, choosing the decoder by the photo's format.
 */
package com.bribetra.android.dot.face.imaging;

import android.graphics.Bitmap;

import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.utils.Bitmaps;
import com.bribetra.commons.android.RawImageUtils;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.ConvertorYUV;

public class PhotoConverter {

    public static RawBGRImage toRawBgrImage(Photo photo) {
        switch (photo.getImageFormat()) {
            // YUV data is converted as NV21 at the photo's stored size, applying its rotation.
            case YUV:
                return ConvertorYUV.getInstance()
                        .toBgrNV21(
                                photo.getData(),
                                photo.getImageSize().getWidth(),
                                photo.getImageSize().getHeight(),
                                photo.getRotation(),
                                false);
            case JPEG:
                Bitmap bitmap;

                // decode at about 1280 px on the longer side when scale < 0.5
                if (photo.getScale().doubleValue() < 0.5) {
                    // Example: a 4000x3000 JPEG with scale 0.32 is decoded at 1280x960; a scale of
                    // 0.5 or more decodes at full size.
                    bitmap = Bitmaps.fromJpeg(
                            photo.getData(),
                            (int) (photo.getImageSize().getWidth() * photo.getScale().doubleValue()),
                            (int) (photo.getImageSize().getHeight() * photo.getScale().doubleValue()));
                } else {
                    bitmap = Bitmaps.fromJpeg(photo.getData());
                }

                return RawImageUtils.toRawBGRImage(bitmap);

            default:
                // Any other format fails with a RuntimeException naming it.
                throw new RuntimeException("Unsupported format: " + photo.getImageFormat());
        }
    }

}
