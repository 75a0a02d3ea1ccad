/*
 * Shows egg tip bubbles beside views, and a loading dialog for claims, through one shared
 * instance. Each show first dismisses what it kept from the last one, so at most one bubble and
 * one dialog are tracked. bubbleDirection picks a placement from where the anchor sits in its
 * container. showBubble turns that placement into popup offsets and a shift by the bubble's
 * measured size.
 */
package com.melberix.lunar.sourceegg

import android.content.Context
import android.graphics.Rect
import android.view.View
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.course.component.AllCoursePopView
import com.melberix.lunar.pop.LoadingPopup
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sourceegg.bean.ClaimEggRes
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.lunar.sourceegg.bean.PackageEggData
import com.melberix.lunar.sourceegg.drawable.BubbleDrawable
import com.melberix.lunar.sourceegg.pop.SourceEggTipPop
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.XPopup

/**
 * 源码蛋（课程扭蛋）：课包 / 课时上的蛋气泡、“查看全部课程”提示气泡、领取请求和领取中的加载框
 */
class SourceEggManager private constructor() {

    /**
     * Null whenever no loading dialog is tracked.
     */
    private var claimLoading: com.lanreza.commonui.xpopup.core.BasePopupView? = null
    /**
     * Kept only so the next showBubble can dismiss it.
     */
    private var bubble: BasePopupView? = null

    /**
     * 课程页“查看全部”按钮上方的引导气泡，气泡居中对准按钮
     */
    fun showCourseTipPopView(context: Context, anchorRect: Rect, containerRect: Rect) {
        // Horizontal placement is always centre and only the vertical half counts: an anchor
        // centred at y 1800 in a container centred at 1000 gets CENTER_TOP, a bubble above it.
        val direction = if (anchorRect.centerY() > containerRect.centerY()) BubbleDirection.CENTER_TOP
        else BubbleDirection.CENTER_BOTTOM
        showBubble(
            context, anchorRect, direction,
            AllCoursePopView(context, direction, "在这里可以查看全部课程哦")
        )
    }

    /**
     * 课包卡片上的蛋：提示还有几个蛋待领取，自动消失
     */
    fun showPackageEggBubble(context: Context, eggData: PackageEggData, iconRect: Rect, containerRect: Rect) {
        // A null or false showCodeEgg shows nothing; a null eggCount reads as 0 in the text.
        if (eggData.showCodeEgg != true) return
        val direction = bubbleDirection(iconRect, containerRect)
        showBubble(
            context, iconRect, direction,
            SourceEggTipPop(
                context,
                autoDismiss = true,
                bubbleDirection = direction,
                showCompleteButton = false,
                tipText = "还有${eggData.eggCount ?: 0}个源码蛋等你领取",
                voiceUrl = eggData.voiceUrl
            )
        )
    }

    /**
     * 课时上的蛋：未完成时提示先完成课时，点击“去完成”回调调用方
     */
    fun showCourseSourceEggBubble(
        context: Context,
        data: CourseEggData,
        anchor: View,
        container: View,
        onCompleteClick: () -> Unit
    ) {
        // Global visible rects put anchor and container in the same screen coordinates as the
        // popup offsets.
        val anchorRect = Rect().also { anchor.getGlobalVisibleRect(it) }
        val containerRect = Rect().also { container.getGlobalVisibleRect(it) }
        val direction = bubbleDirection(anchorRect, containerRect)
        // A claimable egg gets an auto-dismissing tip; otherwise the tip stays and offers the
        // complete button.
        val claimable = data.isClaimable()
        showBubble(
            context, anchorRect, direction,
            SourceEggTipPop(
                context,
                autoDismiss = claimable,
                bubbleDirection = direction,
                showCompleteButton = !claimable,
                tipText = if (claimable) "源码蛋可以领取啦" else "完成这节课就能领取源码蛋",
                voiceUrl = data.voiceUrl,
                onCompletedClicked = View.OnClickListener { onCompleteClick() }
            )
        )
    }

    private fun bubbleDirection(anchor: Rect, container: Rect): BubbleDirection {
        val top = anchor.centerY() > container.centerY()
        // A container from 0 to 1080 has thirds of 360, so an anchor centred at x 200 is LEFT, at
        // 900 RIGHT and at 540 CENTER. An anchor below the container's middle gets a *_TOP bubble.
        val third = container.width() / 3
        return when {
            anchor.centerX() < container.left + third -> if (top) BubbleDirection.LEFT_TOP else BubbleDirection.LEFT_BOTTOM
            anchor.centerX() > container.right - third -> if (top) BubbleDirection.RIGHT_TOP else BubbleDirection.RIGHT_BOTTOM
            else -> if (top) BubbleDirection.CENTER_TOP else BubbleDirection.CENTER_BOTTOM
        }
    }

    /**
     * offsetX / offsetY put the bubble's top left at the anchor's centre, on its bottom (or top) edge; the pop builds its
     * bubble in onCreate (during show), so the bubble then moves by its measured size to bring its arrow to the anchor:
     * a RIGHT_* bubble ends at the anchor, a CENTER_* one is centred on it, a LEFT_* one starts there; a *_TOP one sits
     * above it.
     */
    private fun showBubble(context: Context, anchorRect: Rect, direction: BubbleDirection, popup: BasePopupView) {
        bubble?.dismiss()
        val above = direction.name.endsWith("TOP")
        bubble = CvPopup.with(context)
            .config(
                PopupOptions()
                    .hasShadowBg(false)
                    .isTouchThrough(true)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .offsetX(anchorRect.centerX())
                    .offsetY(if (above) anchorRect.top else anchorRect.bottom)
            )
            .asCustom(popup)
            .show().popupView
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural size.
        popup.popupContentView.apply {
            measure(0, 0)
            // 0 when the view is missing or its background is not a BubbleDrawable.
            val arrowInset = (popup.findViewById<View>(R.id.bubble_bg)?.background as? BubbleDrawable)?.arrowInset ?: 0
            // With a width of 300 and an inset of 24, RIGHT shifts left by 276, CENTER by 150 and
            // LEFT by 24.
            translationX -= when {
                direction.name.startsWith("RIGHT") -> measuredWidth - arrowInset
                direction.name.startsWith("CENTER") -> measuredWidth / 2
                else -> arrowInset
            }
            // Moves the bubble up by its full height so its bottom meets the anchor's top.
            if (above) translationY -= measuredHeight
        }
    }

    fun showClaimLoading(context: Context) {
        hideClaimLoading()
        // Touching outside does not close it; hideClaimLoading does.
        claimLoading = XPopup.Builder(context)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .asCustom(LoadingPopup(context, 0, isPadDevice(context)))
            .show()
    }

    fun hideClaimLoading() {
        claimLoading?.dismiss()
        claimLoading = null
    }

    /**
     * 领取课时的源码蛋，失败时回调 null
     */
    fun requestClaimSourceEgg(termId: Long, courseId: Long, callback: (ClaimEggRes?) -> Unit) {
        // Subscribes at once; the response and any error go to the ClaimEggSubscriber that wraps
        // callback.
        CommonServiceFactory()
            .claimCourseEgg(termId, courseId)
            .compose(ThreadScheduler.compose())
            .subscribe(ClaimEggSubscriber(callback))
    }

    companion object {
        /**
         * Created on first access; the default lazy is synchronized, so all threads get one
         * instance.
         */
        private val manager by lazy { SourceEggManager() }

        /**
         * Renames the Java getter to instance() so it does not clash with getInstance() below;
         * both return the same object.
         */
        @get:JvmName("instance")
        val instance: SourceEggManager
            get() = manager

        @JvmStatic
        fun getInstance(): SourceEggManager = manager
    }
}
