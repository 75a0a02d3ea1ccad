/*
 * Shows a guide overlay built on ConstraintLayout: it inflates a phone or pad layout, fills a tip
 * and a next-step text, and places an arrow on one side of a background block. setData stores the
 * texts and click action, clears earlier content shifts and rebuilds the arrow's constraints, size
 * and rotation for the chosen side. alignArrowCenterXToWindow then waits for layout, moves the
 * arrow horizontally to a screen X, and calls applyGuideBgRightOffsetFromArrowRightIfNeeded, which
 * either centers the content block or pins its right edge relative to the arrow's right edge. A
 * reveal flag can hold the overlay at alpha 0 until that adjustment has run and four more posts
 * pass. Each arrow drawable's transparent side margins are found once by an alpha scan and cached.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.utils.GuideArrowSide
import com.melberix.utils.util.isPadDevice
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

/**
 * 上传文件引导悬浮层
 */
class UploadFileGuideView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val ivGuideBg: ImageView
    private val ivGuideArrow: ImageView
    private val ivGuideHead: ImageView
    private val ivGuideTopDecoration: ImageView
    private val ivGuideBottomDecoration: ImageView
    private val tvGuideTip: TextView
    private val tvNextstep: TextView
    /**
     * Read once at construction; it picks the inflated layout, the arrow drawable and every phone
     * or pad dimension below.
     */
    private val isPad: Boolean = isPadDevice(context)

    /** 按 Drawable id 缓存箭头位图左右透明留白；无不透明像素时左右留白记 0。 */
    private val arrowOpaqueInsetsCache = mutableMapOf<Int, ArrowOpaqueInsetsCacheEntry>()

    /**
     * Children are not clipped, so a child shifted by translation past this view's bounds stays
     * drawn. Both layouts must contain all seven ids looked up here.
     */
    init {
        clipChildren = false
        val resId = if (isPad) {
            R.layout.lunar_view_live_course_upload_guide_pad
        } else {
            R.layout.lunar_view_live_course_upload_guide
        }
        // Attaching to this view makes the inflated children direct children of this
        // ConstraintLayout, which is what the later casts to LayoutParams depend on.
        LayoutInflater.from(context).inflate(resId, this, true)
        ivGuideBg = findViewById(R.id.ivGuideBg)
        ivGuideArrow = findViewById(R.id.ivGuideArrow)
        ivGuideHead = findViewById(R.id.ivGuideHead)
        ivGuideTopDecoration = findViewById(R.id.ivGuideTopDecoration)
        ivGuideBottomDecoration = findViewById(R.id.ivGuideBottomDecoration)
        tvGuideTip = findViewById(R.id.tvGuideTip)
        tvNextstep = findViewById(R.id.tvNextstep)
    }

    /**
     * 平移箭头，使其在屏幕坐标系中的水平中心对齐 [screenCenterX]，随后按需调整内容块水平位置。
     *
     * @param screenCenterX 屏幕坐标系下的目标 X
     */
    fun alignArrowCenterXToWindow(screenCenterX: Int) {
        // All translations are zeroed before measuring, so the arrow's on-screen position below
        // comes from layout alone and a shift from an earlier call is not added twice.
        translationX = 0f
        translationY = 0f
        clearSideGroupVerticalTranslation()
        ivGuideArrow.translationX = 0f
        ivGuideArrow.translationY = 0f
        // The arrow's screen left is its parent's screen X plus its layout left. Example: parent
        // at screen x 100, arrow left 40, width 48 gives center 164; a target of 200 sets
        // translationX to 36.
        fun applyAfterLayout() {
            val parentView = ivGuideArrow.parent as? View ?: return
            val loc = IntArray(2)
            parentView.getLocationOnScreen(loc)
            val w = ivGuideArrow.width
            // Zero width means the arrow is not measured yet. The method then returns without
            // moving anything, and this path does not schedule the reveal either.
            if (w <= 0) return
            val left = loc[0] + ivGuideArrow.left
            val centerX = left + w / 2
            ivGuideArrow.translationX = screenCenterX - centerX.toFloat()
            ivGuideArrow.translationY = 0f
            ivGuideArrow.bringToFront()
            // Runs after the arrow move because it reads the arrow's global rect, which already
            // includes the new translationX.
            applyGuideBgRightOffsetFromArrowRightIfNeeded()
        }
        // If the arrow is laid out with no layout pending, one post is enough; otherwise a layout
        // listener waits for the next layout pass and then posts.
        if (ViewCompat.isLaidOut(ivGuideArrow) && !ivGuideArrow.isLayoutRequested) {
            ivGuideArrow.post(Runnable { applyAfterLayout() })
        } else {
            ivGuideArrow.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so it fires once and later layout passes
                    // do not shift the arrow again.
                    v.removeOnLayoutChangeListener(this)
                    v.post(Runnable { applyAfterLayout() })
                }
            })
        }
    }

    /**
     * The chosen drawable id is also the key into the insets cache.
     */
    private fun arrowResId(): Int =
        if (isPad) R.drawable.lunar_ic_guide_upload_arrow_pad else R.drawable.lunar_ic_guide_upload_arrow

    /**
     * 箭头离自身两侧最左/最右「有不透明像素」边缘的距离（像素）。
     * 透明区不参与。可按预览 dp 缩放时再乘缩放比例。
     *
     * @property left 左侧透明宽度（从位图左边到最左不透明像素）
     * @property right 右侧透明宽度（从最右不透明像素到位图右边）
     */
    data class ArrowOpaqueInsetsPx(
        val left: Int,
        val right: Int
    )

    /**
     * The decoded bitmap size is kept with the insets so that callers can scale them to the view;
     * a size of 0 marks a resource that could not be read.
     */
    private data class ArrowOpaqueInsetsCacheEntry(
        val insets: ArrowOpaqueInsetsPx,
        val bitmapWidth: Int,
        val bitmapHeight: Int
    )

    /**
     * The result is computed once per resource id. Every pixel is scanned row by row, and minX and
     * maxX track the outermost columns whose alpha is not zero. Example: width 100 with visible
     * columns 10 to 89 gives left 10 and right 100 - 1 - 89 = 10. A failed decode or an empty
     * bitmap is cached as zeros, so it is not decoded again.
     */
    private fun getArrowOpaqueInsetsCacheEntry(resId: Int): ArrowOpaqueInsetsCacheEntry {
        arrowOpaqueInsetsCache[resId]?.let { return it }
        /**
         * BitmapFactory returns null when the resource cannot be decoded as a bitmap.
         */
        val bmp = BitmapFactory.decodeResource(resources, resId)
        if (bmp == null) {
            val empty = ArrowOpaqueInsetsCacheEntry(
                insets = ArrowOpaqueInsetsPx(left = 0, right = 0),
                bitmapWidth = 0,
                bitmapHeight = 0
            )
            arrowOpaqueInsetsCache[resId] = empty
            return empty
        }
        /**
         * The finally block recycles the bitmap on every exit, including the early return, because
         * only the computed numbers are kept.
         */
        return try {
            val w = bmp.width
            val h = bmp.height
            if (w <= 0 || h <= 0) {
                val empty = ArrowOpaqueInsetsCacheEntry(
                    insets = ArrowOpaqueInsetsPx(left = 0, right = 0),
                    bitmapWidth = 0,
                    bitmapHeight = 0
                )
                arrowOpaqueInsetsCache[resId] = empty
                return empty
            }
            // minX starts at w and maxX at -1, so if maxX is still negative after the scan, no
            // pixel had alpha above zero.
            var minX = w
            var maxX = -1
            val rowPixels = IntArray(w)
            for (y in 0 until h) {
                // One reusable row buffer keeps the extra memory to a single row of the bitmap.
                bmp.getPixels(rowPixels, 0, w, 0, y, w, 1)
                for (x in 0 until w) {
                    // The top byte of an ARGB int is alpha; any non-zero value, even a faint one,
                    // counts as visible.
                    val alpha = (rowPixels[x] ushr 24) and 0xFF
                    if (alpha != 0) {
                        if (x < minX) minX = x
                        if (x > maxX) maxX = x
                    }
                }
            }
            val insets = if (maxX < 0) {
                ArrowOpaqueInsetsPx(0, 0)
            } else {
                ArrowOpaqueInsetsPx(
                    left = minX.coerceAtLeast(0),
                    right = (w - 1 - maxX).coerceAtLeast(0)
                )
            }
            ArrowOpaqueInsetsCacheEntry(insets, w, h).also { arrowOpaqueInsetsCache[resId] = it }
        } finally {
            bmp.recycle()
        }
    }

    /**
     * 箭头按当前 View 尺寸（与 [applyGuideArrowLayout] 相同的 FIT_CENTER 缩放）缩放后左右**视觉透明边**（View 像素）。
     * 若 [ivGuideArrow] 尚未测出尺寸则返回 0/0。
     */
    internal fun lateralArrowVisualInsetsInViewPx(): ArrowOpaqueInsetsPx {
        // Scales the cached insets by min(viewW / bitmapW, viewH / bitmapH), the same factor
        // FIT_CENTER uses, then rounds half up. Example: bitmap 96x16 in a 48x8 view gives scale
        // 0.5, so a 9 px inset becomes (4.5 + 0.5).toInt() = 5. It uses the view's unrotated width
        // and height. The bitmap is decoded on the calling thread the first time.
        val entry = getArrowOpaqueInsetsCacheEntry(arrowResId())
        val baseInsets = entry.insets
        val bw = entry.bitmapWidth
        val bh = entry.bitmapHeight
        if (bw <= 0 || bh <= 0) return ArrowOpaqueInsetsPx(0, 0)
        val vw = ivGuideArrow.width
        if (vw <= 0) return ArrowOpaqueInsetsPx(0, 0)
        val vh = ivGuideArrow.height
        if (vh <= 0) return ArrowOpaqueInsetsPx(0, 0)
        val scale = min(vw.toFloat() / bw, vh.toFloat() / bh)
        // Protects against a zero or non-finite scale before it is multiplied.
        if (scale <= 0f || !scale.isFinite()) return ArrowOpaqueInsetsPx(0, 0)
        val visL = (baseInsets.left * scale + 0.5f).toInt().coerceAtLeast(0)
        val visR = (baseInsets.right * scale + 0.5f).toInt().coerceAtLeast(0)
        return ArrowOpaqueInsetsPx(left = visL, right = visR)
    }

    /**
     * 设置内容
     * @param guideBgRightOffsetFromArrowRightDimen 可选；箭头对齐后，使引导背景右缘位于箭头右缘再偏移该尺寸处（正值向右）。
     * 为 null 时仅做水平居中。
     */
    fun setData(
        tipText: String?,
        nextStepText: String?,
        clickCallback: (() -> Unit)? = null,
        arrowOffsetDimen: Int? = null,
        @DimenRes guideBgRightOffsetFromArrowRightDimen: Int? = null,
        arrowSide: GuideArrowSide = GuideArrowSide.BOTTOM,
        arrowVisible: Boolean = true
    ) {
        // Clears any pending reveal first, so a caller that wants the delayed reveal must mark it
        // after this call. This method also clears the arrow translation, so
        // alignArrowCenterXToWindow has to run after it, not before.
        cancelAnchoredOverlayRevealPending()
        // applyGuideBgRightOffsetFromArrowRightIfNeeded reads this later; null makes it center the
        // content instead.
        this.guideBgRightOffsetFromArrowRightDimen = guideBgRightOffsetFromArrowRightDimen
        tvGuideTip.text = tipText.orEmpty()
        tvNextstep.text = nextStepText.orEmpty()
        // The callback is read inside the click lambda; a null callback makes taps do nothing.
        tvNextstep.click { clickCallback?.invoke() }
        resetContentBlockTranslationX()
        // arrowOffsetDimen is a dimension resource id that is turned into pixels here; null gives
        // 0.
        val offset = arrowOffsetDimen?.let { resources.getDimensionPixelOffset(it) } ?: 0
        applyGuideArrowLayout(arrowSide, offset, arrowVisible)
    }

    /**
     * The result is truncated. Example: 12 dp at density 2.75 is 33 px.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    // 引导背景右缘相对箭头右缘的偏移尺寸资源 id；为 null 时改为水平居中
    private var guideBgRightOffsetFromArrowRightDimen: Int? = null

    /** 使本块内背景/装饰/文案组合的屏幕包围盒水平居中于本 View。 */
    private fun centerGuideContentHorizontallyOnScreen() {
        // Builds the union of the screen rects of the six content views, leaving out the arrow,
        // and shifts them all by the host's screen center minus the union's center. Example: host
        // at x 0 with width 1080 has center 540; a block from 200 to 800 has center 500, so every
        // part moves by 40.
        val hostW = width
        if (hostW <= 0) return
        // 与对齐时一起平移的子 View 一致（不含箭头）
        val parts = listOf(
            ivGuideBg,
            ivGuideHead,
            ivGuideTopDecoration,
            ivGuideBottomDecoration,
            tvGuideTip,
            tvNextstep
        )
        var minL = Int.MAX_VALUE
        var maxR = Int.MIN_VALUE
        for (v in parts) {
            val rc = Rect()
            // Parts that are off screen or have no area are left out of the union. A part that is
            // partly clipped adds only its visible width.
            if (!v.getGlobalVisibleRect(rc) || rc.width() < 1 || rc.height() < 1) continue
            minL = min(minL, rc.left)
            maxR = max(maxR, rc.right)
        }
        // Nothing is shifted when no part is visible.
        if (minL == Int.MAX_VALUE || maxR <= minL) return
        val hostLoc = IntArray(2)
        getLocationOnScreen(hostLoc)
        val hostCenterX = hostLoc[0] + hostW / 2
        val blockCenterX = (minL + maxR) / 2
        val shift = (hostCenterX - blockCenterX).toFloat()
        if (!shift.isFinite() || shift.absoluteValue < 0.5f) return
        // The shift is added to the current translation. The measured rects already include that
        // translation, so a second call finds a shift under 0.5 px and stops.
        ivGuideBg.translationX += shift
        ivGuideHead.translationX += shift
        ivGuideTopDecoration.translationX += shift
        ivGuideBottomDecoration.translationX += shift
        tvGuideTip.translationX += shift
        tvNextstep.translationX += shift
    }

    /**
     * Called from setData so that shifts from an earlier alignment do not pile up across calls.
     */
    private fun resetContentBlockTranslationX() {
        ivGuideBg.translationX = 0f
        ivGuideHead.translationX = 0f
        ivGuideTopDecoration.translationX = 0f
        ivGuideBottomDecoration.translationX = 0f
        tvGuideTip.translationX = 0f
        tvNextstep.translationX = 0f
    }

    /** 为 true 时本层先 alpha=0，待水平对齐完成后再显示，避免位置跳变。 */
    private var anchoredOverlayRevealPending: Boolean = false

    /**
     * Hides the overlay until completeAnchoredOverlayRevealIfPending runs. Because setData cancels
     * the flag, this must be called after setData.
     */
    internal fun markAnchoredOverlayRevealPending() {
        anchoredOverlayRevealPending = true
        alpha = 0f
    }

    /**
     * The flag is cleared even when the view is detached, but alpha goes back to 1 only while it
     * is attached.
     */
    internal fun completeAnchoredOverlayRevealIfPending() {
        if (!anchoredOverlayRevealPending) return
        anchoredOverlayRevealPending = false
        if (isAttachedToWindow) {
            alpha = 1f
        }
    }

    /**
     * Unlike the method above, this sets alpha to 1 whether or not a reveal was pending, as long
     * as the view is attached.
     */
    internal fun cancelAnchoredOverlayRevealPending() {
        anchoredOverlayRevealPending = false
        if (isAttachedToWindow) {
            alpha = 1f
        }
    }

    /**
     * 连续 post 四次，待布局稳定后再完成揭示。
     */
    internal fun scheduleAnchoredOverlayRevealAfterLayoutStable() {
        // The flag is checked only here and in the final call. A cancel or a detach during the
        // four posts turns the final step into a no-op.
        if (!anchoredOverlayRevealPending) return
        post {
            post {
                post {
                    post {
                        completeAnchoredOverlayRevealIfPending()
                    }
                }
            }
        }
    }

    /**
     * Clearing the flag on detach makes any reveal posts still queued do nothing.
     */
    override fun onDetachedFromWindow() {
        cancelAnchoredOverlayRevealPending()
        super.onDetachedFromWindow()
    }

    /** 箭头下一帧后，按 [guideBgRightOffsetFromArrowRightDimen] 调整内容块水平位置；背景不可见时以其余 View 的右缘兜底。 */
    internal fun applyGuideBgRightOffsetFromArrowRightIfNeeded() {
        // The work is posted to the arrow and needs the arrow visible on screen with a non-zero
        // size. With no dimension set, it centers the content. Otherwise the target right edge is
        // the background's screen right edge, or the largest right edge among the fallback views
        // when the background is not visible. Example: arrow right 600, offset 24, background
        // right 580 gives a shift of 44 for all six content views.
        val arrow = ivGuideArrow
        val fallbackMeasureViews = listOf(ivGuideBg, ivGuideHead, tvGuideTip, tvNextstep)
        fun apply() {
            try {
                if (arrow.width <= 0) return
                val arrowRect = Rect()
                if (!arrow.getGlobalVisibleRect(arrowRect)) return
                if (arrowRect.width() < 1 || arrowRect.height() < 1) return
                val rightDimen = guideBgRightOffsetFromArrowRightDimen
                if (rightDimen == null) {
                    centerGuideContentHorizontallyOnScreen()
                    return
                }
                val rightFromArrow = resources.getDimensionPixelOffset(rightDimen)
                val r = Rect()
                val bgRightTarget = if (ivGuideBg.getGlobalVisibleRect(r) && r.width() >= 1 && r.height() >= 1) {
                    r.right
                } else {
                    var target = Int.MIN_VALUE
                    for (v in fallbackMeasureViews) {
                        val g = Rect()
                        if (!v.getGlobalVisibleRect(g) || g.width() < 1 || g.height() < 1) continue
                        target = max(target, g.right)
                    }
                    target
                }
                val rawDelta: Float
                if (bgRightTarget == Int.MIN_VALUE) {
                    // When no content view is visible on screen, this falls back to left or right
                    // plus translationX from layout, instead of screen rects.
                    val arrowVisibleRight = arrow.left + arrow.translationX + arrow.width
                    var bgRight = ivGuideBg.right + ivGuideBg.translationX
                    fallbackMeasureViews.forEach { v -> bgRight = max(bgRight, v.right + v.translationX) }
                    // A non-finite edge leaves everything as it is.
                    if (!bgRight.isFinite()) return
                    rawDelta = arrowVisibleRight + rightFromArrow - bgRight
                } else {
                    val arrowVisibleRightGlobal = arrowRect.right
                    rawDelta = (arrowVisibleRightGlobal + rightFromArrow - bgRightTarget).toFloat()
                }
                if (!rawDelta.isFinite()) return
                ivGuideBg.translationX += rawDelta
                ivGuideHead.translationX += rawDelta
                ivGuideTopDecoration.translationX += rawDelta
                ivGuideBottomDecoration.translationX += rawDelta
                tvGuideTip.translationX += rawDelta
                tvNextstep.translationX += rawDelta
            } finally {
                // Because this is in finally, the reveal is scheduled on every exit from apply,
                // including the early returns above.
                scheduleAnchoredOverlayRevealAfterLayoutStable()
            }
        }
        arrow.post {
            apply()
        }
    }

    /**
     * Negative offsets are clamped to 0. Left and right arrows get a square box with the arrow
     * length as its side, so the rotated drawable fits inside it. Top and bottom arrows get a box
     * of arrow length by arrow thickness.
     */
    private fun applyGuideArrowLayout(side: GuideArrowSide, offsetPx: Int, visible: Boolean) {
        translationX = 0f
        translationY = 0f
        clearSideGroupVerticalTranslation()
        val snapSide = side
        val snapOffset = offsetPx.coerceAtLeast(0)
        val snapVisible = visible
        val arrowLen = resources.getDimensionPixelSize(
            if (isPad) R.dimen.pad_dp_60 else R.dimen.dp_48
        )
        val arrowThickness = resources.getDimensionPixelSize(if (isPad) R.dimen.pad_dp_10 else R.dimen.dp_8)
        val horizontal = snapSide == GuideArrowSide.LEFT || snapSide == GuideArrowSide.RIGHT
        val layoutW: Int
        val layoutH: Int
        if (horizontal) {
            layoutW = arrowLen
            layoutH = arrowLen
            // In the square box, FIT_CENTER leaves a gap of (length - thickness) / 2 on each side
            // of a drawable with that aspect ratio, and after a ±90 degree turn that gap sits
            // along X. Subtracting it from the margin keeps the visible arrow snapOffset away from
            // the background. Example: 144 and 24 px give 60.
            val vInset = ((arrowLen - arrowThickness) / 2).coerceAtLeast(0)
            val bgLp = ivGuideBg.layoutParams as LayoutParams
            // A width of 0 with start and end tied to the parent makes the background fill the
            // parent's width.
            bgLp.width = 0
            bgLp.startToStart = LayoutParams.PARENT_ID
            bgLp.endToEnd = LayoutParams.PARENT_ID
            ivGuideBg.layoutParams = bgLp

            ivGuideArrow.scaleType = ImageView.ScaleType.FIT_CENTER
            val alp = ivGuideArrow.layoutParams as LayoutParams
            alp.width = layoutW
            alp.height = layoutH
            alp.topMargin = 0
            alp.bottomMargin = 0
            alp.marginStart = 0
            alp.marginEnd = 0
            // All eight anchors are cleared first, so constraints left from an earlier side do not
            // combine with the new ones.
            alp.topToTop = LayoutParams.UNSET
            alp.topToBottom = LayoutParams.UNSET
            alp.bottomToTop = LayoutParams.UNSET
            alp.bottomToBottom = LayoutParams.UNSET
            alp.startToStart = LayoutParams.UNSET
            alp.endToEnd = LayoutParams.UNSET
            alp.startToEnd = LayoutParams.UNSET
            alp.endToStart = LayoutParams.UNSET
            // LEFT ties the arrow's start to the background's end, and RIGHT ties its end to the
            // background's start. In both cases the arrow is centered vertically on the
            // background.
            if (snapSide == GuideArrowSide.LEFT) {
                alp.startToEnd = R.id.ivGuideBg
                alp.marginStart = snapOffset - vInset
                alp.topToTop = R.id.ivGuideBg
                alp.bottomToBottom = R.id.ivGuideBg
            } else {
                alp.endToStart = R.id.ivGuideBg
                alp.marginEnd = snapOffset - vInset
                alp.topToTop = R.id.ivGuideBg
                alp.bottomToBottom = R.id.ivGuideBg
            }
            ivGuideArrow.layoutParams = alp
        } else {
            // Top and bottom arrows use a fixed-width background centered in the parent. BOTTOM
            // places the arrow above the background and TOP places it below. Either way the arrow
            // starts centered horizontally, and alignArrowCenterXToWindow moves it from there.
            layoutW = arrowLen
            layoutH = arrowThickness
            // 上下箭头：背景使用固定宽度
            val bgLpV = ivGuideBg.layoutParams as LayoutParams
            bgLpV.width = resources.getDimensionPixelSize(
                if (isPad) R.dimen.pad_dp_407 else R.dimen.dp_343
            )
            bgLpV.startToStart = LayoutParams.PARENT_ID
            bgLpV.endToEnd = LayoutParams.PARENT_ID
            ivGuideBg.layoutParams = bgLpV

            ivGuideArrow.scaleType = ImageView.ScaleType.FIT_CENTER
            val alp = ivGuideArrow.layoutParams as LayoutParams
            alp.width = layoutW
            alp.height = layoutH
            alp.topMargin = 0
            alp.bottomMargin = 0
            alp.marginStart = 0
            alp.marginEnd = 0
            alp.topToTop = LayoutParams.UNSET
            alp.topToBottom = LayoutParams.UNSET
            alp.bottomToTop = LayoutParams.UNSET
            alp.bottomToBottom = LayoutParams.UNSET
            alp.startToStart = LayoutParams.UNSET
            alp.endToEnd = LayoutParams.UNSET
            alp.startToEnd = LayoutParams.UNSET
            alp.endToStart = LayoutParams.UNSET
            if (snapSide == GuideArrowSide.BOTTOM) {
                alp.bottomToTop = R.id.ivGuideBg
                alp.bottomMargin = snapOffset
                alp.startToStart = LayoutParams.PARENT_ID
                alp.endToEnd = LayoutParams.PARENT_ID
            } else {
                alp.topToBottom = R.id.ivGuideBg
                alp.topMargin = snapOffset
                alp.startToStart = LayoutParams.PARENT_ID
                alp.endToEnd = LayoutParams.PARENT_ID
            }
            ivGuideArrow.layoutParams = alp
        }
        // Moving the arrow to the front, plus the elevation set below, draws it over its siblings.
        // The posted call moves it to the front again on a later turn of the main queue.
        ivGuideArrow.bringToFront()
        // With the pivot at the center of the box, rotation turns the arrow in place inside it.
        ivGuideArrow.pivotX = layoutW / 2f
        ivGuideArrow.pivotY = layoutH / 2f
        // The when covers all four sides; adding a new side needs a case here.
        val rotationDeg = when (snapSide) {
            GuideArrowSide.BOTTOM -> 180f
            GuideArrowSide.TOP -> 0f
            GuideArrowSide.LEFT -> -90f
            GuideArrowSide.RIGHT -> 90f
        }
        // This clears any alignment shift, which is why alignment has to be applied after setData.
        ivGuideArrow.translationX = 0f
        ivGuideArrow.translationY = 0f
        ivGuideArrow.rotation = rotationDeg
        ivGuideArrow.visibility = if (snapVisible) View.VISIBLE else View.GONE
        ivGuideArrow.elevation = dpToPx(12).toFloat()
        ivGuideArrow.post { ivGuideArrow.bringToFront() }
    }

    /**
     * 清除箭头平移并将其置于最前。
     */
    fun ensureSideArrowVisible() {
        // This also undoes any shift made by alignArrowCenterXToWindow.
        ivGuideArrow.translationX = 0f
        ivGuideArrow.translationY = 0f
        ivGuideArrow.bringToFront()
    }

    /**
     * 清除箭头、背景、文案与头图的垂直平移。
     */
    private fun clearSideGroupVerticalTranslation() {
        // The two decoration images are not reset here.
        ivGuideArrow.translationY = 0f
        ivGuideBg.translationY = 0f
        tvGuideTip.translationY = 0f
        tvNextstep.translationY = 0f
        ivGuideHead.translationY = 0f
    }

    /**
     * 引导背景在 View 内的**布局垂直中点**（[View.layout] 坐标系，即 [View.getTop] + 高度/2）。
     * 不含 [View.getTranslationY] 等平移。
     */
    fun guideBgCenterOffsetY(): Int? {
        // Falls back to the measured height before layout. Unlike the methods below, there is no
        // laid-out check, so top may still be 0 at that point. Example: top 20 and height 101 give
        // 70.
        val h = ivGuideBg.height.takeIf { it > 0 } ?: ivGuideBg.measuredHeight.takeIf { it > 0 }
            ?: return null
        return ivGuideBg.top + h / 2
    }

    /**
     * 引导背景在 View 内**top**（[View.layout] 坐标；即 [View.getTop]）。
     * 与 [ivGuideArrow] 的 [View.getTop] 之差即为引导背景与箭头在 parent 中的垂直间距（px）。
     */
    fun guideBgTopOffsetY(): Int? {
        // Returns null until the background is laid out with a known height.
        if (!ViewCompat.isLaidOut(ivGuideBg)) return null
        val h = ivGuideBg.height.takeIf { it > 0 } ?: ivGuideBg.measuredHeight.takeIf { it > 0 }
            ?: return null
        if (h < 1) return null
        return ivGuideBg.top
    }

    /**
     * 箭头在 **View 坐标系** 的**布局顶部**（[View.layout] 的 [View.getTop]）。
     * 与 [ivGuideArrow.getGlobalVisibleRect] 的 top **不能**混用：后者含 [translationY]。
     */
    fun guideArrowTopOffsetY(): Int? {
        // Returns null until the arrow is laid out with a known height.
        if (!ViewCompat.isLaidOut(ivGuideArrow)) return null
        val h = ivGuideArrow.height.takeIf { it > 0 } ?: ivGuideArrow.measuredHeight.takeIf { it > 0 }
            ?: return null
        if (h < 1) return null
        return ivGuideArrow.top
    }

    /** 箭头在 View 坐标系中的**布局中点**（[View.getTop] + 高度/2），与 [guideBgCenterOffsetY] 同语义。 */
    fun guideArrowCenterOffsetY(): Int? {
        if (!ViewCompat.isLaidOut(ivGuideArrow)) return null
        val h = ivGuideArrow.height.takeIf { it > 0 } ?: ivGuideArrow.measuredHeight.takeIf { it > 0 }
            ?: return null
        if (h < 1) return null
        // Example: top 30 and height 24 give 42.
        return ivGuideArrow.top + h / 2
    }

    /** 箭头在屏幕上的包围盒（含 translation 等全局平移）。 */
    fun guideArrowScreenRect(): Rect? {
        val r = Rect()
        // Returns null when the arrow is not visible on screen or has no area.
        if (!ivGuideArrow.getGlobalVisibleRect(r) || r.width() < 1 || r.height() < 1) return null
        return Rect(r)
    }

    /** 箭头屏幕垂直中心（含 [View.getTranslationY] 等）。 */
    fun guideArrowScreenCenterY(): Int? = guideArrowScreenRect()?.centerY()

}
