/*
 * Shows the C++ tool's first-run guides one at a time. Builder.show reads a "first time" flag for
 * each guide from the course preferences and keeps a handler for every guide that is switched on
 * and not yet seen, then starts a GuideChain at index 0. Each handler asks CppToolsHelper where
 * its button is, lays a bare mask view over that spot on the window's decor view, and highlights
 * it with a GuideBuilder overlay and a tip component. When the student dismisses a tip, the
 * handler removes its mask and stores its flag as false, and the chain moves to the next index;
 * past the last handler, onAllFinished runs.
 */
package com.melberix.lunar.coursemodule.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.melberix.live.R
import com.melberix.lunar.coursemodule.utils.cpp.CppToolsHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.CuLog
import com.prinetia.xzz.utils.SPUtil

/**
 * First-run guides of the C++ tool, shown one after another through a GuideChain of handlers.
 */
object CppGuideHelper {

    /**
     * If the activity is null, show only logs. If the helper is null, the chain still starts, but
     * the first handler shows nothing and the chain stops there without calling onAllFinished.
     */
    class Builder(private val activity: Activity?, private val cppToolsHelper: CppToolsHelper?) {
        private var overlayView: ViewGroup? = null
        /**
         * Each has-flag switches one guide on for this step; the run guide has no such flag and
         * depends only on its stored preference.
         */
        private var hasComplete = false
        private var hasViewBack = false
        private var hasTaskTip = false
        private var hasTask = false
        private var hasHelp = false
        private var onAllFinished: (() -> Unit)? = null
        /**
         * show fills this list in the order of its checks below, and that is the order in which
         * the guides appear.
         */
        private val handlers by lazy { ArrayList<GuideHandler>() }

        fun setOverlayView(overlayView: ViewGroup): Builder {
            this.overlayView = overlayView
            return this
        }

        fun hasComplete(hasComplete: Boolean): Builder {
            this.hasComplete = hasComplete
            return this
        }

        fun hasViewBack(hasViewBack: Boolean): Builder {
            this.hasViewBack = hasViewBack
            return this
        }

        fun hasTaskTip(hasTaskTip: Boolean): Builder {
            this.hasTaskTip = hasTaskTip
            return this
        }

        fun hasTask(hasTask: Boolean): Builder {
            this.hasTask = hasTask
            return this
        }

        fun hasHelp(hasHelp: Boolean): Builder {
            this.hasHelp = hasHelp
            return this
        }

        fun onAllFinished(onAllFinished: () -> Unit): Builder {
            this.onAllFinished = onAllFinished
            return this
        }

        fun show() {
            if (activity == null) {
                CuLog.dTag("CppGuideHelper", "Activity is null and cannot display the guide page")
                return
            }

            // Stored flags default to true, so a guide with no stored value counts as unseen. A
            // guide is added only if its has-flag is set and its stored flag is still true; if
            // SPUtil.getInstance returns null, the guide is left out.
            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { hasComplete }?.takeIf { it.getBoolean("cpp_first_guide_complete", true) }
                    ?.let { handlers.add(CompleteGuideHandler()) }

            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { hasViewBack }?.takeIf { it.getBoolean("cpp_first_guide_view_back", true) }
                    ?.let { handlers.add(ViewBackGuideHandler()) }

            // The run guide is added whenever its stored flag is true, whatever the builder was
            // given.
            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { it.getBoolean("cpp_first_guide_run", true) }
                    ?.let { handlers.add(RunGuideHandler()) }

            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { hasTaskTip }?.takeIf { it.getBoolean("cpp_first_guide_task_tip", true) }
                    ?.let { handlers.add(TaskTipGuideHandler()) }

            // The task and help guides read the keys pythonGuidePermanentTask and pythonGuideHelp
            // rather than cpp_ keys, and their handlers clear those same keys.
            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { hasTask }?.takeIf { it.getBoolean("pythonGuidePermanentTask", true) }
                    ?.let { handlers.add(PermanentTaskGuideHandler()) }

            SPUtil.getInstance(SPUtil.NAME_COURSE)?.takeIf { hasHelp }?.takeIf { it.getBoolean("pythonGuideHelp", true) }
                    ?.let { handlers.add(HelpTipGuideHandler()) }


            val chain = GuideChain(activity = activity,
                overlay = overlayView,
                handlers = handlers,
                index = 0,
                onAllFinished = onAllFinished,
                cppToolsHelper = cppToolsHelper)
            // Starting at index 0 with an empty list goes straight to onAllFinished.
            chain.proceed()

        }
    }

    /**
     * There is one chain object per position, and it is never advanced in place: nextChain builds
     * a new chain with index + 1 over the same handler list, so each dismissal moves exactly one
     * step forward.
     */
    class GuideChain(
        val activity: Activity,
        private val overlay: ViewGroup?,
        private val handlers: ArrayList<GuideHandler>,
        private val index: Int,
        private val onAllFinished: (() -> Unit)?,
        private val cppToolsHelper: CppToolsHelper?
    ) {
        fun proceed() {
            // intercept returns Unit, so the elvis branch runs only when index is past the end of
            // the list, that is, after the last guide has been dismissed or when no guide was
            // added.
            handlers.getOrNull(index)?.intercept(this, cppToolsHelper) ?: run {
                onAllFinished?.invoke()
            }
        }

        fun nextChain() = GuideChain(activity, overlay, handlers, index + 1, onAllFinished, cppToolsHelper)
    }

    /**
     * Subclasses supply the button to point at, the highlight's corner radius, the tip view and a
     * dismiss hook that records the guide as seen.
     */
    abstract class GuideHandler {

        abstract val buttonType: CMButtonType

        abstract val corner: Int

        abstract fun getComponent(context: Context): Component

        open fun dismiss() {}

        fun intercept(chain: GuideChain, helper: CppToolsHelper?) {
            // A destroyed activity ends the chain here: neither this guide nor any later one is
            // shown, and onAllFinished does not run.
            if (chain.activity.isDestroyed) return
            val buttonType = buttonType
            // Everything after this runs in the location callback, so the next guide starts only
            // from this guide's dismiss event, not from the return of this call.
            helper?.getButtonLocation(buttonType) { locationRect ->
                when (buttonType) {
                    CMButtonType.COMPLETE,
                    CMButtonType.VIEW_BACK,
                    CMButtonType.TIPS -> {
                        // The complete, view-back and tips buttons get 3 dp of margin on each
                        // side, so the highlight does not touch their edge. If dp2px gives 6 px, a
                        // rect (100, 200, 180, 260) becomes (94, 194, 186, 266), which is 92 by 66
                        // px.
                        val extendSizePx = dp2px(chain.activity, 3f)
                        locationRect.left -= extendSizePx
                        locationRect.top -= extendSizePx
                        locationRect.right += extendSizePx
                        locationRect.bottom += extendSizePx
                    }
                    else -> Unit
                }
                // GuideBuilder highlights this empty mask view rather than a view of the tool,
                // because only the button's rect is known.
                val view = generateMaskView(chain.activity, locationRect)

                // Posting waits until the mask has been laid out, so the guide measures it at its
                // final size and place. A null view skips the guide and stops the chain.
                view?.post {
                    val builder = GuideBuilder().setTargetView(view)?.run {
                        // An alpha of 127 out of 255 dims the rest of the screen by about half.
                        setAlpha(127)
                    }?.run {
                        setHighTargetCorner(corner)
                    }?.run {
                        addComponent(getComponent(chain.activity))
                    }?.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                        override fun onShown() {

                        }

                        // The order matters: the mask is removed first, then dismiss stores the
                        // seen flag, and only then does the next guide start, so two masks are not
                        // on screen at once.
                        override fun onDismiss() {
                            removeMaskView(chain.activity, view)
                            dismiss()
                            chain.nextChain().proceed()
                        }
                    })
                    builder?.createGuide()?.show(chain.activity)
                }
            }

        }

        /**
         * The rect is read as decor-view coordinates: its left and top become margins, and its
         * width and height become the view's size. The method returns null for a destroyed
         * activity.
         */
        fun generateMaskView(activity: Activity, rect: Rect): View? {
            if (activity.isDestroyed) return null
            return View(activity).apply {
                id = View.generateViewId()
                layoutParams = FrameLayout.LayoutParams(rect.width(), rect.height()).apply {
                    marginStart = rect.left
                    topMargin = rect.top
                }
                (activity.window?.decorView as? ViewGroup)?.addView(this)
            }
        }

        fun removeMaskView(activity: Activity, view: View?) {
            if (view == null) return

            (activity.window?.decorView as? ViewGroup)?.let {
                it.removeView(view)
            }

        }
    }

        /**
         * Tip bubble for all handlers except the help guide: a fixed-size text view with the given
         * background, its text pushed in by contentXOffset and contentYOffset as left and top
         * padding, and placed beside the highlight by guideXOffset and guideYOffset.
         */
        class CppGuideComponent(
            private val guideWidth: Int,
            private val guideHeight: Int,
            private val guideXOffset: Int,
            private val guideYOffset: Int,
            @DrawableRes private val bgResId: Int,
            private val contentText: String,
            private val contentXOffset: Int,
            private val contentYOffset: Int
        ) : Component {


            /**
             * Returns null if the inflater or its context is null.
             */
            override fun getView(inflater: LayoutInflater?): View? {
                return inflater?.context?.let { context ->
                    FontTextView(context).apply {
                        layoutParams = FrameLayout.LayoutParams(guideWidth, guideHeight)
                        setBackgroundResource(bgResId)
                        setTextColor(color(com.melberix.lunar.R.color.cs_guide_tip_text))
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        text = contentText
                        gravity = Gravity.CENTER_VERTICAL
                        // Right and bottom padding stay 0; the text is centred vertically within
                        // the space left below the top padding.
                        setPadding(contentXOffset, contentYOffset, 0, 0)
                    }
                }
            }

            override fun getAnchor(): Int = 3

            override fun getFitPosition(): Int = 32

            override fun getXOffset(): Int = guideXOffset

            override fun getYOffset(): Int = guideYOffset

        }

    /**
     * In each handler, dismiss writes the same preference key that show checked, so a guide that
     * has been dismissed is not added again.
     */
    class CompleteGuideHandler : GuideHandler() {

        override val buttonType: CMButtonType
            get() = CMButtonType.COMPLETE

        override val corner: Int
            get() = dimen(R.dimen.dp_50)

        /**
         * On pads the tip moves 8 dp right and 3 dp down from its anchor; on phones it moves 4 dp
         * right and 0 down.
         */
        override fun getComponent(context: Context): Component = CppGuideComponent(
            guideWidth = dimen(R.dimen.dp_156),
            guideHeight = dimen(R.dimen.dp_80),
            guideXOffset = dp2px(context, if (ScreenUtils.isPad(context)) 8f else 4f),
            guideYOffset = if (ScreenUtils.isPad(context)) dp2px(context, 3f) else 0,
            bgResId = 2131232580,
            contentText = string(com.melberix.lunar.R.string.cs_guide_complete),
            contentXOffset = dp2px(context, 16f),
            contentYOffset = dp2px(context, 10f)
        )

        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("cpp_first_guide_complete", false)
        }

    }

    /**
     * Same sizes, offsets and background as the complete guide; only the button, text and key
     * differ.
     */
    class ViewBackGuideHandler : GuideHandler() {

        override val buttonType: CMButtonType
            get() = CMButtonType.VIEW_BACK

        override val corner: Int
            get() = dimen(R.dimen.dp_50)


        override fun getComponent(context: Context): Component = CppGuideComponent(
            guideWidth = dimen(R.dimen.dp_156),
            guideHeight = dimen(R.dimen.dp_80),
            guideXOffset = dp2px(context, if (ScreenUtils.isPad(context)) 8f else 4f),
            guideYOffset = if (ScreenUtils.isPad(context)) dp2px(context, 3f) else 0,
            bgResId = 2131232580,
            contentText = string(com.melberix.lunar.R.string.cs_guide_view_back),
            contentXOffset = dp2px(context, 16f),
            contentYOffset = dp2px(context, 10f)
        )


        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("cpp_first_guide_view_back", false)
        }
    }

    /**
     * The tips button is one of the three that intercept widens by 3 dp.
     */
    class TaskTipGuideHandler : GuideHandler() {

        override val buttonType: CMButtonType
            get() = CMButtonType.TIPS

        override val corner: Int
            get() = dimen(R.dimen.dp_50)


        override fun getComponent(context: Context): Component = CppGuideComponent(
            guideWidth = dimen(R.dimen.dp_156),
            guideHeight = dimen(R.dimen.dp_80),
            guideXOffset = dp2px(context, if (ScreenUtils.isPad(context)) 8f else 4f),
            guideYOffset = if (ScreenUtils.isPad(context)) dp2px(context, 3f) else 0,
            bgResId = 2131232580,
            contentText = string(com.melberix.lunar.R.string.cs_guide_task_tip),
            contentXOffset = dp2px(context, 16f),
            contentYOffset = dp2px(context, 10f)
        )

        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("cpp_first_guide_task_tip", false)
        }
    }

    /**
     * TASKS is not among the widened buttons, so this highlight fits the reported rect exactly.
     */
    class PermanentTaskGuideHandler : GuideHandler() {

        override val buttonType: CMButtonType
            get() = CMButtonType.TASKS

        override val corner: Int
            get() = dimen(R.dimen.dp_50)

        override fun getComponent(context: Context): Component = CppGuideComponent(
            guideWidth = dimen(R.dimen.dp_156),
            guideHeight = dimen(R.dimen.dp_80),
            guideXOffset = dp2px(context, if (ScreenUtils.isPad(context)) 8f else 4f),
            guideYOffset = if (ScreenUtils.isPad(context)) dp2px(context, 3f) else 0,
            bgResId = 2131232580,
            contentText = string(com.melberix.lunar.R.string.cs_guide_permanent_task),
            contentXOffset = dp2px(context, 16f),
            contentYOffset = dp2px(context, 10f)
        )

        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("pythonGuidePermanentTask", false)
        }
    }

    class HelpTipGuideHandler : GuideHandler() {

        override val buttonType: CMButtonType
            get() = CMButtonType.HELP

        override val corner: Int
            get() = dimen(R.dimen.dp_50)

        /**
         * The help tip uses a top-anchored component centred vertically and pulled 2 dp up and
         * left; on pads the 2 dp is taken from the pad dimension resource.
         */
        override fun getComponent(context: Context): Component {
            return TopAnchorCourseGuideComponent(
                guideWidth = dimen(R.dimen.dp_156),
                guideHeight = dimen(R.dimen.dp_80),
                guideXOffset = -(if (ScreenUtils.isPad(context)) dimen(R.dimen.pad_dp_2) else dp2px(context, 2f)),
                guideYOffset = -(if (ScreenUtils.isPad(context)) dimen(R.dimen.pad_dp_2) else dp2px(context, 2f)),
                bgResId = 2131232578,
                contentText = string(com.melberix.lunar.R.string.cs_guide_help_tip),
                contentXOffset = dp2px(context, 18f),
                contentYOffset = dp2px(context, 20f),
                anchor = Gravity.CENTER_VERTICAL
            )
        }

        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("pythonGuideHelp", false)
        }
    }

    class RunGuideHandler : GuideHandler() {

        override val buttonType: CMButtonType
            get() = CMButtonType.CPP_PLAY

        override val corner: Int
            get() = dimen(R.dimen.dp_20)

        /**
         * Unlike the other handlers' offsets, 10 and -9 are raw pixels and are not scaled by
         * screen density; the bubble is also wider and flatter, with a smaller corner.
         */
        override fun getComponent(context: Context): Component = CppGuideComponent(
            guideWidth = dimen(R.dimen.dp_212),
            guideHeight = dimen(R.dimen.dp_62),
            guideXOffset = 10,
            guideYOffset = -9,
            bgResId = 2131624417,
            contentText = string(com.melberix.lunar.R.string.cs_guide_run),
            contentXOffset = dp2px(context, 27f),
            contentYOffset = dp2px(context, 16f)
        )

        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("cpp_first_guide_run", false)
        }
    }
}
