/*
 * The image is fitted into the view. resetCropWindow works out where it lands (imageRect) and sets
 * the crop window, kept in Edge's four coordinates, to cover all of it. This reset runs after
 * setImageBitmap and on each layout change. A touch first chooses a helper: a scale helper near an
 * edge or corner, a move helper inside the window. Later moves let that helper shift the edges
 * within imageRect. onDraw shades the image outside the window. cropedImage converts the window
 * from view pixels back to bitmap pixels.
 */
package com.melberix.lunar.photocoding.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.melberix.lunar.photocoding.view.handler.CropWindowMoveHelper
import com.melberix.lunar.photocoding.view.handler.CropWindowScaleHelper
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 拍照编程的裁剪视图：图片居中显示，上面一个可拖动边角、可整体移动的裁剪框，
 * cropedImage 返回框内的原图部分
 */
class CropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * These are the drawable's on-screen bounds in view coordinates, padding included. The crop
     * window is kept inside them.
     */
    private val imageRect = RectF()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }
    /**
     * The grab distance for edges is 24 dp. For example, at density 2 a touch within 48 px of an
     * edge grabs it.
     */
    private val touchSlop = 24 * resources.displayMetrics.density
    private var helper: CropWindowScaleHelper? = null

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    /**
     * 框内的原图部分；没有图片时为 null
     */
    val cropedImage: Bitmap?
        get() {
            // Only BitmapDrawable images can be cropped. Any other drawable gives null.
            val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return null
            // Before the first layout imageRect is empty, so the whole bitmap is returned
            // uncropped.
            if (imageRect.width() <= 0f || imageRect.height() <= 0f) return bitmap
            // The scale is bitmap pixels per view pixel. For example, a 2000 px bitmap shown 500
            // px wide gives scaleX 4, so a window left edge 100 px inside imageRect becomes x =
            // 400.
            val scaleX = bitmap.width / imageRect.width()
            val scaleY = bitmap.height / imageRect.height()
            val x = ((Edge.LEFT.coordinate - imageRect.left) * scaleX).roundToInt().coerceIn(0, bitmap.width - 1)
            val y = ((Edge.TOP.coordinate - imageRect.top) * scaleY).roundToInt().coerceIn(0, bitmap.height - 1)
            // Clamping keeps x + w and y + h within the bitmap and both sizes at least 1, which
            // Bitmap.createBitmap requires.
            val w = (Edge.width * scaleX).roundToInt().coerceIn(1, bitmap.width - x)
            val h = (Edge.height * scaleY).roundToInt().coerceIn(1, bitmap.height - y)
            return Bitmap.createBitmap(bitmap, x, y, w, h)
        }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // The reset is posted so it runs after the layout that a new image triggers, when
        // imageMatrix fits the new bitmap.
        post { resetCropWindow() }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Any change of size or position resets the window to the full image, which discards the
        // user's current crop.
        if (changed) resetCropWindow()
    }

    private fun resetCropWindow() {
        val d = drawable ?: return
        imageRect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        // imageMatrix maps the drawable into the content area, so the padding offset is added
        // afterwards.
        val m = Matrix(imageMatrix)
        m.mapRect(imageRect)
        imageRect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        Edge.LEFT.initCoordinate(imageRect.left)
        Edge.TOP.initCoordinate(imageRect.top)
        Edge.RIGHT.initCoordinate(imageRect.right)
        Edge.BOTTOM.initCoordinate(imageRect.bottom)
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without an image, touches are not consumed.
        if (drawable == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                helper = pickHelper(event.x, event.y)
                // While the window is being dragged, the parent is stopped from taking over the
                // gesture, for example by scrolling.
                parent?.requestDisallowInterceptTouchEvent(helper != null)
                return helper != null
            }
            MotionEvent.ACTION_MOVE -> {
                // If the touch went down outside the window there is no helper, and the move is
                // not consumed.
                helper?.updateCropWindow(event.x, event.y, imageRect) ?: return false
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                helper = null
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    private fun pickHelper(x: Float, y: Float): CropWindowScaleHelper? {
        // The left edge is tested first. So when the window is narrower than twice touchSlop, a
        // touch in range of both edges takes the left one; top wins over bottom in the same way.
        val h = when {
            abs(x - Edge.LEFT.coordinate) < touchSlop -> Edge.LEFT
            abs(x - Edge.RIGHT.coordinate) < touchSlop -> Edge.RIGHT
            else -> null
        }
        val v = when {
            abs(y - Edge.TOP.coordinate) < touchSlop -> Edge.TOP
            abs(y - Edge.BOTTOM.coordinate) < touchSlop -> Edge.BOTTOM
            else -> null
        }
        val insideX = x > Edge.LEFT.coordinate - touchSlop && x < Edge.RIGHT.coordinate + touchSlop
        val insideY = y > Edge.TOP.coordinate - touchSlop && y < Edge.BOTTOM.coordinate + touchSlop
        // Near one edge the scale helper gets one non-null edge, and near a corner it gets two, so
        // the corner moves. Inside the window but away from any edge, the whole window moves. The
        // inside test is widened by touchSlop so edges can be grabbed from just outside.
        return when {
            (h != null || v != null) && insideX && insideY -> CropWindowScaleHelper(h, v)
            insideX && insideY -> CropWindowMoveHelper()
            else -> null
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawable == null) return
        val l = Edge.LEFT.coordinate
        val t = Edge.TOP.coordinate
        val r = Edge.RIGHT.coordinate
        val b = Edge.BOTTOM.coordinate
        // The top and bottom bands span the full image width. The side bands cover only t to b, so
        // no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, shadePaint)
        canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, shadePaint)
        canvas.drawRect(imageRect.left, t, l, b, shadePaint)
        canvas.drawRect(r, t, imageRect.right, b, shadePaint)
        // The border is drawn last so it sits above the shade.
        canvas.drawRect(l, t, r, b, borderPaint)
    }
}
