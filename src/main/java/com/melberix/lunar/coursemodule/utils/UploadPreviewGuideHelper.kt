/*
 * Shows a one-time sequence of first-use guide overlays, each anchored to a screen rect that the
 * caller supplies. Builder reads flags from the course SPUtil store, queues a handler for each
 * flag still true, and starts a GuideChain at index 0. Each handler asks the rect callback for its
 * buttonType and shows a RectAnchoredGuideOverlay, which clears its flag once shown. Dismissing
 * the overlay moves on to the next index, and onAllFinished runs after the last one.
 */
package com.melberix.lunar.coursemodule.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import com.melberix.live.R
import com.melberix.utils.util.CuLog
import com.prinetia.xzz.utils.SPUtil

class UploadPreviewGuideHelper {

    /**
     * Uses buttonType 1 for its rect, and clears the album flag on display so later show() calls
     * no longer queue it.
     */
    class AlbumGuideHandler : GuideHandler() {
        override fun tipText() = "点击这里可以从相册选取图片/视频"
        override fun actionText() = "下一步"
        override fun shown() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("upload_first_guide_album", false)

        }

        override val buttonType: Int
            get() = 1

    }

    class Builder(
        private val activity: Activity?,
        private val type: Int
    ) {

        private var overlayView: ViewGroup? = null
        /**
         * show() appends to this list in the order record, album, switch, and every chain step
         * reads this same instance.
         */
        val handlers by lazy { ArrayList<GuideHandler>() }
        private var onAllFinished: (() -> Unit)? = null
        private var onViewRectCallback: ((index: Int) -> Rect?)? = null

        companion object {


        }


        /**
         * The callback gets a handler's buttonType (1 album, 2 record, 3 switch), not its list
         * position.
         */
        fun setGetViewRect(onViewRectCallback: (index: Int) -> Rect?): Builder {
            this.onViewRectCallback = onViewRectCallback
            return this
        }


        fun show() {
            if (activity == null) {
                CuLog.dTag("UploadPreviewGuideHelper", "Activity is null and cannot display the guide page")
                return
            }

            // Only queue the guides that have not been shown yet
            if (type == 1) {
                // A missing flag reads as true, so the first run queues every guide. For example,
                // type 2 with only the switch flag still true queues only SwitchGuideHandler.
                if (SPUtil.getInstance(SPUtil.NAME_COURSE)?.getBoolean("upload_first_guide_record", true) == true) {
                    handlers.add(RecordGuideHandler())
                }
            }

            if (SPUtil.getInstance(SPUtil.NAME_COURSE)?.getBoolean("upload_first_guide_album", true) == true) {
                handlers.add(AlbumGuideHandler())
            }

            if (SPUtil.getInstance(SPUtil.NAME_COURSE)?.getBoolean("upload_first_guide_switch", true) == true) {
                handlers.add(SwitchGuideHandler())
            }
            // With an empty queue, proceed() runs onAllFinished at once.
            GuideChain(activity, overlayView, handlers, 0, onAllFinished, onViewRectCallback).proceed()
        }
    }

    // Runs the handler at index, or the finish callback once all handlers are done
    class GuideChain(
        val activity: Activity,
        val overlay: ViewGroup?,
        private val handlers: ArrayList<GuideHandler>,
        private val index: Int,
        private val onAllFinished: (() -> Unit)?,
        val onViewRectCallback: ((Int) -> Rect?)?
    ) {

        /**
         * getOrNull gives null past the end, and only then does the elvis branch call
         * onAllFinished, because intercept returns Unit.
         */
        fun proceed() {
            handlers.getOrNull(index)?.intercept(this)
                ?: onAllFinished?.invoke()
        }

        /**
         * Chains are never mutated, so each step builds a new one with index + 1 that shares the
         * same list and callbacks.
         */
        fun nextChain(): GuideChain {
            return GuideChain(
                activity, overlay, handlers, index + 1, onAllFinished, onViewRectCallback
            )
        }
    }

    abstract class GuideHandler {
        abstract fun tipText(): String
        abstract fun actionText(): String
        abstract val buttonType: Int
        open fun shown() {}

        fun intercept(chain: GuideChain) {
            // Returning here stops the chain, so onAllFinished never runs.
            if (chain.activity.isDestroyed) return
            // Skip this guide when its target view has no rect
            val rect = chain.onViewRectCallback?.invoke(buttonType) ?: run {
                chain.nextChain().proceed()
                return
            }

            RectAnchoredGuideOverlay.show(
                activity = chain.activity,
                tipParent = chain.overlay,
                rect = rect,
                title = tipText(),
                subTitle = actionText(),
                borderGap = R.dimen.dp_25,
                arrowSide = GuideArrowSide.TOP,
                onShown = { shown() },
                onDismissed = { chain.nextChain().proceed() })
        }

    }

    /**
     * Uses buttonType 2, and is queued only when the Builder type is 1.
     */
    class RecordGuideHandler : GuideHandler() {
        override fun tipText() = "滑动/点击可以切换到录像功能哦"
        override fun actionText() = "下一步"
        override val buttonType: Int
            get() = 2

        override fun shown() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("upload_first_guide_record", false)
        }


    }

    /**
     * Uses buttonType 3 and is queued last.
     */
    class SwitchGuideHandler : GuideHandler() {
        override fun tipText() = "点击这里可以在拍摄之前切换摄像头"
        override fun actionText() = "知道了"
        override val buttonType: Int
            get() = 3

        override fun shown() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("upload_first_guide_switch", false)

        }

    }
}
