/*
 * Shows a first-use guide card next to a highlighted screen rectangle. It has two modes: a dimmed
 * mask built with GuideBuilder, or a plain clickable FrameLayout overlay with no mask. Both public
 * entry points check the activity and inputs, then resolve the highlight in screen coordinates
 * from a live view or a fixed Rect. If the view has no usable bounds yet, they retry once on the
 * next frame before passing the rect to a launch helper. Each helper creates an
 * UploadFileGuideView and calls attachTipPanelRelativeToHighlight. That method converts the rect
 * into the parent's coordinates, sets the card's size and margins for the arrow side, and queues
 * posted refinements that correct the position after layout. Most early exits call the dismiss
 * callback instead of leaving the caller waiting.
 */
package com.melberix.lunar.coursemodule.utils

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.melberix.live.R
import com.melberix.lunar.view.UploadFileGuideView
import kotlin.jvm.internal.Ref

/**
 * Holds no fields. Per-overlay state, such as the guide reference, the tip view and the dismissed
 * flag, lives in locals that each call's posted lambdas capture.
 */
object RectAnchoredGuideOverlay {
    /**
     * 根据目标控件实时定位：
     * 1) 优先使用当前帧的 高亮View 坐标；
     * 2) 若拿不到 View，再回退使用传入的固定 Rect。
     */
    fun show(
        activity: Activity?,
        // 为空时使用 activity 的 decorView
        tipParent: ViewGroup? = null,
        rect: Rect? = null,
        highlightView: View? = null,
        title: String?,
        subTitle: String = "知道了",
        alpha: Int = 127,
        arrowX: Int? = null,
        borderGap: Int? = null,
        arrowSide: GuideArrowSide = GuideArrowSide.TOP,
        sideOverride: GuideArrowSide? = null,
        onShown: () -> Unit = {},
        onDismissed: () -> Unit
    ): Boolean {
        // A null or destroyed activity ends the request at once: onDismissed still runs, and false
        // tells the caller that nothing was scheduled.
        if (activity == null || activity.isDestroyed) {
            onDismissed()
            return false
        }

        // At least one anchor source is needed, because resolveHighlightRect returns null when
        // both are missing.
        if (rect == null && highlightView == null) {
            onDismissed()
            return false
        }

        // Without an explicit parent, the decor view is used. If the decor view is not a
        // ViewGroup, the request ends through a non-local return out of run.
        val hostParent = tipParent ?: run {
            val fallback = activity.window.decorView as? ViewGroup
            if (fallback == null) {
                onDismissed()
                return false
            }
            fallback
        }

        // A visible highlightView with positive size wins over rect. For example, a view scrolled
        // fully off screen fails getGlobalVisibleRect, so the fixed rect is used if it is at least
        // 1x1.
        val resolvedHighlightRect = resolveHighlightRect(highlightView, rect)
        if (resolvedHighlightRect != null) {
            // The resolved hostParent receives the placeholder and the card. tipParent2 passes the
            // caller's raw, possibly null, parent on to Guide.show.
            launchWithHighlightRect(
                activity = activity,
                highlightRect = resolvedHighlightRect,
                tipParent = hostParent,
                borderGap = borderGap,
                sideOverride = sideOverride,
                arrowSide = arrowSide,
                beforeDismiss = onDismissed,
                alpha = alpha,
                tipParent2 = tipParent,
                subTitle = subTitle,
                title = title,
                arrowX = arrowX,
                onShow = onShown
            )
            // true means the launch has started, not that the guide is on screen; onShown reports
            // that later.
            return true
        }

        // view 尚未能给出可用 rect 时，等下一帧再尝试一次。
        if (highlightView != null) {
            // The retry runs only once, from the view's message queue. If the bounds are still
            // unusable, the request ends with onDismissed and no further retry.
            highlightView.post {
                // The activity may have been destroyed between the post and its execution.
                if (activity.isDestroyed) {
                    onDismissed()
                    return@post
                }
                val latestHighlightRect = resolveHighlightRect(highlightView, rect)
                if (latestHighlightRect == null) {
                    onDismissed()
                    return@post
                }
                launchWithHighlightRect(
                    activity = activity,
                    highlightRect = latestHighlightRect,
                    tipParent = hostParent,
                    borderGap = borderGap,
                    sideOverride = sideOverride,
                    arrowSide = arrowSide,
                    beforeDismiss = onDismissed,
                    alpha = alpha,
                    tipParent2 = tipParent,
                    subTitle = subTitle,
                    title = title,
                    arrowX = arrowX,
                    onShow = onShown
                )
            }
            // Returns true even though the retry may still end in onDismissed.
            return true
        }

        // Reached when only rect was given and it is under 1 px in width or height, for example
        // Rect(0, 0, 0, 40).
        onDismissed()
        return false
    }

    /**
     * Adds a transparent placeholder exactly over the highlight so GuideBuilder has a real target
     * view, then builds and shows the guide once that placeholder has been laid out.
     */
    private fun launchWithHighlightRect(
        activity: Activity,
        highlightRect: Rect,
        tipParent: ViewGroup,
        borderGap: Int?,
        sideOverride: GuideArrowSide?,
        arrowSide: GuideArrowSide,
        beforeDismiss: () -> Unit,
        alpha: Int,
        tipParent2: ViewGroup?,
        subTitle: String,
        title: String?,
        arrowX: Int?,
        onShow: () -> Unit = {},
    ) {
        // The placeholder needs a FrameLayout parent. If neither tipParent nor the decor view is
        // one, there is nothing to target and the guide is abandoned.
        val targetView = addMaskView(activity, tipParent, highlightRect)
        if (targetView == null) {
            beforeDismiss()
            return
        }

        val builder = GuideBuilder()
        // borderGap is a dimension resource id, not pixels. For example, an id whose value is 8dp
        // gives a gap of 24 on a 3x density device; null gives 0.
        val gap = borderGap?.let(activity.resources::getDimensionPixelOffset) ?: 0
        // When sideOverride is set, it replaces arrowSide for both the card's arrow and its
        // placement.
        val effectiveArrowSide = sideOverride ?: arrowSide
        // Posting makes the placeholder go through a layout pass before GuideBuilder is given it
        // as the target.
        targetView.post {
            if (activity.isDestroyed) {
                // The placeholder is removed here because the guide's onDismiss, which would
                // otherwise remove it, is never reached.
                removeViewFromParent(targetView)
                beforeDismiss()
                return@post
            }

            // guide is declared before the card so the card's close lambda can capture it. Because
            // of the safe call, a tap before createGuide has returned does nothing.
            var guide: Guide? = null
            var tipView: UploadFileGuideView? = null
            // tipView is assigned before the listener is built; the listener reads it through a
            // local copy.
            tipView = UploadFileGuideView(activity).apply {
                setData(title, subTitle, { guide?.dismiss() }, null, arrowX, effectiveArrowSide)
            }
            // 若 GuideBuilder 链上某一步返回 null，避免带着 null 继续链式调用导致崩溃。
            val newBuilder = builder
                .setTargetView(targetView)
                ?.setAlpha(alpha)
                ?.setHighTargetCorner(highlightRect.height() / 2)
                ?.setAutoDismiss(false)
                ?.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    // The placeholder is passed as anchorHighlightView. Since it is a direct child
                    // of tipParent, its layout bounds serve as the highlight and no screen
                    // conversion is needed.
                    override fun onShown() {
                        val activeTipView = tipView
                        if (activeTipView != null) {
                            tipParent.post {
                                attachTipPanelRelativeToHighlight(
                                    parent = tipParent,
                                    anchorHighlightView = targetView,
                                    tip = activeTipView,
                                    highlightRect = highlightRect,
                                    highlightCenterX = highlightRect.centerX(),
                                    highlightCenterY = highlightRect.centerY(),
                                    borderGap = gap,
                                    guideArrowSide = effectiveArrowSide
                                )
                            }
                        }
                        // onShow runs right away, before the posted card attach has happened.
                        onShow()
                    }

                    // The card and the placeholder are both detached before beforeDismiss runs, so
                    // the caller's callback never sees them still attached. removeViewFromParent
                    // ignores a view that was never added.
                    override fun onDismiss() {
                        // 复原
                        removeViewFromParent(tipView)
                        removeViewFromParent(targetView)
                        beforeDismiss()
                    }
                })
                ?.createGuide()

            // Assigning guide is what makes the card's close button work, since its lambda
            // dismisses through this reference.
            guide = newBuilder
            guide?.show(activity, tipParent2)
        }
    }

    /**
     * 无遮罩的新手引导浮层：在 [tipParent] 上盖一层 `clickable` 的 [FrameLayout]，点浮层或提示卡片即 [onDismissed]。
     * 不使用 [GuideBuilder]。
     *
     * - [arrowSide]：希望箭头朝向（顶/左/右/底）；
     * - [sideOverride]：非空时代替 [arrowSide]；
     * - [screenCompensated]：传给 [UploadFileGuideView.setData]。
     *
     * 需带宽、高都 ≥1 的 [rect]；也可只传 [highlightView]，在 [post] 后用
     * [View.getGlobalVisibleRect] 换算，避免首帧 rect 尚未布局。
     */
    fun showWithOutMask(
        activity: Activity?,
        tipParent: ViewGroup? = null,
        rect: Rect? = null,
        highlightView: View? = null,
        title: String?,
        subTitle: String = "知道了",
        arrowX: Int? = null,
        borderGap: Int? = null,
        arrowSide: GuideArrowSide = GuideArrowSide.TOP,
        sideOverride: GuideArrowSide? = null,
        screenCompensated: Boolean = true,
        onShown: () -> Unit = {},
        onDismissed: () -> Unit
    ): Boolean {
        if (activity == null || activity.isDestroyed) {
            onDismissed()
            return false
        }

        if (rect == null && highlightView == null) {
            onDismissed()
            return false
        }

        val hostParent = tipParent ?: run {
            (activity.window.decorView as? ViewGroup) ?: run {
                onDismissed()
                return false
            }
        }

        val resolvedHighlightRect = resolveHighlightRect(highlightView, rect)
        if (resolvedHighlightRect != null) {
            launchWithHighlightRectWithoutMask(
                activity = activity,
                borderGap = borderGap,
                sideOverride = sideOverride,
                arrowSide = arrowSide,
                tipParent = hostParent,
                subTitle = subTitle,
                title = title,
                arrowX = arrowX,
                screenCompensated = screenCompensated,
                finish = onDismissed,
                onShow = onShown,
                highlightRect = resolvedHighlightRect
            )
            return true
        }

        val anchor = highlightView
        if (anchor != null) {
            anchor.post {
                if (activity.isDestroyed) {
                    onDismissed()
                    return@post
                }
                val late = resolveHighlightRect(highlightView, rect)
                if (late == null) {
                    onDismissed()
                    return@post
                }
                launchWithHighlightRectWithoutMask(
                    activity = activity,
                    borderGap = borderGap,
                    sideOverride = sideOverride,
                    arrowSide = arrowSide,
                    tipParent = hostParent,
                    subTitle = subTitle,
                    title = title,
                    arrowX = arrowX,
                    screenCompensated = screenCompensated,
                    finish = onDismissed,
                    onShow = onShown,
                    highlightRect = late
                )
            }
            return true
        }

        onDismissed()
        return false
    }

    /**
     * Covers tipParent with a full-size clickable FrameLayout that takes taps meant for the
     * content below and hosts the card. A tap on the overlay or the card closes it.
     */
    private fun launchWithHighlightRectWithoutMask(
        activity: Activity,
        highlightRect: Rect,
        tipParent: ViewGroup,
        borderGap: Int?,
        sideOverride: GuideArrowSide?,
        arrowSide: GuideArrowSide,
        finish: () -> Unit,
        screenCompensated: Boolean,
        subTitle: String,
        title: String?,
        arrowX: Int?,
        onShow: () -> Unit = {},
    ) {
        val gap = borderGap?.let(activity.resources::getDimensionPixelOffset) ?: 0
        val effectiveArrowSide = sideOverride ?: arrowSide
        // dismissed makes dismissOverlay run only once. The card's close lambda, its click
        // listener and the host's click listener can all fire, but finish runs a single time.
        var dismissed = false
        var tipView: UploadFileGuideView? = null
        // lateinit lets dismissOverlay refer to host before it is built. It is only invoked from
        // listeners set after host is assigned.
        lateinit var host: FrameLayout
        fun dismissOverlay() {
            if (dismissed) return
            dismissed = true
            removeViewFromParent(tipView)
            removeViewFromParent(host)
            finish()
        }

        host = FrameLayout(activity).apply {
            id = View.generateViewId()
            // Clickable so that taps outside the card land on the overlay and go to
            // dismissOverlay. Clipping is off so children drawn outside their bounds stay visible.
            isClickable = true
            clipChildren = false
            clipToPadding = false
        }

        tipView = UploadFileGuideView(activity).apply {
            setData(title, subTitle, { dismissOverlay() }, null, arrowX, effectiveArrowSide, screenCompensated)
        }
        tipView.setOnClickListener { dismissOverlay() }
        host.setOnClickListener { dismissOverlay() }

        tipParent.addView(host)
        // addView without params gives the host tipParent's default params. Reusing that object
        // keeps the params class tipParent expects while forcing full size.
        val parentLp = host.layoutParams
        if (parentLp != null) {
            parentLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            parentLp.height = ViewGroup.LayoutParams.MATCH_PARENT
            host.layoutParams = parentLp
        } else {
            host.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // bringToFront puts the overlay above siblings added earlier, so it receives touches
        // first.
        host.bringToFront()

        // The card is attached after the host has been laid out, because
        // attachTipPanelRelativeToHighlight reads the host's size and screen position.
        host.post {
            // A tap during the wait may already have dismissed the overlay and removed the host.
            if (dismissed) return@post
            if (activity.isDestroyed) {
                dismissOverlay()
                return@post
            }
            // With anchorHighlightView null, the screen rect is converted into the host's
            // coordinates.
            attachTipPanelRelativeToHighlight(
                parent = host,
                anchorHighlightView = null,
                tip = tipView,
                highlightRect = highlightRect,
                highlightCenterX = highlightRect.centerX(),
                highlightCenterY = highlightRect.centerY(),
                borderGap = gap,
                guideArrowSide = effectiveArrowSide
            )
            // Unlike the masked path, onShow runs after the card has been attached.
            onShow()
        }
    }

    /** 每次调用都读屏上坐标；[highlightView] 可见时优先于固定 [rect]。 */
    fun resolveHighlightRect(highlightView: View?, rect: Rect?): Rect? {
        if (highlightView != null) {
            val out = Rect()
            // getGlobalVisibleRect returns false when no part of the view is visible. A partly
            // clipped view yields only its visible part, so a 200 px tall view half past the
            // screen edge gives a 100 px tall rect.
            if (highlightView.getGlobalVisibleRect(out) && out.width() >= 1 && out.height() >= 1) {
                return Rect(out)
            }
        }
        // The fixed rect is copied, so a caller that mutates the result leaves its own Rect
        // unchanged. A width or height of 0 rejects it.
        return rect?.takeIf { it.width() >= 1 && it.height() >= 1 }?.let { Rect(it) }
    }

    /**
     * Adds an empty View, sized and placed to cover the screen rect inside a FrameLayout parent,
     * for use as the guide's target.
     */
    fun addMaskView(activity: Activity, tipParent: ViewGroup, rect: Rect): View? {
        if (activity.isDestroyed) return null

        // Margins position a child only inside a FrameLayout, so a tipParent of another type falls
        // back to the decor view, which may also fail the cast.
        val parentView: FrameLayout = tipParent as? FrameLayout ?: (activity.window?.decorView as? FrameLayout) ?: return null

        val borderView = View(activity).apply {
            id = View.generateViewId()
        }

        // The rect is in screen coordinates, so the parent's own screen offset is subtracted. For
        // example, rect left 300 and top 500 inside a parent at screen (0, 80) gives marginStart
        // 300 and topMargin 420.
        val parentLeft = screenLeft(parentView)
        val parentTop = screenTop(parentView)

        val lp = FrameLayout.LayoutParams(rect.width(), rect.height()).apply {
            marginStart = rect.left - parentLeft
            topMargin = rect.top - parentTop
        }
        parentView.addView(borderView, lp)
        return borderView
    }

    /** 将高亮/保留区域的屏幕 [rect] 换算到 [anchorView] 的坐标系。 */
    fun highlightRectInTipParent(rect: Rect, anchorView: ViewGroup): Rect {
        // For example, screen rect (100, 400, 300, 460) in a parent at screen (0, 80) becomes
        // (100, 320, 300, 380).
        val pl = screenLeft(anchorView)
        val pt = screenTop(anchorView)
        return Rect(
            rect.left - pl,
            rect.top - pt,
            rect.right - pl,
            rect.bottom - pt
        )
    }

    /**
     * Returns the view's x position on the screen, the space the highlight rects are converted
     * from.
     */
    fun screenLeft(v: View): Int {
        val loc = IntArray(2)
        v.getLocationOnScreen(loc)
        return loc[0]
    }

    fun screenTop(v: View): Int {
        val loc = IntArray(2)
        v.getLocationOnScreen(loc)
        return loc[1]
    }

    /**
     * A null view, or one without a ViewGroup parent, is left untouched.
     */
    fun removeViewFromParent(view: View?) {
        val target = view ?: return
        (target.parent as? ViewGroup)?.removeView(target)
    }

    /**
     * Before the parent's first layout its width is 0, so the measured width and then the display
     * width are used instead. For example, an unmeasured parent on a 1080 px display gives 1080.
     */
    private fun parentContentWidth(tipParent: ViewGroup): Int =
        tipParent.width.takeIf { it > 0 } ?: tipParent.measuredWidth.takeIf { it > 0 }
        ?: tipParent.resources.displayMetrics.widthPixels

    /**
     * Caps the width of side-placed cards. A smallest screen width of at least 600dp selects
     * pad_dp_407; anything narrower selects dp_343.
     */
    fun maxLateralGuideCardWidthPx(resources: Resources): Int =
        if (resources.configuration.smallestScreenWidthDp >= 600) {
            resources.getDimensionPixelSize(R.dimen.pad_dp_407)
        } else {
            resources.getDimensionPixelSize(R.dimen.dp_343)
        }

    /**
     * Integer midpoint; for example, top 320 and bottom 381 give 350.
     */
    private fun highlightCenterYInParent(rp: Rect): Int = (rp.top + rp.bottom) / 2

    /**
     * Places a card above the highlight. For example, top 500, gap 24 and card height 180 give
     * 296. A card taller than the room above is pinned to 0 and overlaps the highlight.
     */
    private fun topMarginForTopSide(rpTop: Int, borderGap: Int, tipHeight: Int): Int =
        (rpTop - borderGap - tipHeight).coerceAtLeast(0)

    /**
     * 把提示卡片 [tip] 按箭头方向放到高亮区域旁，以 [FrameLayout.LayoutParams] 加入 [parent]。
     *
     * 若 [anchorHighlightView] 已是 [parent] 的子 View，用它的边界作为高亮区域；
     * 否则用 [highlightRectInTipParent] 换算 [highlightRect]。
     */
    fun attachTipPanelRelativeToHighlight(
        parent: ViewGroup?,
        anchorHighlightView: View?,
        tip: View?,
        highlightRect: Rect,
        highlightCenterX: Int?,
        highlightCenterY: Int?,
        borderGap: Int?,
        guideArrowSide: GuideArrowSide?
    ) {
        if (parent == null) return
        if (tip == null) return
        val gap = borderGap ?: 0
        // A null side defaults to BOTTOM, which places the card below the highlight.
        val side = guideArrowSide ?: GuideArrowSide.BOTTOM
        val rp = when {
            // The 1 px minimum rules out a placeholder that has not been laid out yet, which would
            // otherwise give an empty rect.
            anchorHighlightView != null && anchorHighlightView.width >= 1 &&
                anchorHighlightView.height >= 1 && anchorHighlightView.parent == parent ->
                Rect(
                    anchorHighlightView.left,
                    anchorHighlightView.top,
                    anchorHighlightView.right,
                    anchorHighlightView.bottom
                )
            else ->
                highlightRectInTipParent(highlightRect, parent)
        }
        // TOP gravity makes topMargin and marginStart act as offsets from the parent's top-left
        // corner. Top and bottom cards span the full width, so horizontal centering has no effect
        // on them.
        val tipLp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = when (side) {
                GuideArrowSide.LEFT, GuideArrowSide.RIGHT -> Gravity.TOP or Gravity.START
                else -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
        }
        when (side) {
            GuideArrowSide.LEFT -> {
                // For example, highlight left 500 with gap 24 gives 476 px of room. A cap of 343
                // gives a 343 px card at marginStart 133, so its right edge stays at 476; a cap
                // above 476 gives a 476 px card at 0.
                val roomToLeft = (rp.left - gap).coerceAtLeast(1)
                val panelW = minOf(roomToLeft, maxLateralGuideCardWidthPx(parent.resources))
                    .coerceAtLeast(1)
                tipLp.marginStart = (roomToLeft - panelW).coerceAtLeast(0)
                tipLp.width = panelW
                // Measuring with an exact width and an unspecified height yields the wrapped
                // height needed to center the card before layout.
                tip.measure(
                    View.MeasureSpec.makeMeasureSpec(panelW, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val tipH = tip.measuredHeight.takeIf { it > 0 } ?: 1
                // 左侧卡片垂直居中于高亮中线：先在父区坐标里居中，再由 [applyLateralScreenFineTune] 按屏幕坐标微调。
                val centerY = highlightCenterYInParent(rp)
                // For example, center 350 and card height 200 give topMargin 250.
                tipLp.topMargin = (centerY - tipH / 2).coerceAtLeast(0)
            }
            GuideArrowSide.RIGHT -> {
                val pw = parentContentWidth(parent)
                // For example, parent width 1080, highlight right 400 and gap 24 give safeLeft 424
                // and 656 px of room. A cap of 600 gives marginStart max(480, 424) = 480, so the
                // card sits against the right edge without crossing the highlight.
                val safeLeft = (rp.right + gap).coerceAtLeast(0)
                // 水平边：从高亮矩形 [rp.right]+gap 贴到父区内容最右侧。
                val widthToRightEdge = (pw - safeLeft).coerceAtLeast(1)
                val panelW = minOf(widthToRightEdge, maxLateralGuideCardWidthPx(parent.resources))
                    .coerceAtLeast(1)
                tipLp.marginStart = (pw - panelW).coerceAtLeast(safeLeft)
                tipLp.width = panelW
                tip.measure(
                    View.MeasureSpec.makeMeasureSpec(panelW, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val tipH = tip.measuredHeight.takeIf { it > 0 } ?: 1
                val centerY = highlightCenterYInParent(rp)
                tipLp.topMargin = (centerY - tipH / 2).coerceAtLeast(0)
            }
            GuideArrowSide.TOP -> {
                // Above-highlight cards span the parent's full content width.
                tipLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                tipLp.marginStart = 0
                val frameWidthSpec = View.MeasureSpec.makeMeasureSpec(
                    parentContentWidth(parent).coerceAtLeast(0),
                    View.MeasureSpec.EXACTLY
                )
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                tip.measure(frameWidthSpec, heightSpec)
                val theight0 = tip.measuredHeight
                val rpTop = rp.top
                // A zero height defers the whole attach to a post. The parent check there skips
                // the add if the card was attached meanwhile.
                if (theight0 <= 0) {
                    parent.post {
                        if (tip.parent != null) return@post
                        tip.measure(frameWidthSpec, heightSpec)
                        val tipH = tip.measuredHeight.coerceAtLeast(1)
                        val highlightRectInParent = highlightRectInTipParent(highlightRect, parent)
                        // On this path, the top is recomputed from the screen rect converted into
                        // parent coordinates.
                        tipLp.topMargin = (highlightRectInParent.top - gap - tipH).coerceAtLeast(0)
                        (tip as? UploadFileGuideView)?.markAnchoredOverlayRevealPending()
                        parent.addView(tip, tipLp)
                        alignTipToHighlightIfPossible(tip, highlightCenterX, highlightCenterY, side)
                        (tip as? UploadFileGuideView)?.scheduleAnchoredOverlayRevealAfterLayoutStable()
                    }
                    // Returning here skips the shared attach and refine scheduling below, so the
                    // deferred path gets only its own alignment and reveal call.
                    return
                }
                tipLp.topMargin = topMarginForTopSide(rpTop, gap, theight0)
            }
            GuideArrowSide.BOTTOM -> {
                tipLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                tipLp.marginStart = 0
                val uf = tip as? UploadFileGuideView
                // For example, highlight bottom 600, gap 24 and offset 8 give topMargin 616, so
                // the point 8 px into the card lands at 624. With neither offset, the card's top
                // edge goes there instead.
                val arrowTop = uf?.guideArrowTopOffsetY() ?: uf?.guideBgTopOffsetY()
                // 有卡片内偏移时，topMargin = 高亮底边 + gap − 箭头（或背景）顶部偏移。
                if (arrowTop != null) {
                    tipLp.topMargin = (rp.bottom + gap - arrowTop).coerceAtLeast(0)
                } else {
                    tipLp.topMargin = (rp.bottom + gap).coerceAtLeast(0)
                }
            }
        }
        // Clipping is turned off on the parent, so content drawn past the card's bounds, or moved
        // by translationY later, stays visible.
        if (side == GuideArrowSide.LEFT || side == GuideArrowSide.RIGHT ||
            side == GuideArrowSide.BOTTOM || side == GuideArrowSide.TOP
        ) {
            parent.clipChildren = false
            parent.clipToPadding = false
        }
        // Calling again with an attached card only replaces its params; a second addView of a
        // child that already has a parent would throw.
        if (tip.parent == null) {
            // 先标记为待显示，再加入父布局。
            (tip as? UploadFileGuideView)?.markAnchoredOverlayRevealPending()
            parent.addView(tip, tipLp)
        } else {
            tip.layoutParams = tipLp
        }
        // Raises the card above the placeholder and other siblings in the parent.
        tip.bringToFront()
        alignTipToHighlightIfPossible(tip, highlightCenterX, highlightCenterY, side)
        if (side == GuideArrowSide.BOTTOM) {
            // If the card already has a settled layout, the refine is posted directly. Otherwise a
            // one-shot layout listener waits for the first layout. Each chain starts with a fresh
            // attempt counter.
            if (ViewCompat.isLaidOut(tip) && !tip.isLayoutRequested) {
                scheduleBottomRefine(
                    tip, Ref.IntRef(), rp, gap, highlightCenterX, highlightCenterY, side
                )
            } else {
                tip.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        ol: Int, ot: Int, or: Int, ob: Int
                    ) {
                        // The listener is removed first, so later layouts, including the one the
                        // refine causes by changing params, do not start another chain.
                        v.removeOnLayoutChangeListener(this)
                        scheduleBottomRefine(
                            tip, Ref.IntRef(), rp, gap, highlightCenterX, highlightCenterY, side
                        )
                    }
                })
            }
        }
        if (side == GuideArrowSide.TOP) {
            if (ViewCompat.isLaidOut(tip) && !tip.isLayoutRequested) {
                scheduleTopRefine(tip, Ref.IntRef(), rp, gap, highlightCenterX, highlightCenterY, side)
            } else {
                tip.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        ol: Int, ot: Int, or: Int, ob: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        scheduleTopRefine(tip, Ref.IntRef(), rp, gap, highlightCenterX, highlightCenterY, side)
                    }
                })
            }
        }
        // Side cards get a posted fine-tune in screen coordinates once their layout gives real
        // sizes and positions.
        if (side == GuideArrowSide.LEFT || side == GuideArrowSide.RIGHT) {
            val centerY = (rp.top + rp.bottom) / 2
            tip.post {
                applyLateralScreenFineTune(
                    tipView = tip,
                    tipCenterYInParentSpace = centerY,
                    highlightRect = highlightRect,
                    tipParent = parent,
                    side = side,
                    rp = rp,
                    borderGap = gap,
                    highlightCenterX = highlightCenterX,
                    highlightCenterY = highlightCenterY
                )
            }
        }
    }

    /**
     * Repositions a below-highlight card once its internal offset is known, retrying on each
     * frame.
     */
    private fun scheduleBottomRefine(
        tipView: View,
        attempts: Ref.IntRef,
        rp: Rect,
        borderGap: Int,
        highlightCenterX: Int?,
        highlightCenterY: Int?,
        side: GuideArrowSide
    ) {
        // 等下一帧再测
        tipView.post {
            // The counter is shared across the chain. On the tenth post without an offset, the
            // retries stop and the card is revealed where it was first placed.
            attempts.element++
            val uf0 = tipView as? UploadFileGuideView ?: return@post
            val tofYL = uf0.guideArrowTopOffsetY() ?: uf0.guideBgTopOffsetY()
            if (tofYL == null) {
                if (attempts.element < 10) {
                    scheduleBottomRefine(
                        tipView, attempts, rp, borderGap, highlightCenterX, highlightCenterY, side
                    ); return@post
                }
            }
            if (tofYL == null) {
                uf0.scheduleAnchoredOverlayRevealAfterLayoutStable()
                return@post
            }
            val ofY = tofYL
            val lp2 = tipView.layoutParams as? FrameLayout.LayoutParams ?: run {
                uf0.scheduleAnchoredOverlayRevealAfterLayoutStable(); return@post
            }
            // LayoutParams top = 目标y − card 的该偏移
            val wantTip = (rp.bottom + borderGap - ofY).coerceAtLeast(0)
            // Params are reassigned only when the margin changes, because each assignment requests
            // a new layout.
            if (lp2.topMargin != wantTip) {
                lp2.topMargin = wantTip
                tipView.layoutParams = lp2
            }
            alignTipToHighlightIfPossible(tipView, highlightCenterX, highlightCenterY, side)
        }
    }

    /**
     * [GuideArrowSide.TOP] 时在下一帧读取卡片高度（为 0 时改用 measuredHeight，最多重试 10 次），
     * 把 topMargin 设为高亮顶边 − gap − 卡片高度。
     */
    private fun scheduleTopRefine(
        tipView: View,
        attempts: Ref.IntRef,
        rp: Rect,
        borderGap: Int,
        highlightCenterX: Int?,
        highlightCenterY: Int?,
        side: GuideArrowSide
    ) {
        tipView.post {
            attempts.element++
            val uf = tipView as? UploadFileGuideView
            // height is the laid-out size; measuredHeight covers a card that has been measured but
            // not yet laid out.
            var th = tipView.height; if (th <= 0) th = tipView.measuredHeight
            if (th <= 0) {
                if (attempts.element < 10) {
                    scheduleTopRefine(tipView, attempts, rp, borderGap, highlightCenterX, highlightCenterY, side)
                    return@post
                }
            }
            if (th <= 0) {
                uf?.scheduleAnchoredOverlayRevealAfterLayoutStable()
                return@post
            }
            val lp2 = tipView.layoutParams as? FrameLayout.LayoutParams ?: run {
                uf?.scheduleAnchoredOverlayRevealAfterLayoutStable(); return@post
            }
            // Same formula as topMarginForTopSide: top 500, gap 24 and height 180 give 296.
            val wantTip = (rp.top - borderGap - th).coerceAtLeast(0)
            if (lp2.topMargin != wantTip) {
                lp2.topMargin = wantTip
                tipView.layoutParams = lp2
            }
            alignTipToHighlightIfPossible(tipView, highlightCenterX, highlightCenterY, side)
        }
    }

    /**
     * 布局完成后，将箭头垂直中心对齐到高亮矩形中线；若 topMargin 会小于 0，超出部分用 [View.setTranslationY] 补偿。
     * 随后按箭头在屏幕上的位置修正 marginStart。
     */
    private fun applyLateralScreenFineTune(
        tipView: View,
        tipCenterYInParentSpace: Int,
        highlightRect: Rect,
        tipParent: ViewGroup,
        side: GuideArrowSide,
        rp: Rect,
        borderGap: Int,
        highlightCenterX: Int?,
        highlightCenterY: Int?
    ) {
        val lp = tipView.layoutParams as? FrameLayout.LayoutParams ?: return
        val u = tipView as? UploadFileGuideView
        // laidOutTop keeps the margin from before this method, which is the margin the arrow's
        // current screen position reflects. The screen correction below is therefore added to it,
        // not to the centered value.
        val laidOutTop = lp.topMargin
        val th = if (tipView.height > 0) tipView.height else tipView.measuredHeight
        if (th > 0) {
            // The offset comes from the arrow, then the background, then half the card height. For
            // example, center 350 with offset 90 gives topMargin 260.
            val off = u?.guideArrowCenterOffsetY() ?: u?.guideBgCenterOffsetY() ?: (th / 2)
            lp.topMargin = (tipCenterYInParentSpace - off).coerceAtLeast(0)
        }
        val capDY = u?.guideArrowScreenCenterY()
        if (capDY != null) {
            val rpMidS = highlightRect.centerY()
            // For example, highlight center 500 with arrow center 470 and laidOutTop 200 gives
            // 230. A result of −30 instead sets the margin to 0 and translationY to −30, so the
            // card can extend above the parent's top.
            val dY = rpMidS - capDY
            var nt = laidOutTop + dY
            if (nt < 0) {
                lp.topMargin = 0
                tipView.translationY = nt.toFloat()
            } else {
                lp.topMargin = nt
                tipView.translationY = 0f
            }
        }
        // 侧面：用箭头的屏幕坐标把它对齐到高亮边界外 gap 处。
        if (tipView.width > 0 || u?.guideArrowScreenRect() != null) {
            val pLoc = IntArray(2)
            tipParent.getLocationOnScreen(pLoc)
            val lax = u?.lateralArrowVisualInsetsInViewPx()
            when (side) {
                GuideArrowSide.LEFT -> {
                    val tLoc = IntArray(2); tipView.getLocationOnScreen(tLoc)
                    val cardRightS = tLoc[0] + tipView.width
                    val an = u?.guideArrowScreenRect()?.right
                    val insetR = lax?.right ?: 0
                    // For example, arrow right 480 with inset 6 gives a visible right edge of 474.
                    // Without an arrow rect, the card's right edge on screen is used.
                    val visArrRight = if (an != null) {
                        (if (an > cardRightS) maxOf(cardRightS, an) else an) - insetR
                    } else {
                        cardRightS
                    }
                    // The larger of the two candidate left edges is used. For example, boundary
                    // 500, gap 24 and visible edge 474 give dx 2, moving the card 2 px right.
                    val boundaryX = maxOf(pLoc[0] + rp.left, highlightRect.left)
                    val dx = boundaryX - borderGap - visArrRight
                    lp.marginStart = (lp.marginStart + dx).coerceAtLeast(0)
                }
                GuideArrowSide.RIGHT -> {
                    val tLoc = IntArray(2); tipView.getLocationOnScreen(tLoc)
                    val cardLefS = tLoc[0]
                    val al = u?.guideArrowScreenRect()?.left
                    val insetL = lax?.left ?: 0
                    val visArrLeft = if (al != null) {
                        (if (al < cardLefS) minOf(cardLefS, al) else al) + insetL
                    } else {
                        cardLefS
                    }
                    // For example, boundary 400, gap 24 and arrow left 430 with inset 6 give a
                    // visible edge of 436 and dx −12, moving the card 12 px left.
                    val boundaryX = maxOf(pLoc[0] + rp.right, highlightRect.right)
                    val dx = boundaryX + borderGap - visArrLeft
                    lp.marginStart = (lp.marginStart + dx).coerceAtLeast(0)
                }
                else -> Unit
            }
        }
        // A single params assignment applies the vertical and horizontal corrections together.
        tipView.layoutParams = lp
        alignTipToHighlightIfPossible(tipView, highlightCenterX, highlightCenterY, side)
        // After the final adjustment, the card schedules its reveal.
        u?.scheduleAnchoredOverlayRevealAfterLayoutStable()
    }

    fun alignTipToHighlightIfPossible(
        tipView: View,
        highlightCenterX: Int?,
        highlightCenterY: Int?,
        guideArrowSide: GuideArrowSide
    ) {
        // Only UploadFileGuideView cards are adjusted; other views stay where they were placed.
        val upload = tipView as? UploadFileGuideView ?: return

        when (guideArrowSide) {
            GuideArrowSide.LEFT,
            GuideArrowSide.RIGHT -> {
                // Side arrows need only a known center Y; a null value skips the call.
                if (highlightCenterY == null) return
                // 侧面：确保侧边箭头可见。
                upload.ensureSideArrowVisible()
            }
            GuideArrowSide.TOP,
            GuideArrowSide.BOTTOM -> {
                if (highlightCenterX != null) {
                    // highlightCenterX is the screen rect's centerX, passed through unchanged.
                    upload.alignArrowCenterXToWindow(highlightCenterX)
                } else {
                    // 没有水平中心时直接安排布局稳定后显示。
                    upload.scheduleAnchoredOverlayRevealAfterLayoutStable()
                }
            }
        }
    }
}
