/*
 * Draws one or more lines of text as a transparent overlay that never consumes touches.
 * Construction reads styled attributes, sets up the paint and measures the text block. onMeasure
 * records the parent's size, screen position and default edge strips. Each onDraw first clamps mDx
 * and mDy into the visible part of the parent for the current align, may rotate the canvas 90
 * degrees, then draws the lines. randomStart runs a background timer that posts to the main thread
 * to pick a new position, align and text, and release stops it.
 */
package com.melberix.watermark

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Water mark canvas view.
 */
class WaterMarkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var mTextColor = 0
    private var mTextSize = 12
    private var mTextBold = false
    /**
     * Offset of the text block from the visible parent's left and top; both setDx/setDy and the
     * clamping code write it, so each draw can replace a caller's value.
     */
    private var mDx = 0
    private var mDy = 0
    /**
     * Widths of the strips along each edge that the text is confined to; zero means onMeasure
     * replaces it with a sixth of the parent.
     */
    private var mMaxLeft = 0
    private var mMaxTop = 0
    private var mMaxRight = 0
    private var mMaxBottom = 0

    private var isDanmuMode = false
    private var isPause = false
    private var isRandomText = false

    private val mTextPaint = TextPaint()
    private var mParentWidth = 0
    private var mParentHeight = 0
    private var mParentX = 0
    private var mParentY = 0
    private var mText: Array<String>? = arrayOf()
    private var textWidth = 0
    private var textHeight = 0
    private var align = ALIGN_CENTER

    /**
     * Read from display metrics once on first use and then reused.
     */
    private val screenWidth: Int by lazy {
        getWidth(this.context)
    }
    private val screenHeight: Int by lazy {
        getHeight(this.context)
    }

    init {
        initData(context, attrs)
    }

    fun initData(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.WaterMarkView
        )
        array.getString(R.styleable.WaterMarkView_water_mark_text)?.let {
            // Each "///"-separated piece becomes its own line, so "A///B" gives two lines.
            mText = it.split("///").toTypedArray()
        }
        mTextColor = array.getColor(R.styleable.WaterMarkView_water_mark_textColor, Color.parseColor("#33EFE9E9"))
        mTextSize =
            array.getDimensionPixelSize(R.styleable.WaterMarkView_water_mark_textSize, dp2px(context, 10f))
        mTextBold = array.getBoolean(
            R.styleable.WaterMarkView_water_mark_textBold,
            false
        )
        mDx = array.getDimensionPixelSize(R.styleable.WaterMarkView_water_mark_dx, 0)
        mDy = array.getDimensionPixelSize(R.styleable.WaterMarkView_water_mark_dy, 0)
        align = array.getInt(R.styleable.WaterMarkView_water_mark_align, ALIGN_CENTER)
        array.recycle()
        setBackgroundColor(Color.TRANSPARENT)
        initPaint()
        // Measuring runs after initPaint because text bounds depend on the paint's size and
        // typeface.
        setTextWidthAndHeight(mText)
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun initPaint() {
        mTextPaint.isAntiAlias = true
        mTextPaint.flags = Paint.ANTI_ALIAS_FLAG
        mTextPaint.color = mTextColor
        mTextPaint.textSize = mTextSize.toFloat()
        if (mTextBold) {
            mTextPaint.typeface = Typeface.DEFAULT_BOLD
        } else {
            mTextPaint.typeface = Typeface.DEFAULT
        }
    }

    private fun setTextWidthAndHeight(texts: Array<String>?) {
        textWidth = 0
        textHeight = 0
        if (texts?.isEmpty() == true) {
            return
        }
        texts?.forEach {
            val rect = Rect()
            mTextPaint.getTextBounds(it, 0, it.length, rect)
            textWidth = if (textWidth > rect.width()) textWidth else rect.width()
            textHeight += rect.height()
        }
    }

    fun setTextAlign(align: Int) {
        this.align = align
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Requires the parent to be a ViewGroup; a parent that has not been laid out yet reports
        // zero, and the screen size is used instead.
        var vParent = parent as ViewGroup
        mParentWidth = vParent.width
        mParentHeight = vParent.height
        if (mParentWidth == 0) mParentWidth = getWidth(vParent.context)
        if (mParentHeight == 0) mParentHeight = getHeight(vParent.context)
        // Defaults apply only while a margin is zero, so a 1080-wide parent gives 180; a margin
        // set to zero is replaced on the next measure.
        if (mMaxLeft == 0) mMaxLeft = mParentWidth / 6
        if (mMaxRight == 0) mMaxRight = mParentWidth / 6
        if (mMaxTop == 0) mMaxTop = mParentHeight / 6
        if (mMaxBottom == 0) mMaxBottom = mParentHeight / 6

        // Screen coordinates of the parent; a negative value means part of it lies off the left or
        // top of the screen.
        vParent.getLocationOnScreen(location)
        mParentX = location[0]
        mParentY = location[1]
        Log.e("onMeasure", "mParentX=$mParentX,mParentY=$mParentY")
    }

    fun setMaxLeft(maxLeft: Int) {
        mMaxLeft = maxLeft
        postInvalidate()
    }

    fun setMaxTop(maxTop: Int) {
        mMaxTop = maxTop
        postInvalidate()
    }

    fun setMaxRight(maxRight: Int) {
        this.mMaxRight = maxRight
        postInvalidate()
    }

    fun setMaxBottom(maxBottom: Int) {
        this.mMaxBottom = maxBottom
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until the view has text and a measured size.
        if (mText.isNullOrEmpty()) {
            return
        }
        val width = measuredWidth
        val height = measuredHeight
        if (width == 0 || height == 0) {
            return
        }
        canvas.save()
        // Unless isDanmuMode is set, the offsets are pulled back inside the visible area before
        // every draw.
        if (!isDanmuMode) {
            initDxDy()
        }

        // Rotating 90 degrees clockwise about (mDx, mDy) makes each line run downward and the
        // lines stack leftward of mDx, so the rotation setters use textHeight as the horizontal
        // extent and textWidth as the vertical one.
        if (needRotate && (align == ALIGN_CENTER || align == ALIGN_RIGHT)) {//画布旋转
            canvas.rotate(90f, mDx.toFloat(), mDy.toFloat())
        }

        mText?.let { drawTexts(it, mTextPaint, canvas, mDx, mDy) }
        canvas.restore()
    }

    fun initDxDy() {
        var parentX = mParentX
        var parentY = mParentY
        // Visible width of the parent. With the left edge off-screen, a 1200-wide parent at x =
        // -200 on a 1080 screen gives min(1000, 1080) = 1000, and parentX stays negative so later
        // offsets count from the visible edge. Otherwise parentX becomes 0: a 1000-wide parent at
        // x = 300 gives min(1000, 780) = 780.
        var mWidth = if (mParentX < 0) {//父容器左外侧被遮挡
            var sWidth = screenWidth
            val w = mParentWidth + mParentX

            if (w < screenWidth) {
                w
            } else {
                sWidth
            }
        } else {//父容器左上角在屏幕内
            parentX = 0
            if (mParentWidth < screenWidth - mParentX) {
                mParentWidth
            } else {
                screenWidth - mParentX
            }
        }
        // The same rule as the width, applied to the vertical axis.
        var mHeight = if (mParentY < 0) {
            var sHeight = screenHeight
            val h = mParentHeight + mParentY
            if (h < screenHeight) {
                h
            } else {
                sHeight
            }

        } else {
            parentY = 0
            if (mParentHeight < screenHeight - mParentY) {
                mParentHeight
            } else {
                screenHeight - mParentY
            }
        }
        setWaterMarkRect(mHeight, mWidth, parentX, parentY)
    }

    fun setWaterMarkRect(mHeight: Int, mWidth: Int, mParentX: Int, mParentY: Int) {
        // Picks the strip the text is held in: CENTER uses the left strip over the full height,
        // LEFT the top strip over the full width, RIGHT the right strip and BOTTOM the bottom
        // strip. Any other align leaves the offsets unchanged.
        when (align) {
            ALIGN_CENTER -> {
                if (needRotate) {
                    setRotationLeftX(mMaxLeft, mParentX)
                    setRotationDY(mHeight, mParentY)
                } else {
                    setLeftHorizonDx(mMaxLeft, mParentX)
                    setTopVerticalDy(mHeight, mParentY)
                }
            }

            ALIGN_LEFT -> {
                setLeftHorizonDx(mWidth, mParentX)
                setTopVerticalDy(mMaxTop, mParentY)
            }

            ALIGN_RIGHT -> {
                if (needRotate) {
                    setRotationRightX(
                        mWidth - mMaxRight,
                        mMaxRight,
                        mParentX,
                        mWidth
                    )
                    setRotationDY(mHeight, mParentY)
                } else {
                    setRightHorizonDx(mWidth - mMaxRight, mWidth, mParentX)
                    setTopVerticalDy(mHeight, mParentY)
                }
            }

            ALIGN_BOTTOM -> {
                val maxBottom = mHeight - mMaxBottom
                setLeftHorizonDx(mWidth, mParentX)
                setBottomVerticalDy(maxBottom, mHeight, mParentY)

            }
        }
    }

    /**
     * mDx、mDy修改，文字旋转时，传递的是文字显示中心所在X轴、Y轴
     */
    fun setRotationLeftX(maxLeft: Int, mParentX: Int) {
        // With textHeight 60, maxLeft 180 and parentX 0: mDx 100 is kept, 200 becomes 180 and 30
        // becomes 70, keeping the leftward-stacked block right of x = 0.
        mDx = if (textHeight < maxLeft) {//文字旋转后的宽度 < 最大左侧宽度
            if (mDx + mParentX >= textHeight && mDx + mParentX <= maxLeft) {
                mDx
            } else {
                if (mDx + mParentX >= textHeight) {
                    maxLeft - mParentX // 保留 最大左侧宽度
                } else {
                    textHeight - mParentX + 10 // 保留 文字旋转后的宽度
                }
            }
        } else {//文字旋转后的宽度 >= 最大左侧宽度
            textHeight - mParentX + 10 // 保留 文字旋转后的宽度
        }
    }

    fun setRotationRightX(startX: Int, maxRight: Int, mParentX: Int, mParentWidth: Int) {
        mDx = if (textHeight < maxRight) {
            // Tests the block's left edge, mDx minus textHeight. With width 1080, maxRight 180
            // (startX 900) and textHeight 60: mDx 1000 is kept, 920 becomes 960 and 1100 becomes
            // 1080.
            if (mDx + mParentX - textHeight in startX..mParentWidth - textHeight) {
                mDx
            } else {
                if (mDx + mParentX - textHeight < startX) {
                    // 保留 最大左侧宽度 (mParentWidth-maxRight=startX，文字中心点所在X轴正好处于可视区域的最左侧
                    startX + textHeight - mParentX
                } else {
                    //文字中心点所在X轴正好处于可视区域的最右侧
                    mParentWidth - mParentX
                }
            }
        } else {//文字旋转后的宽度 >= 最大右侧宽度
            mParentWidth - mParentX
        }
    }

    fun setRotationDY(mHeight: Int, mParentY: Int) {
        // The rotated text runs downward from mDy over textWidth; it is kept if it ends before
        // mHeight, else moved up to end there, and a block starting above the visible top is
        // placed 10 pixels below it.
        mDy = if (textWidth < mHeight) {
            if (mDy + mParentY >= 0) {
                if (mDy + mParentY + textWidth < mHeight) {
                    mDy
                } else {
                    mHeight - textWidth - mParentY
                }
            } else {
                -mParentY + 10
            }
        } else {
            -mParentY + 10//文字顶部切割处于父容器外侧的最顶端
        }
    }

    fun setLeftHorizonDx(maxLeft: Int, mParentX: Int) {
        // With textWidth 100 and maxLeft 180: mDx 50 is kept because 150 < 180, while 120 becomes
        // 80 so the block ends at 180.
        mDx = if (textWidth < maxLeft) {
            if (mDx + mParentX >= 0) {
                if (mDx + mParentX + textWidth < maxLeft) {
                    mDx
                } else {
                    maxLeft - textWidth - mParentX
                }
            } else {
                // 父容器左侧越界
                -mParentX + 10
            }
        } else {
            -mParentX + 10
        }
    }

    //右侧位置调整，X轴左侧必须包含maxRight
    fun setRightHorizonDx(
        start: Int,
        mParentWidth: Int,
        mParentX: Int
    ) {
        // The test uses the mMaxRight field rather than the start argument; start is the strip's
        // left edge, mWidth - mMaxRight.
        mDx = if (textWidth < mMaxRight) {
            if (mDx + mParentX < start) {
                start - mParentX
            } else {
                if (mDx + mParentX + textWidth < mParentWidth) {
                    mDx
                } else {
                    mParentWidth - textWidth - mParentX
                }
            }
        } else {
            mParentWidth - textWidth - mParentX
        }
    }

    fun setBottomVerticalDy(maxBottom: Int, mHeight: Int, mParentY: Int) {
        // maxBottom is where the bottom strip begins. With height 1920, mMaxBottom 320 (start
        // 1600) and textHeight 58: mDy 1000 becomes 1600, 1700 is kept and 1900 becomes 1862.
        mDy = if (textHeight < maxBottom) {
            if (mDy + mParentY < maxBottom) {
                maxBottom - mParentY
            } else {
                if (mDy + mParentY + textHeight < mHeight) {
                    mDy
                } else {
                    mHeight - textHeight - mParentY
                }
            }
        } else {
            mHeight - textHeight - mParentY
        }

    }

    fun setTopVerticalDy(mHeight: Int, mParentY: Int) {
        // Same clamp as the top strip but against the full visible height; a block taller than
        // that is pinned 10 pixels below the visible top.
        mDy = if (textHeight < mHeight) {
            if (mDy + mParentY >= 0) {
                if (mDy + mParentY + textHeight < mHeight) {
                    mDy
                } else {
                    mHeight - textHeight - mParentY
                }
            } else {
                -mParentY + 10//文字底部切割处于父容器外侧的最顶端
            }
        } else {
            -mParentY + 10
        }
    }

    fun drawTexts(texts: Array<String>, paint: Paint, canvas: Canvas, x: Int, y: Int) {
        val fontMetrics = paint.fontMetrics
        val fontHeight = fontMetrics.bottom - fontMetrics.top
        // This local value comes from font metrics and is separate from the textHeight field
        // measured from glyph bounds.
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        val textBaseY = textHeight + (texts.size - 1) * fontHeight
        val startY = textBaseY / 2 - fontMetrics.bottom
        for ((index, text) in texts.withIndex()) {
            // With top -32, bottom 8, ascent -28 and descent 7, two lines give fontHeight 40,
            // textBaseY 75 and startY 29.5, so the baselines fall at y + 29.5 and y + 67.
            canvas.drawText(text, x.toFloat(), y + ((index + 1) * startY + index * fontMetrics.bottom), paint)
        }
    }

    fun getWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    private var mBackUpText: Array<String>? = arrayOf()
    /**
     * In random mode one element is picked now and others later by randomWaterMarkPosition;
     * random() throws on an empty array, so random mode needs at least one entry.
     */
    fun setText(texts: Array<String>?, isRandomText: Boolean) {
        this.mBackUpText = texts
        this.isRandomText = isRandomText
        if (isRandomText) {
            if (texts != null) {
                mText = arrayOf(texts.random())
            }
        } else {
            mText = texts
        }
        // The whole array is measured, not only the picked line, so the clamping bounds cover
        // every candidate.
        setTextWidthAndHeight(texts)
        postInvalidate()
    }

    fun setTextColor(textColor: Int) {
        mTextColor = textColor
        mTextPaint.color = mTextColor
        postInvalidate()
    }

    fun setTextSize(textSize: Int) {
        mTextSize = textSize
        mTextPaint.textSize = mTextSize.toFloat()
        // Bounds are rebuilt from the full backup in random mode for the same reason as in
        // setText.
        setTextWidthAndHeight(if (isRandomText) mBackUpText else mText)
        postInvalidate()
    }

    fun setTextBold(isBold: Boolean) {
        mTextBold = isBold
        if (mTextBold) {
            mTextPaint.typeface = Typeface.DEFAULT_BOLD
        } else {
            mTextPaint.typeface = Typeface.DEFAULT
        }
        setTextWidthAndHeight(if (isRandomText) mBackUpText else mText)
        postInvalidate()
    }


    fun setDx(dx: Int) {
        mDx = dx
        postInvalidate()
    }


    fun setDy(dy: Int) {
        mDy = dy
        postInvalidate()
    }


    /**
     * 随机定时器
     */
    private val mExecutor = Executors.newSingleThreadScheduledExecutor()
    private var mFuture: ScheduledFuture<*>? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Read on every draw and clamp, so changing it takes effect on the next frame.
     */
    var needRotate = true
    fun randomWaterMarkPosition() {
        // Both ranges include the parent's full size; the next onDraw clamps the result into the
        // strip of the newly picked align.
        mDx = (0..mParentWidth).random()
        mDy = (0..mParentHeight).random()
        // Covers exactly the four align codes in the companion object.
        align = (1..4).random()
        if (isRandomText) {
            mBackUpText?.let {
                mText = arrayOf(it.random())
            }
        }
        postInvalidate()
    }

    /**
     * 开始随机变换
     */
    fun randomStart(needRotate: Boolean = true, randomTime: Long = 3000) {
        this.needRotate = needRotate
        isDanmuMode = false
        // Only one timer runs at a time; a previous schedule is cancelled before the new one
        // starts.
        if (mFuture != null && !mFuture!!.isCancelled) {
            mFuture!!.cancel(true)
        }
        // The executor thread only posts to the main handler, so position, text and invalidation
        // are changed on the main thread; isPause is read when each post runs, and the first run
        // has no delay.
        mFuture = mExecutor.scheduleWithFixedDelay({
            mHandler.post {
                if (!isPause) {
                    randomWaterMarkPosition()
                }
            }
        }, 0, randomTime, TimeUnit.MILLISECONDS)
    }

    /**
     * 退出随机或者弹幕
     */
    fun release() {
        if (mFuture != null && !mFuture!!.isCancelled) {
            mFuture!!.cancel(true)
        }
        mFuture = null
        // After shutdown the executor rejects new schedules, so randomStart must not be called
        // once release has run.
        mExecutor.shutdown()
        // Drops position updates already posted but not yet run.
        mHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Buffer filled by getLocationOnScreen in onMeasure.
     */
    private val location = IntArray(2)
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning false lets every touch pass through to views beneath the overlay.
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    companion object {
        /**
         * Codes match the water_mark_align attribute values read in initData.
         */
        private const val ALIGN_CENTER = 1
        private const val ALIGN_LEFT = 2
        private const val ALIGN_RIGHT = 3
        private const val ALIGN_BOTTOM = 4
    }
}
