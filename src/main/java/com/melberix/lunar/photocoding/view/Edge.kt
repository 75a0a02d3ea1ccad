/*
 * Each constant holds one mutable coordinate, so the four constants together form a single
 * process-wide crop box, and the companion's width and height read across them. initCoordinate
 * places an edge and offset shifts it with no bounds, while updateCoordinate clamps a dragged edge
 * against both the image and the opposite edge. The opposite edge must therefore be placed before
 * any edge is dragged.
 */
package com.melberix.lunar.photocoding.view

import android.graphics.RectF

/**
 * 裁剪框的四条边，坐标为视图坐标。四条边共同构成唯一的裁剪框，由裁剪视图和拖动助手共用。
 */
enum class Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * The value lives on the enum singleton, so it outlasts any one view until it is set again.
     */
    var coordinate: Float = 0f
        private set

    fun initCoordinate(coordinate: Float) {
        this.coordinate = coordinate
    }

    /**
     * Moves the edge without clamping; isOutsideMargin tells afterwards whether it left the image.
     */
    fun offset(distance: Float) {
        coordinate += distance
    }

    /**
     * 把这条边移到触点处，不越出图片，且与对边至少保持 MIN_CROP_LENGTH
     */
    fun updateCoordinate(x: Float, y: Float, imageRect: RectF) {
        coordinate = when (this) {
            // Example: image left 0 and RIGHT at 300 give the range 0..220, so x = -20 becomes 0
            // and x = 250 becomes 220; coerceIn throws if the range is empty.
            LEFT -> x.coerceIn(imageRect.left, RIGHT.coordinate - MIN_CROP_LENGTH)
            RIGHT -> x.coerceIn(LEFT.coordinate + MIN_CROP_LENGTH, imageRect.right)
            TOP -> y.coerceIn(imageRect.top, BOTTOM.coordinate - MIN_CROP_LENGTH)
            BOTTOM -> y.coerceIn(TOP.coordinate + MIN_CROP_LENGTH, imageRect.bottom)
        }
    }

    /**
     * 这条边是否已越出图片范围
     */
    fun isOutsideMargin(rect: RectF): Boolean = when (this) {
        LEFT -> coordinate < rect.left
        TOP -> coordinate < rect.top
        RIGHT -> coordinate > rect.right
        BOTTOM -> coordinate > rect.bottom
    }

    companion object {
        const val MIN_CROP_LENGTH = 80f

        @JvmStatic
        val width: Float
            get() = RIGHT.coordinate - LEFT.coordinate

        @JvmStatic
        val height: Float
            get() = BOTTOM.coordinate - TOP.coordinate
    }
}
