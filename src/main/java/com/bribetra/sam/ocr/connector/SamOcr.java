/*
 * Runs image work through the native library adapter: conversion, resizing, cropping and document
 * detection, plus a quality estimate done in Java. Each native method turns RawImage bytes into a
 * SamColorImage backed by JNA memory and sizes the output image itself. One or more adapter calls
 * then fill that output, and its bytes are copied back into a new RawImage. Every native image
 * this class builds has four channels. getImageParameters reads the bytes in Java and makes no
 * native call.
 */
package com.bribetra.sam.ocr.connector;

import com.bribetra.sam.ocr.connector.dto.CardCorners;
import com.bribetra.sam.ocr.connector.dto.DetectedDocument;
import com.bribetra.sam.ocr.connector.dto.DetectionImageInfo;
import com.bribetra.sam.ocr.connector.dto.Image;
import com.bribetra.sam.ocr.connector.dto.ImageParameters;
import com.bribetra.sam.ocr.connector.dto.Point;
import com.bribetra.sam.ocr.connector.dto.RawImage;
import com.bribetra.sam.ocr.connector.dto.Rectangle;
import com.bribetra.sam.ocr.connector.image.ImageRotation;
import com.bribetra.sam.ocr.connector.jnawrapper.SamOcrJnaWrapperException;
import com.bribetra.sam.ocr.connector.jnawrapper.SamOcrLibraryAdapter;
import com.bribetra.sam.ocr.connector.jnawrapper.struct.SamColorImage;
import com.sun.jna.Memory;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;

import java.util.List;

/**
 * Entry point of the connector. Raw images are BGRA, 4 bytes per pixel; every native failure is
 * thrown as a SamOcrException.
 */
public final class SamOcr {

  private static final int BGRA_CHANNELS = 4;

  /**
   * Volatile so that the double-checked lock in getInstance gives other threads a fully built
   * instance.
   */
  private static volatile SamOcr INSTANCE;

  private final SamOcrLibraryAdapter library;

  private SamOcr(SamOcrLibraryAdapter library) {
    this.library = library;
  }

  /**
   * The first call loads the native library.
   */
  public static SamOcr getInstance() {
    // The check outside the lock skips locking once the instance exists. The check inside the lock
    // stops two threads that both saw null from each building one.
    if (INSTANCE == null) {
      synchronized (SamOcr.class) {
        if (INSTANCE == null) {
          INSTANCE = new SamOcr(SamOcrLibraryAdapter.getInstance());
        }
      }
    }
    return INSTANCE;
  }

  /**
   * Converts the image to BGRA and turns it upright; mirrorImage then flips it left to right.
   */
  public RawImage convertToRawImage(Image image, ImageRotation imageRotation, boolean mirrorImage) {
    try {
      // The output buffer is allocated at the input size with four bytes per pixel, and the native
      // conversion then fills it.
      SamColorImage converted = newImage(image.getWidth(), image.getHeight());
      library.samConvertImage(toMemory(image.getBytes()), image.getWidth(), image.getHeight(), 0, 0,
          image.getFormat().getId(), converted);
      // With no turn and no flip, the converted image is returned as it is and the warp is
      // skipped.
      if (imageRotation == ImageRotation.NO_ROTATION && !mirrorImage) {
        return toRawImage(converted);
      }
      // The ordinal of ImageRotation is used as the number of clockwise quarter turns, so the
      // order of its constants matters here.
      int quarterTurns = imageRotation.ordinal();
      // An odd number of quarter turns swaps width and height. For example, 640x480 turned once
      // becomes 480x640.
      boolean swap = quarterTurns % 2 == 1;
      SamColorImage upright = newImage(swap ? converted.height : converted.width, swap ? converted.width : converted.height);
      // Corners go top-left, top-right, bottom-right, bottom-left. After k clockwise quarter turns
      // the corner i of the result comes from the source corner i - k.
      int[] sourceCorners = corners(converted.width, converted.height);
      int[] inCorners = new int[8];
      for (int i = 0; i < 4; i++) {
        // Mirroring swaps each corner with its horizontal neighbour (0 with 1, 2 with 3) before
        // the turn shift, and adding 4 keeps the modulo from going negative. For example, one turn
        // with no mirror takes result corner 0 from source corner 3, the bottom-left.
        int source = ((mirrorImage ? i ^ 1 : i) + 4 - quarterTurns) % 4;
        inCorners[2 * i] = sourceCorners[2 * source];
        inCorners[2 * i + 1] = sourceCorners[2 * source + 1];
      }
      // The warp maps the chosen source corners onto the corners of the upright image, so the turn
      // and the flip happen in one native pass.
      library.samWarpPerspectiveC(converted, inCorners, upright, corners(upright.width, upright.height), 0);
      return toRawImage(upright);
    } catch (SamOcrJnaWrapperException ex) {
      throw new SamOcrException(ex);
    }
  }

  /**
   * Scales both sides by resizeRatio, to at least one pixel.
   */
  public RawImage resize(RawImage rawImage, double resizeRatio) {
    try {
      return toRawImage(resize(toSamColorImage(rawImage), resizeRatio));
    } catch (SamOcrJnaWrapperException ex) {
      throw new SamOcrException(ex);
    }
  }

  /**
   * Cuts cropArea out of the image, then scales the piece by cropRatio.
   */
  public RawImage crop(RawImage rawImage, Rectangle cropArea, double cropRatio) {
    try {
      // The output is sized to the crop area before the native crop copies from (x, y).
      SamColorImage cropped = newImage(cropArea.getWidth(), cropArea.getHeight());
      library.samCropC(toSamColorImage(rawImage), cropArea.getX(), cropArea.getY(), cropped, 0.0, 0);
      // A ratio of exactly 1.0 skips the second native pass.
      return toRawImage(cropRatio == 1.0 ? cropped : resize(cropped, cropRatio));
    } catch (SamOcrJnaWrapperException ex) {
      throw new SamOcrException(ex);
    }
  }

  /**
   * Detects on a copy scaled by resizeRatio; the corners are given in the full image.
   */
  public DetectedDocument detectDocument(RawImage rawImage, DetectDocumentSpeed detectDocumentSpeed, double resizeRatio) {
    try {
      SamColorImage downscaled = resize(toSamColorImage(rawImage), resizeRatio);
      int[] detectionCorners = new int[8];
      IntByReference found = new IntByReference();
      DoubleByReference confidence = new DoubleByReference();
      library.samDetectDocumentC(downscaled, downscaled.width, downscaled.height, detectionCorners, found, confidence);
      int[] imageCorners = new int[8];
      // The scale factor is the inverse of the detection ratio. For example, a ratio of 0.25
      // multiplies each corner coordinate by 4.
      library.samRescaleCornerPoints(detectionCorners, imageCorners, 1.0 / resizeRatio);
      List<Point> points = CornerCoordinatesConverter.convertToPoints(imageCorners);
      // Confidence becomes 0.0 when the native call reports no document, but the rescaled corners
      // are kept either way. DetectionImageInfo keeps the downscaled width and the corners before
      // rescaling.
      return DetectedDocument.of(
          documentRatio(points),
          CardCorners.of(points, found.getValue() != 0 ? confidence.getValue() : 0.0),
          DetectionImageInfo.of(downscaled.width, detectionCorners, resizeRatio),
          DetectedDocument.DebugInfo.of(toRawImage(downscaled)));
    } catch (SamOcrJnaWrapperException ex) {
      throw new SamOcrException(ex);
    }
  }

  /**
   * Brightness is the mean luma, hotspotsScore the share of nearly white pixels, and sharpness
   * grows with the mean absolute Laplacian of the luma; all three lie in 0.0..1.0.
   */
  public ImageParameters getImageParameters(RawImage rawImage) {
    int width = rawImage.getWidth();
    int height = rawImage.getHeight();
    byte[] bgra = rawImage.getBytes();
    int[] luma = new int[width * height];
    long sum = 0;
    int hotspots = 0;
    for (int i = 0; i < luma.length; i++) {
      int b = bgra[4 * i] & 0xFF;
      int g = bgra[4 * i + 1] & 0xFF;
      int r = bgra[4 * i + 2] & 0xFF;
      // The byte order is B, G, R and the alpha byte at 4i+3 is ignored. The integer weights add
      // up to 256, so shifting right by 8 returns 0..255; pure white gives 256*255 >> 8 = 255.
      luma[i] = (77 * r + 150 * g + 29 * b) >> 8;
      sum += luma[i];
      // A pixel counts as a hotspot when its luma is 250 or more.
      if (luma[i] >= 250) {
        hotspots++;
      }
    }
    long laplacian = 0;
    int inner = 0;
    // Border pixels are skipped so each pixel has four neighbours. An image under 3 pixels wide or
    // high has no inner pixels and gets sharpness 0.
    for (int y = 1; y < height - 1; y++) {
      for (int x = 1; x < width - 1; x++) {
        int i = y * width + x;
        // The four-neighbour Laplacian is 0 on flat areas. For example, an inner pixel of 200 with
        // all neighbours at 100 adds 400.
        laplacian += Math.abs(4 * luma[i] - luma[i - 1] - luma[i + 1] - luma[i - width] - luma[i + width]);
        inner++;
      }
    }
    // At least 1, so an empty image divides by 1 rather than 0 and gets brightness and hotspot
    // score 0.
    double pixels = Math.max(1, luma.length);
    // Mapping the mean Laplacian m to 1 - e^(-m/4) keeps sharpness below 1. For example, m = 4
    // gives about 0.63.
    double sharpness = inner == 0 ? 0.0 : 1.0 - Math.exp(-(laplacian / (double) inner) / 4.0);
    return ImageParameters.of(sum / pixels / 255.0, sharpness, hotspots / pixels);
  }

  private SamColorImage resize(SamColorImage image, double resizeRatio) {
    // Each side is rounded and kept at least 1. For example, 1000x3 at ratio 0.1 gives 100x1, not
    // 100x0.
    SamColorImage resized = newImage(
        Math.max(1, (int) Math.round(image.width * resizeRatio)),
        Math.max(1, (int) Math.round(image.height * resizeRatio)));
    library.samResizeC(image, resized);
    return resized;
  }

  /**
   * Mean length of the top and bottom edges over the mean length of the left and right edges.
   */
  private static double documentRatio(List<Point> corners) {
    // Expects the corners clockwise from top-left. For example, a 400x300 quadrilateral gives
    // 800/600, about 1.33.
    double horizontal = distance(corners.get(0), corners.get(1)) + distance(corners.get(3), corners.get(2));
    double vertical = distance(corners.get(0), corners.get(3)) + distance(corners.get(1), corners.get(2));
    return horizontal / vertical;
  }

  private static double distance(Point a, Point b) {
    return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
  }

  private static int[] corners(int width, int height) {
    // Uses the last pixel indices, clockwise from top-left, which is the layout the warp corner
    // arrays use.
    return new int[] {0, 0, width - 1, 0, width - 1, height - 1, 0, height - 1};
  }

  private static Memory toMemory(byte[] bytes) {
    Memory memory = new Memory(bytes.length);
    memory.write(0, bytes, 0, bytes.length);
    return memory;
  }

  private static SamColorImage newImage(int width, int height) {
    SamColorImage image = new SamColorImage();
    image.width = width;
    image.height = height;
    image.channels = BGRA_CHANNELS;
    // The size is computed as a long, so a large image does not overflow int before the
    // allocation.
    image.data = new Memory((long) width * height * BGRA_CHANNELS);
    return image;
  }

  private static SamColorImage toSamColorImage(RawImage rawImage) {
    SamColorImage image = new SamColorImage();
    image.width = rawImage.getWidth();
    image.height = rawImage.getHeight();
    image.channels = BGRA_CHANNELS;
    // Copies the bytes into new native memory, so native calls work on a copy and not on the
    // RawImage array.
    image.data = toMemory(rawImage.getBytes());
    return image;
  }

  private static RawImage toRawImage(SamColorImage image) {
    // getByteArray copies width*height*channels bytes into a new Java array, so the result does
    // not share the native buffer.
    return RawImage.of(image.width, image.height,
        image.data.getByteArray(0, image.width * image.height * image.channels));
  }
}
