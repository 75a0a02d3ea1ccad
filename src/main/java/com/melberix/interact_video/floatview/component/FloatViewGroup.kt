/*
 * Draws a dimming overlay with transparent holes cut over target areas, and lays out interactive
 * child views at fixed rectangles. The constructor sizes an off-screen mask bitmap to the device's
 * real display. onMeasure records how far the height has moved since the first measure, and onDraw
 * shifts every target rect by that amount before repainting the mask. Children are placed from
 * mChildInfos by index, so the i-th child must match the i-th info. The bitmap is recycled on
 * detach, after which onDraw paints no mask.
 */
package com.melberix.interact_video.floatview.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager

import com.melberix.interact_video.floatview.bean.FloatViewInfo
import com.melberix.interact_video.floatview.bean.TargetConfigInfo

@SuppressLint("ViewConstructor")
class FloatViewGroup(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val mChildInfos: List<FloatViewInfo>,
    overlayColorRes: Int,
    private val mTargetConfigInfos: List<TargetConfigInfo>
) : ViewGroup(context, attrs, defStyleAttr) {
    private val mOverlayRect: RectF by lazy { RectF() }
    private val mOverlayPaint: Paint by lazy { Paint() }
    private val mEraserPaint: Paint by lazy { Paint() }

    /**
     * Off-screen mask painted in onDraw; it keeps the real screen size from construction even when
     * the view is measured to another size.
     */
    private var mEraserBitmap: Bitmap
    private var mEraserCanvas: Canvas
    private var mChangedHeight = 0
    private var mInitHeight = 0
    private var mFirstFlag = false

    init {
        // ViewGroup skips onDraw by default; without this the overlay would never be painted.
        setWillNotDraw(false)

        val winManager =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = DisplayMetrics()
        winManager.defaultDisplay.getRealMetrics(point)
        val screenWidth = point.widthPixels
        val screenHeight = point.heightPixels
        mOverlayRect.set(0F, 0F, screenWidth.toFloat(), screenHeight.toFloat())
        mEraserBitmap = Bitmap.createBitmap(
            screenWidth,
            screenHeight,
            Bitmap.Config.ARGB_8888
        )
        mEraserCanvas = Canvas(mEraserBitmap)
        mOverlayPaint.color = resources.getColor(overlayColorRes)
        mEraserPaint.color = 0xFFFFFFFF.toInt()
        // CLEAR makes every pixel it touches fully transparent, which punches the holes in the
        // filled mask.
        mEraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        mEraserPaint.flags = Paint.ANTI_ALIAS_FLAG
        // Lets the first onMeasure record the starting height that later height changes are
        // measured against.
        mFirstFlag = true
    }

    /**
     * The given bounds are ignored and each child is placed at the rect of the info with the same
     * index, so there must be at least as many infos as children.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val mChildInfo = mChildInfos[i]
            childView.layout(
                mChildInfo.rectF.left.toInt(),
                mChildInfo.rectF.top.toInt(),
                mChildInfo.rectF.right.toInt(),
                mChildInfo.rectF.bottom.toInt()
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        if (mFirstFlag) {
            mInitHeight = height
            mFirstFlag = false
        }

        //高度相对初次测量的变化量
        mChangedHeight =
            if (mInitHeight > height || mInitHeight < height) height - mInitHeight else 0
        // Takes the spec sizes whatever their mode. Example: a first measure of 1920 and a later
        // one of 1800 give mChangedHeight -120, which onDraw then applies to the targets.
        setMeasuredDimension(width, height)
        mOverlayRect.set(0F, 0F, width.toFloat(), height.toFloat())
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (null != childView) {
                measureChild(childView, widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    /**
     * Swallows any exception so one failing child does not abort the frame; because View.draw runs
     * onDraw first, children appear above the mask.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val drawingTime = getDrawingTime()
        try {
            for (i in 0 until childCount) {
                drawChild(canvas, getChildAt(i), drawingTime)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Applies a pending height change once: each target rect moves by the difference and
        // mInitHeight catches up, so the next draw does not repeat the shift.
        if (mChangedHeight != 0) {
            for (info in mTargetConfigInfos) {
                info.rect?.offset(0f, mChangedHeight.toFloat())
            }
            mInitHeight += mChangedHeight
            mChangedHeight = 0
        }

        // After detach the bitmap has been recycled, and drawing it would throw.
        if (mEraserBitmap.isRecycled) {
            return
        }
        //创建遮罩
        mEraserBitmap.eraseColor(Color.TRANSPARENT)
        //填充遮罩颜色
        mEraserCanvas.drawColor(mOverlayPaint.color)
        //扣除部分
        for (target in mTargetConfigInfos) {
            if (target.rect != null && target.isShow) {
                // Type 2 cuts a circle centred in the rect whose diameter is the rect width; any
                // other type cuts a rounded rectangle using mCornerSize for both radii.
                if (target.type == 2) {
                    //扣出一个圆形区域
                    target.rect?.apply {
                        mEraserCanvas.drawCircle(
                            centerX(),
                            centerY(),
                            width() / 2,
                            mEraserPaint
                        )
                    }
                } else {
                    //扣出一个圆角矩形区域
                    target.rect?.apply {
                        mEraserCanvas.drawRoundRect(
                            this,
                            target.mCornerSize.toFloat(),
                            target.mCornerSize.toFloat(),
                            mEraserPaint
                        )
                    }
                }
            }
        }
        canvas.drawBitmap(
            mEraserBitmap,
            mOverlayRect.left,
            mOverlayRect.top,
            null
        )
    }

    /**
     * Unbinds the canvas from the mask before recycling it, and clears focus when the view leaves
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            clearFocus()
            mEraserCanvas.setBitmap(null)
            if (!mEraserBitmap.isRecycled) {
                mEraserBitmap.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
