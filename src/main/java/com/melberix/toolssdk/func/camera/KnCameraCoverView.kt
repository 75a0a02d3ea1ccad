/*
 * Draws a half-transparent black mask over this layout's children and leaves a clear window in the
 * middle. setOptions picks the mode, and each dispatchDraw recomputes the mask size from the
 * current view size through getCoverWidth. By default, side bars leave a centre as wide as the
 * view is tall. In scene mode the window follows the 0.624 ratio: side bars in portrait, or a
 * rounded hole in a full overlay in landscape.
 */
package com.melberix.toolssdk.func.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.melberix.toolssdk.model.dsbridge.camera.KnCameraOptions
import com.melberix.toolssdk.utils.ExtLog

class KnCameraCoverView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private var coverWidth = 0F
    private var coverHeight = 0F
    private var isLandscape = false
    private var isActor = true
    private var webRate = 0.624F //默认宽高比
    /**
     * Writes coverWidth, and coverHeight only in landscape scene mode. Examples: a 1000x600
     * landscape scene gives w = 760, h = 474.24 and coverHeight = 62.88; a 1080x1200 portrait
     * scene gives (1080 - 748.8) / 2 = 165.6.
     */
    private fun getCoverWidth() {
        if (isActor) {
            coverWidth = (width - height) / 2F
        } else {
            if (isLandscape) {
                coverWidth = 120F
                val w = width - coverWidth * 2
                val h = w * webRate
                coverHeight = (height - h) / 2
                ExtLog.dKnRun("显示宽度:$w,高度:$h,coverHeight:$coverHeight")
            } else {
                coverWidth = (width - height * webRate) / 2
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first so the mask lands on top of them.
        super.dispatchDraw(canvas)
        try {
            val paint = Paint()
            paint.color = Color.parseColor("#80000000")
            paint.style = Paint.Style.FILL
            if (isActor.not() && isLandscape) {
                getCoverWidth()
                // The offscreen layer limits CLEAR to the overlay painted here, so the hole shows
                // the children underneath.
                val saveLayer = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
                val paint1 = Paint()
                paint1.color = Color.parseColor("#80000000")
                paint1.style = Paint.Style.FILL
                canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint1)
                val paint2 = Paint().apply {
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                }
                val rectF = RectF(coverWidth, coverHeight, width - coverWidth, height - coverHeight)
                canvas.drawRoundRect(rectF, 12F, 12F, paint2) //圆角
                canvas.restoreToCount(saveLayer)
                ExtLog.dKnRun("横版:$coverWidth,$coverHeight")
            } else {
                getCoverWidth()
                val startWidth = width.toFloat() - coverWidth
                ExtLog.dKnRun("cover宽度:$coverWidth")
                canvas.drawRect(0F, 0F, coverWidth, height.toFloat(), paint)
                canvas.drawRect(startWidth, 0F, width.toFloat(), height.toFloat(), paint)
            }
        } catch (e: Exception) {
            ExtLog.dKnRun("蒙层异常:$e")
        }
    }

    fun setOptions(options: KnCameraOptions?) {
        // Only a scene option changes state; null or non-scene options keep the previous mode.
        if (options != null && options.isScene) {
            isActor = false
            isLandscape = options.isLandscape
        }
    }
}
