/*
 * Converts four corner points between a flat int array of eight values laid out x0, y0, x1, y1,
 * and so on, and a list of four Points. Each direction checks for null and the exact size first,
 * then copies pairs in order.
 */
package com.bribetra.sam.ocr.connector;

import com.bribetra.sam.ocr.connector.dto.Point;

import java.util.ArrayList;
import java.util.List;

public class CornerCoordinatesConverter {

  private CornerCoordinatesConverter() {
  }

  /**
   * For {1,2,3,4,5,6,7,8} this yields (1,2), (3,4), (5,6), (7,8).
   */
  static List<Point> convertToPoints(int[] sourceCornerCoordinates) {
    if (sourceCornerCoordinates == null) {
      throw new IllegalArgumentException("'sourceCornerCoordinates' must not be null");
    }
    if (sourceCornerCoordinates.length != 8) {
      throw new IllegalArgumentException("'sourceCornerCoordinates.size()' must be equal 8");
    }
    List<Point> cornerPoints = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      // p is the index of point i's x value. For i = 2, p = 4, so the values at [4] and [5] are
      // read.
      int p = i*2;
      cornerPoints.add(Point.of(sourceCornerCoordinates[p], sourceCornerCoordinates[p+1]));
    }
    return cornerPoints;
  }

  /**
   * A null element in the list throws NullPointerException at getX. The result is a new array
   * written in list order.
   */
  static int[] convertToCoordinates(List<Point> sourceCornerPoints) {
    if (sourceCornerPoints == null) {
      throw new IllegalArgumentException("'sourceCornerPoints' must not be null");
    }
    if (sourceCornerPoints.size() != 4) {
      throw new IllegalArgumentException("'sourceCornerPoints.size()' must be equal 4");
    }
    int[] cornerCoordinates = new int[8];
    for (int i = 0; i < 4; i++) {
      int p = i*2;
      cornerCoordinates[p] = sourceCornerPoints.get(i).getX();
      cornerCoordinates[p+1] = sourceCornerPoints.get(i).getY();
    }
    return cornerCoordinates;
  }

}
