package com.melberix.lunar.photocoding.view.handler;

import android.graphics.RectF;

import com.melberix.lunar.photocoding.view.Edge;

/**
 * Helps to move the crop window by the touch-based move.
 */
public  class CropWindowMoveHelper extends CropWindowScaleHelper {

  /**
   * No edges are active because the move logic below replaces the base update and never reads
   * them.
   */
  public CropWindowMoveHelper() {
    super(null, null);
  }

  /**
   * Update the crop window edges based on the given move and the image bounding box.
   *
   * @param x the x-coordinate of the move touch point
   * @param y the y-coordinate of the move touch point
   * @param imageRect the bounding box of the image that is cropped
   */
  @Override
  public void updateCropWindow(float x, float y, RectF imageRect ) {

    Edge left = Edge.LEFT;
    Edge top = Edge.TOP;
    Edge right = Edge.RIGHT;
    Edge bottom = Edge.BOTTOM;

    float currentCenterX = (left.getCoordinate() + right.getCoordinate()) / 2;
    float currentCenterY = (top.getCoordinate() + bottom.getCoordinate()) / 2;

    // The window is re-centred on the touch point. With left 100, right 300 and a touch at x 250,
    // moveX is 50, giving edges 150 and 350.
    float moveX = x - currentCenterX;
    float moveY = y - currentCenterY;

    left.offset(moveX);
    top.offset(moveY);
    right.offset(moveX);
    bottom.offset(moveY);

    // When an edge ends up outside the image, it is clamped and the opposite edge moves by the
    // same amount, so the size stays the same. Only one side per axis is corrected.
    if (left.isOutsideMargin(imageRect)) {
      // The old coordinate is kept so the clamp distance is new minus old.
      float offset = left.getCoordinate();
      left.initCoordinate(imageRect.left);
      right.offset(left.getCoordinate() - offset);
    } else if (right.isOutsideMargin(imageRect)) {
      float offset = right.getCoordinate();
      right.initCoordinate(imageRect.right);
      left.offset(right.getCoordinate() - offset);
    }

    if (top.isOutsideMargin(imageRect)) {
      float offset = top.getCoordinate();
      top.initCoordinate(imageRect.top);
      bottom.offset(top.getCoordinate() - offset);
    } else if (bottom.isOutsideMargin(imageRect)) {
      float offset = bottom.getCoordinate();
      bottom.initCoordinate(imageRect.bottom);
      top.offset(bottom.getCoordinate() - offset);
    }
  }
}
