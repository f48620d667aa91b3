/*
 * Bitmap helpers for encoding, scaling, rotating and reading EXIF orientation. Bitmaps encode to
 * bytes (JPEG by default) or to Base64 PNG text, and Base64 text decodes back through
 * BitmapFactory. getImageOrientation turns a Uri's EXIF orientation tag into degrees through
 * getDegrees, and that angle suits rotate.
 */
package app.common.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.math.min
import kotlin.math.roundToInt

fun Bitmap.bitmapToBytes(compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): ByteArray {
    val outputStream = ByteArrayOutputStream()
    compress(compressFormat, 100, outputStream)
    return outputStream.toByteArray()
}

/**
 * Fits the bitmap inside a maxImageSize square while keeping its aspect ratio, and the smaller
 * ratio wins. For example, 4000x3000 with 1000 gives ratio 0.25 and a 1000x750 result. A ratio
 * above 1 upscales.
 */
fun Bitmap.scaleTo(maxImageSize: Float): Bitmap {
    val ratio = min(
        maxImageSize / width,
        maxImageSize / height
    )
    val newWidth = (width * ratio).roundToInt()
    val newHeight = (ratio * height).roundToInt()

    return Bitmap.createScaledBitmap(
        this, newWidth, newHeight, false
    )
}

fun Bitmap.toBase64(): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    return Base64.encodeToString(byteArray, Base64.DEFAULT)
}

fun String.toBitmap(): Bitmap {
    val bytes = Base64.decode(this, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

fun Bitmap.rotate(degrees: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(degrees) }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun Context.getImageOrientation(uri: Uri): Int {
    try {
        // Below API 24, ExifInterface is built from the Uri's file path, so the Uri must carry a
        // path. From N onward it reads the content stream instead.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val exif = ExifInterface(uri.path!!)
            return getDegrees(
                exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            )
        } else {
            contentResolver.openInputStream(uri)?.let { input ->
                val exif = ExifInterface(input)
                input.use {
                    return getDegrees(
                        exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                    )
                }
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    // An IOException or a null input stream falls through to 0 degrees.
    return 0
}

private fun getDegrees(orientation: Int) =
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
