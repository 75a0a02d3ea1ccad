package com.melberix.lunar.photocoding.view.handler;

import android.graphics.RectF;

import com.melberix.lunar.photocoding.view.Edge;

/**
 * Helps to scale the crop window by dragging edge(s) or corner.
 */
public class CropWindowScaleHelper {

  /**
   * The edges that are being moved, or {@code null} if not moved.
   */
  public Edge mHorizontalEdge;
  public Edge mVerticalEdge;

  /**
   * Either edge may be null. A null edge leaves that axis unchanged, so one edge gives a side drag
   * and two give a corner drag.
   */
  public CropWindowScaleHelper(Edge horizontalEdge,Edge verticalEdge){
    this.mHorizontalEdge = horizontalEdge;
    this.mVerticalEdge = verticalEdge;
  }

  /**
   * Update the crop window based on the given x and y position using the current active edge(s)
   * and image boundaries.
   *
   * @param x the absolute x position to move the active edge(s) to
   * @param y the absolute y position to move the active edge(s) to
   */
  public void updateCropWindow(
      float x, float y, RectF imageRect) {

    // Adjust the crop window.
    if (mHorizontalEdge != null) {
      // Both active edges get the same absolute point, with the horizontal edge updated before the
      // vertical one.
      mHorizontalEdge.updateCoordinate(x, y,imageRect);
    }
    if (mVerticalEdge != null) {
      mVerticalEdge.updateCoordinate(x, y,imageRect);
    }
  }
}
