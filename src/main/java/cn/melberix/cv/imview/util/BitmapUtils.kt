/*
 * Renders a View into a new Bitmap at a chosen scale, and joins a list of bitmaps side by side
 * into one. Both methods catch OutOfMemoryError and other exceptions, print them and return null
 * instead of throwing. getViewBitmap retries once at scale 1.0f when a larger scale runs out of
 * memory.
 */
package cn.melberix.cv.imview.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object BitmapUtils {
    interface IViewBitmap {
        /**
         * @param scale factor applied to the view size
         */
        fun getBitmap(scale: Float = 1.0f, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap?
    }

    /**
     * @param scale factor applied to the view size; on OOM a scale above 1.0f falls back to 1.0f
     */
    fun getViewBitmap(view: View, scale: Float = 1.0f, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap? {
        val viewWidth = view.width
        val viewHeight = view.height
        // A view that has no size yet, or a scale of zero or below, returns null before anything
        // is allocated.
        if (viewWidth <= 0 || viewHeight <= 0 || scale <= 0) return null
        // Sizes are truncated toward zero: a 101x50 view at scale 1.5f gives a 151x75 bitmap.
        val width = (viewWidth * scale).toInt()
        val height = (viewHeight * scale).toInt()
        try {
            val bitmap = Bitmap.createBitmap(width, height, config)
            val canvas = Canvas(bitmap).apply {
                // The canvas is scaled, not the view, so the view draws its normal layout and the
                // canvas enlarges it to fill the bigger bitmap.
                scale(scale, scale)
            }
            view.draw(canvas)
            return bitmap
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            if (scale > 1.0f) {
                // The retry passes 1.0f, so a second OOM cannot recurse again and falls through to
                // null.
                return getViewBitmap(view, 1.0f, config)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * left -> right
     */
    fun concatBitmapsHorizontally(
        bitmaps: List<Bitmap>,
        gap: Int = 0,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888
    ): Bitmap? {
        val tmpList = mutableListOf<Bitmap>()
        bitmaps.forEach {
            // Recycled bitmaps are skipped, and gaps are counted only between the bitmaps that are
            // kept.
            if (it.isRecycled) return@forEach
            tmpList.add(it)
        }
        if (tmpList.isEmpty()) return null
        try {
            // Example: kept widths 100 and 60 with gap 8 give 100 + 60 + 1 * 8 = 168.
            val mergeWidth = tmpList.sumOf { it.width } + (tmpList.size - 1) * gap
            // The height is that of the tallest kept bitmap, so shorter ones sit at the top and
            // the area below them is left unpainted.
            val mergeHeight = tmpList.first().height.run {
                var max = this
                tmpList.forEach {
                    if (max < it.height) max = it.height
                }
                max
            }
            val newBMP = Bitmap.createBitmap(mergeWidth, mergeHeight, config)
            val canvas = Canvas(newBMP)
            var xPos = 0f
            tmpList.forEach {
                canvas.drawBitmap(it, xPos, 0f, null)
                xPos += it.width + gap
            }
            return newBMP
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
