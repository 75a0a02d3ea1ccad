/*
 * Draws the scan viewfinder of the base ViewfinderView and then erases a strip along each edge of
 * the scan frame, leaving the rest of the parent's drawing visible. The constructor reads frame
 * size, ratio, padding, gravity and strip sizes from the ViewfinderView styleable. onSizeChanged
 * then computes frame and rectF from the view size. onDraw lets the parent draw first, then
 * hideScanBorder clears the strips; until the first size change frame is null and nothing is
 * erased.
 */
package com.melberix.lunar.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import com.melberix.lunar.util.ScreenUtils
import com.king.zxing.R
import com.king.zxing.ViewfinderView

@SuppressLint("CustomViewStyleable")
class CmViewfinderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ViewfinderView(context, attrs, defStyleAttr) {

    /**
     * Paint with the CLEAR transfer mode, so every rectangle drawn with it erases pixels to fully
     * transparent instead of adding colour.
     */
    private val paint by lazy {
        Paint().apply {
            color = 0
            alpha = 0
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            strokeWidth = ScreenUtils.dp2px(4f).toFloat()
        }
    }

    /** 控件上下左右回显间距  */
    private var framePaddingLeft = 0f
    /**
     * Pixel offsets read from attributes and used by initFrame to shift the frame, depending on
     * the gravity case chosen there.
     */
    private var framePaddingTop = 0f
    private var framePaddingRight = 0f
    private var framePaddingBottom = 0f

    /** 当前扫描界面位于哪个位置  */
    private var frameGravity = FrameGravity.CENTER

    /** 当frameWidth与frameHeight未设置时，会根据该值取较小边长的比例最为扫描框大小  */
    private var frameRatio = 0f

    /** 自定义扫描框的宽度  */
    private var frameWidth = 0

    /** 自定义扫描框的高度  */
    private var frameHeight = 0

    /**
     * The frame grown by 2dp on every side, recomputed together with frame on each size change.
     */
    var rectF: RectF? = null
    var cornerRectWidth = 0
    var cornerRectHeight = 0

    /**
     * Scan frame in view pixels, rebuilt by initFrame; it stays null before the first layout,
     * which makes hideScanBorder draw nothing.
     */
    var frame: Rect? = null


    /**
     * Attributes are read by fixed index into the styleable, and any missing one falls back to the
     * default given here; a ratio of 0.625 and sizes of 0 let initFrame derive the frame size.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView)

        frameRatio = array.getFloat(12, 0.625f)
        frameWidth = array.getDimensionPixelSize(13, 0)
        frameHeight = array.getDimensionPixelSize(6, 0)
        framePaddingLeft = array.getDimension(9, 0f)
        framePaddingTop = array.getDimension(11, 0f)
        framePaddingRight = array.getDimension(10, 0f)
        framePaddingBottom = array.getDimension(8, 0f)
        // Any value outside 1..4, including the default 0, keeps the CENTER gravity.
        frameGravity = when (array.getInt(5, 0)) {
            1 -> FrameGravity.LEFT
            2 -> FrameGravity.TOP
            3 -> FrameGravity.RIGHT
            4 -> FrameGravity.BOTTOM
            else -> frameGravity
        }


        // Strip thickness defaults to 4dp converted to pixels, which is 12px at a density of 3.
        cornerRectWidth = array.getDimension(
            2,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
        ).toInt()


        cornerRectHeight = array.getDimension(
            1,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
        ).toInt()

        array.recycle()
        // A software layer gives the view its own bitmap, so the CLEAR paint erases only this
        // view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputes the frame for every new size, so the erased strips follow layout changes.
        initFrame(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Must run after super.onDraw so the clearing covers what the parent just drew.
        hideScanBorder(canvas)
    }

    private fun initFrame(w: Int, h: Int) {
        // Fallback side is the shorter view side times frameRatio; for example, 1080x1920 with
        // 0.625 gives 675.
        val minSize = (minOf(w, h) * frameRatio).toInt()
        // A missing or too large size is replaced, and the replacement is stored, so later size
        // changes reuse it unless it no longer fits.
        if (frameWidth <= 0 || frameWidth > w) {
            frameWidth = minSize
        }
        if (frameHeight <= 0 || frameHeight > h) {
            frameHeight = minSize
        }
        // Centred position shifted by padding; for 1080x1920 and a 675 square with no padding,
        // left=(1080-675)/2=202 and top=622 after integer division, giving Rect(202,622,877,1297).
        var left = (w - frameWidth) / 2 + framePaddingLeft - framePaddingRight
        var top = (h - frameHeight) / 2 + framePaddingTop - framePaddingBottom
        // LEFT and RIGHT only replace the horizontal position and TOP and BOTTOM only the vertical
        // one, so the other axis stays centred; CENTER keeps both.
        when (frameGravity) {
            FrameGravity.LEFT -> {
                left = framePaddingLeft
            }
            FrameGravity.TOP -> {
                top = framePaddingTop
            }
            FrameGravity.RIGHT -> {
                left = w - frameWidth + framePaddingRight
            }
            FrameGravity.BOTTOM -> {
                top = h - frameHeight + framePaddingBottom
            }
            else -> {
            }
        }
        //InnerFrame扫描组件
        frame = Rect(left.toInt(), top.toInt(), left.toInt() + frameWidth, top.toInt() + frameHeight)
        rectF = RectF(
            frame!!.left.toFloat() - ScreenUtils.dp2px(2f),
            frame!!.top.toFloat() - ScreenUtils.dp2px(2f),
            frame!!.left.toFloat() + frameWidth.toFloat() + ScreenUtils.dp2px(2f),
            frame!!.top.toFloat() + frameHeight.toFloat() + ScreenUtils.dp2px(2f)
        )

    }

    /** 用透明画笔盖住扫描框四边的边框 */
    fun hideScanBorder(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        // Each rectangle is cornerRectWidth thick along the inside of one frame edge; the strips
        // overlap at the corners, where erasing twice still leaves transparency.
        frame?.let {
            //左
            canvas.drawRect(
                it.left.toFloat(),
                it.top.toFloat(),
                (it.left + cornerRectWidth).toFloat(),
                it.bottom.toFloat(),
                paint
            )
            //上
            canvas.drawRect(
                it.left.toFloat(),
                it.top.toFloat(),
                it.right.toFloat(),
                (it.top + cornerRectWidth).toFloat(),
                paint
            )
            //右
            canvas.drawRect(
                (it.right - cornerRectWidth).toFloat(),
                it.top.toFloat(),
                (it.right).toFloat(),
                it.bottom.toFloat(),
                paint
            )
            //下
            canvas.drawRect(
                it.left.toFloat(),
                (it.bottom - cornerRectWidth).toFloat(),
                it.right.toFloat(),
                it.bottom.toFloat(),
                paint
            )

        }
    }

    companion object {}
}
