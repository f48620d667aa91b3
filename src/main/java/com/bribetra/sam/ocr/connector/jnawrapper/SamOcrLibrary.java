/*
 * JNA interface whose methods are bound by name to functions exported from a native library, each
 * returning an int status code that SamOcrLibraryAdapter treats as success only when it is 0. JNA
 * passes arguments positionally, so each method's parameter order and Java types must match the
 * native signature; a mismatch is not detected and corrupts the call. Results come back through
 * by-reference parameters and caller-allocated arrays rather than through return values.
 */
package com.bribetra.sam.ocr.connector.jnawrapper;

import com.bribetra.sam.ocr.connector.jnawrapper.struct.SamColorImage;
import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * Method names must stay identical to the exported symbols, since Native.load is called without a
 * function mapper; a renamed method fails only when it is first invoked.
 */
public interface SamOcrLibrary extends Library {

  int samConvertImage(
      Pointer image,
      int targetImageWidth,
      int targetImageHeight,
      int offsetX,
      int offsetY,
      int imageColorSpace,
      SamColorImage samColorImage
  );

  int samCreateDocumentAlignmentTemplate(
      Pointer imageData,
      String templateId,
      int templateVersion,
      int imageBitsPerPixel,
      Pointer imageBuffer,
      IntByReference bufSize
  );

  int samCreateDocumentMatchingTemplate(
      Pointer imageData,
      String templateId,
      int templateVersion,
      int imageBitsPerPixel,
      Pointer imageBuffer,
      IntByReference bufSize
  );

  int samCropC(
      SamColorImage srcSamColorImage,
      int xpos,
      int ypos,
      SamColorImage dstSamColorImage,
      double angleRad,
      int targetAspectRatio
  );

  /**
   * JNA copies primitive arrays such as cornerPoints into native memory for the call and back
   * afterwards, so they can carry outputs; the native side never sees the Java length, so the
   * caller has to size them.
   */
  int samDetectDocumentC(
      SamColorImage samColorImage,
      int width,
      int height,
      int[] cornerPoints,
      IntByReference found,
      DoubleByReference confidence
  );

  int samFinalizeDocumentModel(Pointer tag);

  int samFinalizeMatching(Pointer handle);

  /**
   * IntByReference values such as resultIndex and resultScore are single-int slots: JNA passes
   * their address and the caller reads them with getValue after the call.
   */
  int samFind(
      Pointer matchingContext,
      ByteByReference[] templates,
      int templateCount,
      int minScore,
      int flags,
      IntByReference resultIndex,
      IntByReference resultScore
  );

  int samGetAlignmentTemplateAspectRatio(
      Pointer templateData,
      DoubleByReference ratio
  );

  int samGetDocumentAlignmentImage(
      Pointer tag,
      SamColorImage samColorImage
  );

  int samGetDocumentAuthenticity(
      Pointer tag,
      int gridIdx,
      IntByReference score
  );

  int samGetDocumentColorProfileSimilarity(
      Pointer tag,
      IntByReference score
  );

  int samGetDocumentImageCornerPoints(
      int imageWidth,
      int imageHeight,
      int[] alignmentCorners,
      double imageScaleFactor,
      int[] cornerPointsX,
      int[] cornerPointsY
  );

  int samGetDocumentLabelAuthenticity(
      Pointer tag,
      int idx,
      IntByReference value,
      IntByReference confidence,
      IntByReference valuesCount
  );

  int samGetDocumentMatchingImage(
      Pointer tag,
      SamColorImage samColorImage
  );

  /**
   * Pointer[] arguments are handed over as native pointer arrays and read back after the call, so
   * pointers written by the native side appear in values, confidences, charactersX and
   * charactersY; samGetDocumentLabelText below takes exactly the same parameter list.
   */
  int samGetDocumentText(
      Pointer tag,
      int count,
      int[] indices,
      int maxLines,
      int maxLineLength,
      int maxCharacters,
      Pointer[] values,
      Pointer[] confidences,
      Pointer[] charactersX,
      Pointer[] charactersY,
      int[] lineLengths,
      int[] lineCounts
  );

  int samGetDocumentLabelText(
      Pointer tag,
      int count,
      int[] indices,
      int maxLines,
      int maxLineLength,
      int maxCharacters,
      Pointer[] values,
      Pointer[] confidences,
      Pointer[] charactersX,
      Pointer[] charactersY,
      int[] lineLengths,
      int[] lineCounts
  );

  int samGetDocumentTextBoxAuthenticity(
      Pointer tag,
      int idx,
      IntByReference value,
      IntByReference confidence,
      IntByReference valuesCount
  );

  int samGetDocumentTextBoxImage(
      Pointer tag,
      int idx,
      double value,
      int confidence,
      SamColorImage samColorImage
  );

  int samGetDocumentLabelImage(
      Pointer tag,
      int idx,
      double value,
      int confidence,
      SamColorImage img
  );

  /**
   * A Java char[] is mapped by JNA to a wchar_t array, not to a byte array.
   */
  int samGetImageParameters(
      SamColorImage image,
      IntByReference xres,
      IntByReference yres,
      IntByReference components,
      char[] colorSpace
  );

  int samGetVersion(
      IntByReference major,
      IntByReference minor,
      IntByReference patch
  );

  int samInit();

  int samMatchDocument(
      SamColorImage image,
      Pointer context,
      ByteByReference[] matchingTemplates,
      ByteByReference[] alignmentTemplates,
      int templateCount,
      int flags,
      int threshold,
      IntByReference templateIndex,
      IntByReference score,
      IntByReference width,
      IntByReference height,
      int[] cornerPoints
  );

  /**
   * handle receives a native pointer through its PointerByReference; its getValue result is a
   * Pointer of the type that the tag and handle parameters of the other methods take.
   */
  int samPrepareDocumentModel(
      PointerByReference handle,
      int flags,
      int optFlags
  );

  int samPrepareMatchingC(
      SamColorImage image,
      IntByReference resultSize,
      int flags,
      PointerByReference matchingContext
  );

  int samRescaleCornerPoints(
      int[] cornerPoints,
      int[] rescaledCornerPoints,
      double scaleFactor
  );

  int samResizeC(
      SamColorImage inSamColorImage,
      SamColorImage targetSamColorImage
  );

  int samSetDocumentAlignmentTemplate(
      Pointer tag,
      Pointer templ
  );

  int samSetDocumentImage(
          Pointer handle,
          SamColorImage originalImage,
          int[] alignmentCornerX,
          double imageScaleFactor
  );

  /**
   * String and String[] arguments are converted by JNA to native char strings using its default
   * encoding.
   */
  int samSetDocumentLabels(Pointer tag,
                           int[] rectangles,
                           int labelCount,
                           String[] labelNames,
                           double[] labelScales,
                           int[] labelTypes,
                           int[] labelFlags,
                           String[] labelValues
  );

  int samSetDocumentMatchingTemplate(
      Pointer tag,
      Pointer templ
  );

  int samSetDocumentProperties(
      Pointer tag,
      String lang,
      String codepage
  );

  int samSetDocumentReferenceImage(
      Pointer tag,
      SamColorImage samColorImage
  );

  int samSetDocumentTextBoxes(
      Pointer tag,
      int[] rectangles,
      int textBoxCount,
      double[] scales,
      int[] textTypes,
      int[] lineCounts,
      int[] flags,
      String[] names
  );

  int samSetDocumentTextModels(
      Pointer tag,
      ByteByReference[] modelBuf,
      int modelBufLen,
      ByteByReference[] wordBuf,
      int wordBufLen
  );

  int samSetLogger(
      String fileName,
      int logLevel
  );

  int samWarpPerspectiveC(
      SamColorImage inSamColorImage,
      int[] inCornerPoints,
      SamColorImage outSamColorImage,
      int[] outCornerPoints,
      int flags
  );
}
