/*
 * A CardView that clips its drawing to a rounded rectangle, with a separate radius for each
 * corner. The radii come from styled attributes at construction or from setRadius, which asks for
 * a redraw. onDraw builds a path from the current drawing rect and clips the canvas before the
 * card draws. The card background is set transparent.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import cn.melberix.cv.imview.R

/**
 * des：可分别设置四个角圆角弧度的CardView
 */
open class IMRadiusCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Corner radii in pixels; 0 gives a square corner.
     */
    private var tlRadius = 0f
    private var trRadius = 0f
    private var blRadius = 0f
    private var brRadius = 0f

    /**
     * The path and rect are reused on every draw instead of being allocated each frame.
     */
    private val path by lazy { Path() }
    private val rect by lazy { Rect() }

    init {
        obtainAttributes(context, attrs)
    }


    private fun obtainAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.IMRadiusCardView).apply {
            tlRadius = getDimension(R.styleable.IMRadiusCardView_im_topLeftRadius, 0f)
            trRadius = getDimension(R.styleable.IMRadiusCardView_im_topRightRadius, 0f)
            brRadius = getDimension(R.styleable.IMRadiusCardView_im_bottomRightRadius, 0f)
            blRadius = getDimension(R.styleable.IMRadiusCardView_im_bottomLeftRadius, 0f)
            // The background is drawn before onDraw and outside its clip, so it is made
            // transparent to avoid visible square corners.
            setCardBackgroundColor(Color.TRANSPARENT)
        }.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // The drawing rect includes the current scroll offset, so the clip follows scrolled
        // content.
        val rect = RectF(getDrawingRect())
        // addRoundRect takes x/y pairs clockwise from top-left, so the order is TL, TR, BR, BL;
        // equal x and y values make each corner circular.
        val radii = FloatArray(8).apply {
            this[0] = tlRadius
            this[1] = tlRadius
            this[2] = trRadius
            this[3] = trRadius
            this[4] = brRadius
            this[5] = brRadius
            this[6] = blRadius
            this[7] = blRadius
        }
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        // The clip is set before super.onDraw, so everything drawn after it stays inside the
        // rounded shape.
        canvas.clipPath(path)
        // 先处理完画布,再开始往上画
        // 这里的 super.onDraw() 就相当于把内容绘制到处理完的图层上
        super.onDraw(canvas)
    }

    private fun getDrawingRect(): Rect {
        // Fills and returns the shared rect field, so the result is overwritten on the next call.
        getDrawingRect(rect)
        return rect
    }

    /**
     * 设置圆角弧度 与左上-右上-左下-右下的坐标对应
     */
    fun setRadius(tlRadius: Float, trRadius: Float, blRadius: Float, brRadius: Float) {
        // The parameters run top-left, top-right, bottom-left, bottom-right, which differs from
        // the clockwise order of the radii array.
        this.tlRadius = tlRadius
        this.trRadius = trRadius
        this.blRadius = blRadius
        this.brRadius = brRadius
        // postInvalidate can also be called from a non-UI thread.
        postInvalidate()
    }
}
