/*
 * Lazily created singleton that loads the native library once and exposes every method of
 * SamOcrLibrary as a same-named void method with the same arguments. Each forwarding method passes
 * the native int status to check, which returns on 0 and otherwise throws
 * SamOcrJnaWrapperException, so callers never handle status codes, and any out-parameters read
 * after a normal return come from a call that reported success. getInstance is the only way to
 * obtain an instance, since the constructor is private and does the loading.
 */
package com.bribetra.sam.ocr.connector.jnawrapper;

import com.bribetra.sam.ocr.connector.jnawrapper.struct.SamColorImage;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public final class SamOcrLibraryAdapter {

    /**
     * volatile is required for the double-checked locking in getInstance: without it another
     * thread could see a non-null reference before the constructor's write of samOcrLibrary is
     * visible.
     */
    private static volatile SamOcrLibraryAdapter INSTANCE;

    /**
     * JNA proxy implementing SamOcrLibrary; every native call in this class goes through it.
     */
    private final SamOcrLibrary samOcrLibrary;

    private SamOcrLibraryAdapter() {
        // Native.load resolves the platform-specific file name for "sam" (for example libsam.so or
        // sam.dll) on the JNA and system library paths; if that fails, the error escapes the
        // constructor, INSTANCE stays null and the next getInstance call tries again.
        this.samOcrLibrary = Native.load("sam", SamOcrLibrary.class);
    }

    public static SamOcrLibraryAdapter getInstance() {
        // The first check without locking keeps the path after initialization free of
        // synchronization; the second check inside the lock stops two threads that both saw null
        // from loading twice.
        if (INSTANCE == null) {
            synchronized (SamOcrLibraryAdapter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SamOcrLibraryAdapter();
                }
            }
        }
        return INSTANCE;
    }

    public void samConvertImage(final Pointer image, final int targetImageWidth, final int targetImageHeight, final int offsetX, final int offsetY, final int imageColorSpace, final SamColorImage samColorImage) {
        // Every forwarding method has this shape: call through with the arguments unchanged, then
        // check the status, so sizing rules for arrays and buffers are those of the native
        // function.
        check(samOcrLibrary.samConvertImage(image, targetImageWidth, targetImageHeight, offsetX, offsetY, imageColorSpace, samColorImage));
    }

    public void samCreateDocumentAlignmentTemplate(final Pointer imageData, final String templateId, final int templateVersion, final int imageBitsPerPixel, final Pointer imageBuffer, final IntByReference bufSize) {
        // bufSize and the other by-reference arguments are handed straight through; read them only
        // after a normal return, because a non-zero status throws first.
        check(samOcrLibrary.samCreateDocumentAlignmentTemplate(imageData, templateId, templateVersion, imageBitsPerPixel, imageBuffer, bufSize));
    }

    public void samCreateDocumentMatchingTemplate(final Pointer imageData, final String templateId, final int templateVersion, final int imageBitsPerPixel, final Pointer imageBuffer, final IntByReference bufSize) {
        check(samOcrLibrary.samCreateDocumentMatchingTemplate(imageData, templateId, templateVersion, imageBitsPerPixel, imageBuffer, bufSize));
    }

    public void samCropC(final SamColorImage srcSamColorImage, final int xpos, final int ypos, final SamColorImage dstSamColorImage, final double angleRad, final int targetAspectRatio) {
        check(samOcrLibrary.samCropC(srcSamColorImage, xpos, ypos, dstSamColorImage, angleRad, targetAspectRatio));
    }

    public void samDetectDocumentC(final SamColorImage samColorImage, final int width, final int height, final int[] cornerPoints, final IntByReference found, final DoubleByReference confidence) {
        check(samOcrLibrary.samDetectDocumentC(samColorImage, width, height, cornerPoints, found, confidence));
    }

    public void samFinalizeDocumentModel(final Pointer tag) {
        check(samOcrLibrary.samFinalizeDocumentModel(tag));
    }

    public void samFinalizeMatching(final Pointer handle) {
        check(samOcrLibrary.samFinalizeMatching(handle));
    }

    public void samFind(final Pointer matchingContext, final ByteByReference[] templates, final int templateCount, final int minScore, final int flags, final IntByReference resultIndex, final IntByReference resultScore) {
        check(samOcrLibrary.samFind(matchingContext, templates, templateCount, minScore, flags, resultIndex, resultScore));
    }

    public void samGetAlignmentTemplateAspectRatio(final Pointer templateData, final DoubleByReference ratio) {
        check(samOcrLibrary.samGetAlignmentTemplateAspectRatio(templateData, ratio));
    }

    public void samGetDocumentAlignmentImage(final Pointer tag, final SamColorImage samColorImage) {
        check(samOcrLibrary.samGetDocumentAlignmentImage(tag, samColorImage));
    }

    public void samGetDocumentAuthenticity(final Pointer tag, final int gridIdx, final IntByReference score) {
        check(samOcrLibrary.samGetDocumentAuthenticity(tag, gridIdx, score));
    }

    public void samGetDocumentColorProfileSimilarity(final Pointer tag, final IntByReference score) {
        check(samOcrLibrary.samGetDocumentColorProfileSimilarity(tag, score));
    }

    public void samGetDocumentImageCornerPoints(final int imageWidth, final int imageHeight, final int[] alignmentCorners, final double imageScaleFactor, final int[] cornerPointsX, final int[] cornerPointsY) {
        check(samOcrLibrary.samGetDocumentImageCornerPoints(imageWidth, imageHeight, alignmentCorners, imageScaleFactor, cornerPointsX, cornerPointsY));
    }

    public void samGetDocumentLabelAuthenticity(final Pointer tag, final int idx, final IntByReference value, final IntByReference confidence, final IntByReference valuesCount) {
        check(samOcrLibrary.samGetDocumentLabelAuthenticity(tag, idx, value, confidence, valuesCount));
    }

    public void samGetDocumentMatchingImage(final Pointer tag, final SamColorImage samColorImage) {
        check(samOcrLibrary.samGetDocumentMatchingImage(tag, samColorImage));
    }

    public void samGetDocumentText(final Pointer tag, final int count, final int[] indices, final int maxLines, final int maxLineLength, final int maxCharacters, final Pointer[] values, final Pointer[] confidences, final Pointer[] charactersX, final Pointer[] charactersY, final int[] lineLengths, final int[] lineCounts) {
        // JNA writes the Pointer[] and int[] arrays back as soon as the native call returns,
        // before check runs, so on a non-zero status the arrays may already hold native writes and
        // their contents should not be read as results.
        check(samOcrLibrary.samGetDocumentText(tag, count, indices, maxLines, maxLineLength, maxCharacters, values, confidences, charactersX, charactersY, lineLengths, lineCounts));
    }

    public void samGetDocumentLabelText(final Pointer tag, final int count, final int[] indices, final int maxLines, final int maxLineLength, final int maxCharacters, final Pointer[] values, final Pointer[] confidences, final Pointer[] charactersX, final Pointer[] charactersY, final int[] lineLengths, final int[] lineCounts) {
        check(samOcrLibrary.samGetDocumentLabelText(tag, count, indices, maxLines, maxLineLength, maxCharacters, values, confidences, charactersX, charactersY, lineLengths, lineCounts));
    }

    public void samGetDocumentTextBoxAuthenticity(final Pointer tag, final int idx, final IntByReference value, final IntByReference confidence, final IntByReference valuesCount) {
        check(samOcrLibrary.samGetDocumentTextBoxAuthenticity(tag, idx, value, confidence, valuesCount));
    }

    public void samGetDocumentTextBoxImage(final Pointer tag, final int idx, final double value, final int confidence, final SamColorImage samColorImage) {
        check(samOcrLibrary.samGetDocumentTextBoxImage(tag, idx, value, confidence, samColorImage));
    }

    public void samGetDocumentLabelImage(final Pointer tag, final int idx, final double value, final int confidence, final SamColorImage img) {
        check(samOcrLibrary.samGetDocumentLabelImage(tag, idx, value, confidence, img));
    }

    public void samGetImageParameters(final SamColorImage image, final IntByReference xres, final IntByReference yres, final IntByReference components, final char[] colorSpace) {
        check(samOcrLibrary.samGetImageParameters(image, xres, yres, components, colorSpace));
    }

    public void samGetVersion(final IntByReference major, final IntByReference minor, final IntByReference patch) {
        check(samOcrLibrary.samGetVersion(major, minor, patch));
    }

    public void samInit() {
        // Loading the library in getInstance does not call samInit, and nothing in this class
        // calls it on its own, so the caller decides when it runs.
        check(samOcrLibrary.samInit());
    }

    public void samMatchDocument(final SamColorImage image, final Pointer context, final ByteByReference[] matchingTemplates, final ByteByReference[] alignmentTemplates, final int templateCount, final int flags, final int threshold, final IntByReference templateIndex, final IntByReference score, final IntByReference width, final IntByReference height, final int[] cornerPoints) {
        check(samOcrLibrary.samMatchDocument(image, context, matchingTemplates, alignmentTemplates, templateCount, flags, threshold, templateIndex, score, width, height, cornerPoints));
    }

    public void samPrepareDocumentModel(final PointerByReference handle, final int flags, final int optFlags) {
        // On a zero status, handle holds the native pointer that the tag and handle methods
        // accept; on any other status the exception is thrown before the caller can read it.
        check(samOcrLibrary.samPrepareDocumentModel(handle, flags, optFlags));
    }

    public void samPrepareMatchingC(final SamColorImage image, final IntByReference resultSize, final int flags, final PointerByReference matchingContext) {
        check(samOcrLibrary.samPrepareMatchingC(image, resultSize, flags, matchingContext));
    }

    public void samRescaleCornerPoints(final int[] cornerPoints, final int[] rescaledCornerPoints, final double scaleFactor) {
        check(samOcrLibrary.samRescaleCornerPoints(cornerPoints, rescaledCornerPoints, scaleFactor));
    }

    public void samResizeC(final SamColorImage inSamColorImage, final SamColorImage targetSamColorImage) {
        check(samOcrLibrary.samResizeC(inSamColorImage, targetSamColorImage));
    }

    public void samSetDocumentMatchingTemplate(final Pointer tag, final Pointer templ) {
        check(samOcrLibrary.samSetDocumentMatchingTemplate(tag, templ));
    }

    public void samSetDocumentReferenceImage(final Pointer tag, final SamColorImage samColorImage) {
        check(samOcrLibrary.samSetDocumentReferenceImage(tag, samColorImage));
    }

    public void samSetDocumentProperties(final Pointer tag, final String lang, final String codepage) {
        check(samOcrLibrary.samSetDocumentProperties(tag, lang, codepage));
    }

    public void samSetDocumentTextBoxes(Pointer tag, int[] rectangles, int textBoxCount, double[] scales, int[] textTypes, int[] lineCounts, int[] flags, String[] names) {
        // Nothing here checks the arrays' lengths against textBoxCount; the native side receives
        // only their addresses together with this count.
        check(samOcrLibrary.samSetDocumentTextBoxes(tag, rectangles, textBoxCount, scales, textTypes, lineCounts, flags, names));
    }

    public void samSetDocumentTextModels(Pointer tag, ByteByReference[] modelBuf, int modelBufLen, ByteByReference[] wordBuf, int wordBufLen) {
        check(samOcrLibrary.samSetDocumentTextModels(tag, modelBuf, modelBufLen, wordBuf, wordBufLen));
    }

    public void samSetDocumentAlignmentTemplate(final Pointer tag, final Pointer templ) {
        check(samOcrLibrary.samSetDocumentAlignmentTemplate(tag, templ));
    }

    public void samSetDocumentImage(Pointer handle, SamColorImage originalImage, int[] alignmentCornerX, double imageScaleFactor) {
        check(samOcrLibrary.samSetDocumentImage(handle, originalImage, alignmentCornerX, imageScaleFactor));
    }

    public void samSetDocumentLabels(Pointer tag, int[] rectangles, int labelCount, String[] labelNames, double[] labelScales, int[] labelTypes, int[] labelFlags, String[] labelValues) {
        check(samOcrLibrary.samSetDocumentLabels(tag, rectangles, labelCount, labelNames, labelScales, labelTypes, labelFlags, labelValues));
    }

    public void samSetLogger(final String fileName, final int logLevel) {
        check(samOcrLibrary.samSetLogger(fileName, logLevel));
    }

    public void samWarpPerspectiveC(final SamColorImage inSamColorImage, final int[] inCornerPoints, final SamColorImage outSamColorImage, final int[] outCornerPoints, final int flags) {
        // inCornerPoints and outCornerPoints are both copied to native memory and back, so either
        // may carry native writes back to the caller.
        check(samOcrLibrary.samWarpPerspectiveC(inSamColorImage, inCornerPoints, outSamColorImage, outCornerPoints, flags));
    }

    /**
     * Turns a native status into an exception: 0 returns normally, anything else is looked up with
     * Error.valueOf. For example 12 gives the message "SAM_ERROR_TEMPLATE_NOT_FINALIZED (Error
     * code: 12)" with that constant attached, while 7 gives "Unknown error code: 7" with a null
     * Error.
     */
    private static void check(final int errorCode) {
        if (errorCode != 0) {
            // Error here resolves to this package's enum, not java.lang.Error, because
            // same-package types take precedence over the implicit java.lang import.
            final Error error = Error.valueOf(errorCode);

            final String message;
            if (error != null) {
                message = error.name() + " (Error code: " + error.getCode() + ")";
            } else {
                message = "Unknown error code: " + errorCode;
            }

            // Thrown unchecked, so none of the forwarding methods declare it; callers that need to
            // react to a specific failure read getError, which may be null.
            throw new SamOcrJnaWrapperException(message, error);
        }
    }
}
