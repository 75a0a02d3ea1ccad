/*
 * Draws an audio level waveform as centred vertical bars on a rounded background, and in cut-out
 * and playing states overlays a draggable selection with handles, hatched masks and a moving
 * playback line. Samples arrive through pushVolumeData or addAllVolumeData and are kept in
 * volumeList; reTidyData resamples them to exactly maxCount bars. In cut-out or playing state,
 * touch drags move the edges of cutoutRectF, and the listener gets seek events in the time units
 * of totalSeconds. Pixel offsets inside the content area map linearly to time through
 * computeSecondPerWidth, and playingState animates the playback line across the selection.
 */
package com.melberix.toolssdk.view.customize

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.melberix.toolssdk.image_selector.utils.DisplayUtils
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.math.tan

/**
 * The view has only a two-argument constructor, so it is created from layout inflation or with an
 * explicit AttributeSet argument.
 */
class MusicCutOutView : View {
    /**
     * Only CutoutState and PlayingState draw the selection overlay and accept handle drags, while
     * CollectionState draws only the waveform.
     */
    enum class DrawState {
        CollectionState,
        CutoutState,
        PlayingState
    }

    /**
     * Holds bar heights as fractions of the drawable height; reTidyData replaces its contents with
     * resampled values.
     */
    private val volumeList = mutableListOf<Float>()
    /**
     * Rebuilt from volumeList on every onDraw, so the loop draws a snapshot of the samples.
     */
    private val drawVolumeList = mutableListOf<Float>()
    private val itemWidth = DisplayUtils.dip2px(context, 3f).toFloat()
    private val defaultItemMargin = DisplayUtils.dip2px(context, 2f).toFloat()
    /**
     * Horizontal gap between bars; reTidyData changes it when countFactor differs from 1.0.
     */
    private var itemMargin = defaultItemMargin
    private val bgMarginHorizontal = DisplayUtils.dip2px(context, 15f).toFloat()
    private val bgPaddingHorizontal = DisplayUtils.dip2px(context, 16f).toFloat()
    private val roundWidth = DisplayUtils.dip2px(context, 14f).toFloat()
    private val headWidth = DisplayUtils.dip2px(context, 16f).toFloat()
    private val arrowHeight = DisplayUtils.dip2px(context, 14f).toFloat()
    private val arrowWidth = DisplayUtils.dip2px(context, 4f).toFloat()
    private var bgMarginTop = 0f
    private val roundMargin = DisplayUtils.dip2px(context, 5f).toFloat()
    private val dp1 = DisplayUtils.dip2px(context, 1f).toFloat()
    private val dp8 = DisplayUtils.dip2px(context, 8f).toFloat()
    private var volumeDrawBgHeight = 0f
    private val itemRectF = RectF()
    private val cutoutRectF = RectF()
    private val bgRectF = RectF()
    private val itemPaint = Paint()
    private val bgPaint = Paint()
    private val cutoutPaint = Paint()
    private val playingLinePaint = Paint()
    private val cutoutMaskPaint = Paint()
    private var currentState = DrawState.CollectionState
    private val headColor = Color.parseColor("#FFFFE289")
    private val arrowColor = Color.parseColor("#FFA59256")
    private val cutoutColor = Color.parseColor("#4DF7CD45")
    private val maskColor = Color.parseColor("#0A000000")

    /**
     * 总时长 单位：秒
     */
    var totalSeconds = 0f
    /**
     * Number of bars that fit across the content width; it stays 0 until the first size change,
     * and reTidyData returns early while it is 0.
     */
    private var maxCount = 0

    /**
     * 播放指示移动距离
     */
    private var playedIndexLocation = -1f

    /**
     * 播放指示占该区域百分比
     */
    private var playingIndex = 0f
    /**
     * Receives the selection length from getCutoutSeconds at drag start, on each move and at drag
     * end.
     */
    var seekChangeListener: SeekChangeListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        itemPaint.apply {
            color = Color.parseColor("#FF865DFF")
            strokeWidth = itemWidth
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

        bgPaint.apply {
            color = Color.parseColor("#FFEFF3FB")
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }

        cutoutPaint.apply {
            color = cutoutColor
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = dp1
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }

        playingLinePaint.apply {
            color = Color.parseColor("#FFFF5DBE")
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = dp1
            isAntiAlias = true
        }

        cutoutMaskPaint.apply {
            color = maskColor
            style = Paint.Style.STROKE
            strokeWidth = dp8
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }

        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Lays out the background so the space above and below it is equal. For example, at 1px per
     * dp, roundWidth 14 and roundMargin 5 with h = 200 give a top of 24 and a height of 152, which
     * leaves 24 below.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Divides the content width, w minus two margins and two paddings, by one bar step. For
        // example, at 1px per dp, w = 562 gives (562 - 62) / 5 = 100 bars.
        maxCount = ((w - (bgMarginHorizontal + bgPaddingHorizontal) * 2).toFloat() / (defaultItemMargin + itemWidth)).toInt()
        bgMarginTop = roundWidth + 2 * roundMargin
        volumeDrawBgHeight = (h - roundWidth * 2 - roundMargin * 4).toFloat()

        bgRectF.set(bgMarginHorizontal.toFloat(), bgMarginTop, (w - bgMarginHorizontal).toFloat(), bgMarginTop + volumeDrawBgHeight)
        // Any size change resets the selection to the whole content width, then resamples existing
        // data without invalidating, because needRefresh is true.
        initCutoutRect()
        if (volumeList.isNotEmpty()) {
            reTidyData(true)
        }
    }

    /**
     * Spans the content area inside bgRectF's horizontal padding, so the selection covers the full
     * audio length.
     */
    fun initCutoutRect() {
        cutoutRectF.set(bgRectF.left + bgPaddingHorizontal,
                bgRectF.top,
                bgRectF.right - bgPaddingHorizontal,
                bgRectF.bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画正中点
        val middleHeight = bgMarginTop + volumeDrawBgHeight / 2

        var startX = bgMarginHorizontal + bgPaddingHorizontal.toFloat()

        canvas.drawRect(bgRectF, bgPaint)

        drawVolumeList.clear()
        drawVolumeList.addAll(volumeList)

        // The layer bounds clip bars to the content area, so bars shifted off the left edge by the
        // translation are not drawn.
        val saveLayer =
                canvas.saveLayer(bgMarginHorizontal + bgPaddingHorizontal.toFloat(), bgMarginTop, width - bgMarginHorizontal - bgPaddingHorizontal.toFloat(), volumeDrawBgHeight + bgMarginTop, itemPaint)

        // Shifts the bars left by one step for each sample beyond maxCount, so the newest samples
        // stay visible. For example, 120 samples, maxCount 100 and a 5px step give a shift of
        // 100px.
        if (drawVolumeList.size > maxCount) {
            canvas.translate(-(itemMargin + itemWidth) * (drawVolumeList.size - maxCount), 0f)
        }

        for (value in drawVolumeList) {

            // Each value is scaled by the background height and clamped to between 1% and 85% of
            // it, so 0 still shows a dot and values of 1 or more stop short of the edges.
            var volumeHeight = value * volumeDrawBgHeight

            if (volumeHeight > volumeDrawBgHeight * 0.85f) {
                volumeHeight = volumeDrawBgHeight * 0.85f
            }

            if (volumeHeight < volumeDrawBgHeight * 0.01f) {
                volumeHeight = volumeDrawBgHeight * 0.01f
            }

            // Halving gives the extent above and below the middle line, so the bar is symmetric.
            volumeHeight /= 2

            itemRectF.set(startX, middleHeight - volumeHeight, startX + itemWidth, middleHeight + volumeHeight)

            canvas.drawLine(startX, middleHeight - volumeHeight, startX, middleHeight + volumeHeight, itemPaint)

            startX += itemWidth + itemMargin
        }
        canvas.restoreToCount(saveLayer)

        // The playback line also stays visible outside PlayingState once a position has been set;
        // only resetPlayedIndex restores the -1 that hides it.
        if (currentState == DrawState.PlayingState) {
            canvas.drawLine(playedIndexLocation, bgRectF.top, playedIndexLocation, bgRectF.bottom, playingLinePaint)
        } else if (playedIndexLocation != -1f) {
            canvas.drawLine(playedIndexLocation, bgRectF.top, playedIndexLocation, bgRectF.bottom, playingLinePaint)
        }

        // The paint is reset here because drawHighlight leaves cutoutPaint in stroke style with
        // the arrow colour.
        if (currentState == DrawState.CutoutState || currentState == DrawState.PlayingState) {
            cutoutPaint.style = Paint.Style.FILL_AND_STROKE
            cutoutPaint.strokeWidth = dp1
            cutoutPaint.color = cutoutColor

            // These two rectangles tint the areas of the background that lie outside the
            // selection.
            canvas.drawRect(bgRectF.left, cutoutRectF.top, cutoutRectF.left, cutoutRectF.bottom, cutoutPaint)
            canvas.drawRect(cutoutRectF.right, cutoutRectF.top, bgRectF.right, cutoutRectF.bottom, cutoutPaint)

            drawMaskBg(canvas)

            drawHighlight(canvas)
        }
    }

    /**
     * Draws a handle of headWidth just outside each selection edge. Each handle gets a chevron
     * from two strokes: the left one points right and the right one points left, both centred
     * vertically.
     */
    fun drawHighlight(canvas: Canvas) {
        cutoutPaint.color = headColor
        canvas.drawRect(cutoutRectF.left, bgRectF.top, cutoutRectF.left - headWidth, bgRectF.bottom, cutoutPaint)
        canvas.drawRect(cutoutRectF.right, bgRectF.top, cutoutRectF.right + headWidth, bgRectF.bottom, cutoutPaint)

        //键头
        cutoutPaint.color = arrowColor
        // Stroke style with bar width makes the chevron lines as thick as the waveform bars.
        cutoutPaint.style = Paint.Style.STROKE
        cutoutPaint.strokeWidth = itemWidth
        canvas.drawLine(cutoutRectF.left - headWidth / 2 - arrowWidth / 2, bgRectF.top + bgRectF.height() / 2 - arrowHeight / 2, cutoutRectF.left - headWidth / 2 + arrowWidth / 2, bgRectF.top + bgRectF.height() / 2, cutoutPaint)
        canvas.drawLine(cutoutRectF.left - headWidth / 2 + arrowWidth / 2, bgRectF.top + bgRectF.height() / 2, cutoutRectF.left - headWidth / 2 - arrowWidth / 2, bgRectF.top + bgRectF.height() / 2 + arrowHeight / 2, cutoutPaint)

        canvas.drawLine(cutoutRectF.right + headWidth / 2 + arrowWidth / 2, bgRectF.top + bgRectF.height() / 2 - arrowHeight / 2, cutoutRectF.right + headWidth / 2 - arrowWidth / 2, bgRectF.top + bgRectF.height() / 2, cutoutPaint)
        canvas.drawLine(cutoutRectF.right + headWidth / 2 - arrowWidth / 2, bgRectF.top + bgRectF.height() / 2, cutoutRectF.right + headWidth / 2 + arrowWidth / 2, bgRectF.top + bgRectF.height() / 2 + arrowHeight / 2, cutoutPaint)
    }

    private val tan50 = tan(PI / 4)
    /**
     * Hatches the areas outside the selection with diagonal stripes, each clipped to its own
     * saveLayer bounds.
     */
    fun drawMaskBg(canvas: Canvas) {
        cutoutMaskPaint.color = maskColor
        // tan(PI / 4) equals 1, so each stripe moves horizontally by the full background height
        // and slopes at 45 degrees.
        val wX = bgRectF.height() * tan50
        val startX = bgRectF.left

        canvas.saveLayer(startX, cutoutRectF.top, cutoutRectF.left, cutoutRectF.bottom, null)
        var i = 0
        var j = 0
        // Starting one wX to the left lets stripes that begin before bgRectF.left still cross the
        // clipped region.
        var startX1 = startX - wX
        while (startX1 <= cutoutRectF.left) {
            // The loop steps 1.5 × dp8 but draws only on even counts, so drawn stripes are 3 × dp8
            // apart.
            if (j % 2 == 0) {
                canvas.drawLine(startX1.toFloat(), bgRectF.top, (startX1 + wX).toFloat(), bgRectF.bottom, cutoutMaskPaint)
            }
            j++
            startX1 += (dp8 * 3 / 2).toDouble()
        }
        canvas.restore()

        val endX = bgRectF.right
        canvas.saveLayer(cutoutRectF.right, cutoutRectF.top, endX, cutoutRectF.bottom, null)
        //反方向
        var endX1 = endX + wX

        while (endX1 >= cutoutRectF.right) {
            if (i % 2 == 0) {
                canvas.drawLine((endX1 - wX).toFloat(), bgRectF.top, endX1.toFloat(), bgRectF.bottom, cutoutMaskPaint)
            }
            i++
            endX1 -= (dp8 * 3 / 2).toDouble()
        }
        canvas.restore()
    }

    interface SeekChangeListener {
        fun onSeekStart(startMills: Float)
        fun onSeekChange(startMills: Float)
        fun onSeekEnd(startMills: Float)
    }

    /**
     * Negative levels are stored as 0; addAllVolumeData stores values as given, with no clamping.
     */
    fun pushVolumeData(data: Float, needRefresh: Boolean) {
        val fixData = if (data < 0) {
            0f
        } else {
            data
        }
        volumeList.add(fixData)
        if (needRefresh) {
            invalidate()
        }
    }

    fun addAllVolumeData(data: List<Float>, needRefresh: Boolean) {
        volumeList.addAll(data)
        if (needRefresh) {
            invalidate()
        }
    }

    fun resetPlayedIndex() {
        playedIndexLocation = -1f
    }

    /**
     * Cancels any playback animation and clears the samples, but keeps playedIndexLocation; call
     * resetPlayedIndex to hide the line.
     */
    fun resetData() {
        initCutoutRect()
        if (currentAnimator != null) {
            currentAnimator?.cancel()
        }
        currentState = DrawState.CollectionState
        clearVolumeList()
        invalidate()
    }

    private var countFactor = 1.0
    /**
     * Scales the bar count used by the next reTidyData call. A value of 1.0 keeps the default
     * spacing.
     */
    fun changeCountFactor(countFactor: Double) {
        this.countFactor = countFactor
    }

    /**
     * @param [needRefresh] 外部控制残忍 默认走普通流程会进行重绘
     */
    fun reTidyData(needRefresh: Boolean = false) {
        // Skips resampling until onSizeChanged has computed a positive maxCount.
        if (maxCount <= 0) return
        // For example, with a 500px content width and countFactor 0.5, this gives (100 × 0.5) = 50
        // bars, and the next line sets the margin to 500 / 50 - 3 = 7.
        maxCount = (((width - (bgMarginHorizontal + bgPaddingHorizontal) * 2).toFloat() / (defaultItemMargin + itemWidth)).toInt() * countFactor).roundToInt()
        itemMargin = ((width - (bgMarginHorizontal + bgPaddingHorizontal) * 2) / maxCount).toInt() - itemWidth

        //修复极端情况
        if (countFactor == 1.0) {
            // With factor 1.0 the default gap is kept whatever the division produced.
            itemMargin = defaultItemMargin
        }
        // Clamps a margin that would make a bar step zero or negative before it is used as a
        // divisor.
        if (itemMargin <= -itemWidth) itemMargin = -4f
        // Recomputes the count from the final step, so the bars fill the content width.
        maxCount = ((width - (bgMarginHorizontal + bgPaddingHorizontal) * 2).toFloat() / (itemWidth + itemMargin)).roundToInt()
        val originData: MutableList<Float> = mutableListOf()
        val fixData: MutableList<Float> = mutableListOf()
        originData.clear()
        originData.addAll(volumeList)
        var lastIndex = 0
        // Maps each output bar to a fractional position in the source data.
        repeat(maxCount) { i ->
            //定位位置
            val pointIndex = (i.toFloat() / maxCount) * originData.size

            // When upsampling, positions between samples interpolate linearly. For example, 20
            // samples into 50 bars gives bar 1 a position of 0.4, so its value is d0 + 0.4 × (d1 -
            // d0).
            val fixMidValue = if (maxCount > originData.size && floor(pointIndex.toDouble()) != pointIndex.toDouble()) {
                val startIndex = floor(pointIndex).toInt()
                val endIndex = ceil(pointIndex).toInt()
                if (endIndex < originData.size) {
                    originData[startIndex] + (pointIndex - startIndex) * (originData[endIndex] - originData[startIndex])
                } else {
                    originData[startIndex]
                }
            } else {
                // When downsampling, the code averages the samples from the previous position to
                // this one, inclusive. For example, 200 samples into 50 bars gives bar 2 the mean
                // of indices 4 to 8.
                val currentValue = pointIndex.toInt()
                var sumValue = 0f
                for (j in lastIndex..currentValue) {
                    if (originData.size > j) {
                        sumValue += originData[j]
                    }
                }
                sumValue / (1 + currentValue - lastIndex)
            }
            lastIndex = pointIndex.toInt()
            fixData.add(fixMidValue)
        }
        // The resampled values replace the source, so each later call resamples data that has
        // already been resampled.
        clearVolumeList()
        volumeList.addAll(fixData)
        // Redraws only when needRefresh is false; onSizeChanged passes true.
        if (!needRefresh) invalidate()
    }


    fun clearVolumeList() = volumeList.clear()

    private var preCutOutRectF = RectF()
    private var isCatchLeft = false
    private var isCatchRight = false
    private val startPoint = PointF()

    /**
     * Returns true for every event, so the view keeps receiving the gesture after ACTION_DOWN.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                //不超过10分钟
                if (totalSeconds > 599f) {
                    if (currentState == DrawState.CutoutState || currentState == DrawState.PlayingState) {
                        startPoint.set(event.x, event.y)
                        // The snapshot lets each move compute the edge from its position at
                        // ACTION_DOWN plus the total finger movement, instead of adding up small
                        // increments.
                        preCutOutRectF.set(cutoutRectF)
                        isCatchRight = false
                        isCatchLeft = false
                        // The grab zone for each handle runs two handle widths outward from the
                        // selection edge.
                        if (startPoint.x in cutoutRectF.left - headWidth * 2..cutoutRectF.left) {
                            isCatchLeft = true
                            seekChangeListener?.onSeekStart(getCutoutSeconds())
                        } else if (startPoint.x in cutoutRectF.right..cutoutRectF.right + headWidth * 2) {
                            isCatchRight = true
                            seekChangeListener?.onSeekStart(getCutoutSeconds())
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (currentState != DrawState.CutoutState && currentState != DrawState.PlayingState) {
                    return true
                }
                val deltaX = event.x - startPoint.x

                // This is the pixel span of 500 time units. The clamps below keep the selection at
                // least this wide and inside the content area.
                val maxWith =
                        (bgRectF.width() - bgPaddingHorizontal * 2) / totalSeconds * 500f

                // For example, with 300px of content and totalSeconds 600, maxWith is 250, so the
                // left edge stops 250px before the snapshot's right edge.
                if (isCatchLeft) {
                    if (preCutOutRectF.left + deltaX < bgRectF.left + bgPaddingHorizontal) {
                        cutoutRectF.left = bgRectF.left + bgPaddingHorizontal
                    } else {
                        if (preCutOutRectF.left + deltaX < preCutOutRectF.right - maxWith) {
                            cutoutRectF.left = preCutOutRectF.left + deltaX
                        } else {
                            cutoutRectF.left = preCutOutRectF.right - maxWith
                        }
                    }
                    notifySeekChange()
                    invalidate()
                } else if (isCatchRight) {
                    if (preCutOutRectF.right + deltaX > bgRectF.right - bgPaddingHorizontal) {
                        cutoutRectF.right = bgRectF.right - bgPaddingHorizontal
                    } else {
                        if (preCutOutRectF.right + deltaX > preCutOutRectF.left + maxWith) {
                            cutoutRectF.right = preCutOutRectF.right + deltaX
                        } else {
                            cutoutRectF.right = preCutOutRectF.left + maxWith
                        }
                    }
                    notifySeekChange()
                    invalidate()
                }
            }
            // Reports the end only if a handle was grabbed. The grab flags are cleared on the next
            // ACTION_DOWN, not here.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isCatchLeft || isCatchRight) {
                    seekChangeListener?.onSeekEnd(getCutoutSeconds())
                }
            }
        }
        return true
    }

    fun notifySeekChange() {
        val cutoutSeconds = getCutoutSeconds()
        seekChangeListener?.onSeekChange(cutoutSeconds)
    }

    /**
     * Converts the selection width to time and rounds it. For example, 600 units over 300px gives
     * 2 per pixel, so a 125px selection gives 250.
     */
    fun getCutoutSeconds(currentTotalSeconds: Float = totalSeconds): Float {
        val secondPerWidth = computeSecondPerWidth(currentTotalSeconds)
        return (secondPerWidth * (cutoutRectF.right - cutoutRectF.left)).let { round(it) }
    }

    /**
     * Returns the time per pixel of content width; with totalSeconds at 0 it returns 0.
     */
    fun computeSecondPerWidth(currentTotalSeconds: Float): Float {
        return currentTotalSeconds / (bgRectF.width() - bgPaddingHorizontal * 2)
    }

    /**
     * Measures the left edge from the content start and truncates it. setStartMills is the inverse
     * and divides by this ratio, so totalSeconds must be non-zero before the setters are used.
     */
    fun getStartMills(currentTotalSeconds: Float = totalSeconds): Int {
        val secondPerWidth = computeSecondPerWidth(currentTotalSeconds)
        return (secondPerWidth * (cutoutRectF.left - (bgRectF.left + bgPaddingHorizontal))).toInt()
    }

    fun setStartMills(mills: Int) {
        cutoutRectF.left =
                mills / (computeSecondPerWidth(totalSeconds)) + (bgRectF.left + bgPaddingHorizontal)
        invalidate()
    }

    fun setEndMills(mills: Int) {
        cutoutRectF.right =
                mills / (computeSecondPerWidth(totalSeconds)) + (bgRectF.left + bgPaddingHorizontal)
        invalidate()
    }

    fun getEndMills(currentTotalSeconds: Float = totalSeconds): Int {
        val secondPerWidth = computeSecondPerWidth(currentTotalSeconds)
        return (secondPerWidth * (cutoutRectF.right - (bgRectF.left + bgPaddingHorizontal))).toInt()
    }


    //剪辑状态
    fun cutoutState() {
        currentState = DrawState.CutoutState
        currentAnimator?.cancel()
        invalidate()
    }

    //播放剪辑状态
    fun updatePlayingIndex(currentPosition: Float) {
        // Expresses the position as a fraction of the selection length, measured from
        // getStartMills.
        playingIndex = (currentPosition - getStartMills()) / getCutoutSeconds()
        // Maps the fraction onto the selection width plus half a handle, starting from the left
        // edge.
        playedIndexLocation = playingIndex * (cutoutRectF.width() + headWidth / 2) + cutoutRectF.left
        invalidate()
    }

    private var currentAnimator: ValueAnimator? = null
    /**
     * Starts a new linear 0-to-1 animation that replaces any earlier one and moves the playback
     * line across the selection. cutoutState cancels the animation and leaves the line where it
     * stopped.
     */
    fun playingState() {
        currentAnimator?.cancel()
        currentState = DrawState.PlayingState

        val animator = ValueAnimator.ofFloat(0f, 1f)
        currentAnimator = animator
        // The duration is the selection length from getEndMills minus getStartMills, which the
        // animator treats as milliseconds.
        animator.duration = getEndMills() - getStartMills().toLong()
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            // Each frame applies the same mapping as updatePlayingIndex and redraws.
            playingIndex = it.animatedValue as Float
            //播放指示移动的位置
            playedIndexLocation =
                    playingIndex * (cutoutRectF.width() + headWidth / 2) + cutoutRectF.left
            invalidate()
        }
        animator.start()
    }
}
