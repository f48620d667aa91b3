package dot.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import app.common.extensions.getImageOrientation
import app.common.extensions.rotate
import java.io.File
import java.io.FileOutputStream

/**
 * Image file helpers for the capture screens and the uploads: temp JPEG files, resizing, EXIF
 * rotation and base64 encoding of what a URI points at.
 */
object Utils {

    fun getTempFile(ctx: Context?): File = File.createTempFile("img_", ".jpg", ctx?.cacheDir)

    fun getBase64(ctx: Context?, uri: Uri): String =
        Base64.encodeToString(ctx!!.contentResolver.openInputStream(uri)!!.use { it.readBytes() }, Base64.NO_WRAP)

    /**
     * An image not wider than maxWidth is returned as it is; a wider one is scaled down, keeping
     * its aspect ratio, into a new temp JPEG.
     */
    fun resizeImage(uri: Uri, maxWidth: Int, ctx: Context): Uri {
        val bitmap = decode(uri, ctx)
        if (bitmap.width <= maxWidth) return uri
        val height = (bitmap.height.toLong() * maxWidth / bitmap.width).toInt().coerceAtLeast(1)
        return saveToTemp(Bitmap.createScaledBitmap(bitmap, maxWidth, height, true), ctx)
    }

    /**
     * Turns the image upright as its EXIF orientation says, into a new temp JPEG; an upright image
     * is returned as it is.
     */
    fun rotateExif(uri: Uri, ctx: Context): Uri {
        val degrees = ctx.getImageOrientation(uri)
        return if (degrees == 0) uri else saveToTemp(decode(uri, ctx).rotate(degrees.toFloat()), ctx)
    }

    fun saveBitmapAsJpeg(bitmap: Bitmap, uri: Uri) {
        FileOutputStream(File(uri.path!!)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun decode(uri: Uri, ctx: Context): Bitmap =
        ctx.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            ?: error("Not an image: $uri")

    private fun saveToTemp(bitmap: Bitmap, ctx: Context): Uri =
        Uri.fromFile(getTempFile(ctx)).also { saveBitmapAsJpeg(bitmap, it) }
}
