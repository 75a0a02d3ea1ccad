/*
 * Shows a one-time sequence of guide overlays, each highlighting an on-screen button with a
 * captioned bubble. Builder picks handlers from its flags and from SPUtil booleans that default to
 * true, then starts a GuideChain at index 0. Each GuideHandler asks CMToolsHelper for its button's
 * Rect, adds an empty placeholder View at that spot on the decor view and shows a GuideBuilder
 * guide aimed at it. Dismissing a guide removes the placeholder, runs the handler's dismiss so it
 * can store a shown flag, and moves the chain one index forward. Once the index passes the last
 * handler, onAllFinished runs.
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
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.CuLog
import com.prinetia.xzz.utils.SPUtil

object KnGuideHelper {

    class Builder(private val activity: Activity?) {

        companion object

        /**
         * The three has* flags only allow their guides; each is still skipped once its SPUtil key
         * has been set to false.
         */
        private var hasComplete: Boolean = false
        private var hasViewBack: Boolean = false
        private var hasTaskTip: Boolean = false
        private var overlayView: ViewGroup? = null
        private var onAllFinished: (() -> Unit)? = null
        /**
         * Guide queue in display order, shared by reference with every GuideChain built from it.
         */
        val handlers: ArrayList<GuideHandler> by lazy { arrayListOf() }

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

        fun onAllFinished(onAllFinished: () -> Unit): Builder {
            this.onAllFinished = onAllFinished
            return this
        }

        /**
         * A null activity returns before any handler is queued, so onAllFinished is not called.
         */
        fun show() {
            if (activity == null) {
                CuLog.dTag("KnGuideHelper", "Activity is null and cannot display the guide page")
                return
            }
            // takeIf turns the chain into null when the flag is off, and null == true is false, so
            // a handler is added only when its flag is true and its key is true or missing.
            if (SPUtil.getInstance(SPUtil.NAME_COURSE)
                    ?.takeIf { hasComplete }
                    ?.getBoolean("kn_first_guide_complete", true) == true
            ) {
                handlers.add(CompleteGuideHandler())
            }
            if (SPUtil.getInstance(SPUtil.NAME_COURSE)
                    ?.takeIf { hasViewBack }
                    ?.getBoolean("kn_first_guide_view_back", true) == true
            ) {
                handlers.add(ViewBackGuideHandler())
            }
            if (SPUtil.getInstance(SPUtil.NAME_COURSE)
                    ?.takeIf { hasTaskTip }
                    ?.getBoolean("kn_first_guide_task_tip", true) == true
            ) {
                handlers.add(TaskTipGuideHandler())
            }
            // The run and stage guides need no flag, only this key, and are queued as one block of
            // three: run, stage on, stage off.
            if (SPUtil.getInstance(SPUtil.NAME_COURSE)
                    .getBoolean("kn_first_guide_run_stage", true)
            ) {
                handlers.add(RunGuideHandler())
                handlers.add(StageSwitchOnGuideHandler())
                handlers.add(StageSwitchOffGuideHandler())
            }
            GuideChain(activity, overlayView, handlers, 0, onAllFinished).proceed()
        }

    }

    /**
     * Highlights the COMPLETE button; the TIPS and VIEW_BACK handlers use the same size, offsets
     * and background and differ only in caption, button and key.
     */
    class CompleteGuideHandler : GuideHandler() {

        override fun getComponent(context: Context): Component =
            KnGuideComponent(
                R.dimen.dp_236.dimen(),
                R.dimen.dp_113.dimen(),
                10,
                -5,
                R.mipmap.bg_complete_code_guide,
                R.string.complete_code.string(),
                context.dp2px(30f),
                context.dp2px(15f)
            )

        override fun getCorner(): Int = R.dimen.dp_50.dimen()

        override fun getButtonType(): CMButtonType = CMButtonType.COMPLETE

        /**
         * Clearing the key makes later show calls skip this guide.
         */
        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("kn_first_guide_complete", false)
        }

    }

    /**
     * One link in the guide sequence; nextChain makes a new link with index + 1 instead of
     * changing this one.
     */
    class GuideChain(
        val activity: Activity,
        private val overlay: ViewGroup?,
        private val handlers: ArrayList<GuideHandler>,
        private val index: Int,
        private val onAllFinished: (() -> Unit)?
    ) {

        fun proceed() {
            // intercept returns Unit, which is never null, so onAllFinished only runs when
            // getOrNull finds no handler, e.g. index 3 in a list of 3.
            handlers.getOrNull(index)?.intercept(this) ?: onAllFinished?.invoke()
        }

        fun nextChain(): GuideChain {
            return GuideChain(activity, overlay, handlers, index + 1, onAllFinished)
        }

    }

    /**
     * Subclasses supply the bubble, the button to find and the highlight corner radius; intercept
     * drives the display and the move to the next handler.
     */
    abstract class GuideHandler {

        abstract fun getComponent(context: Context): Component

        abstract fun getButtonType(): CMButtonType

        abstract fun getCorner(): Int

        /**
         * Returning early on a destroyed activity also stops the chain, so later handlers and
         * onAllFinished do not run.
         */
        fun intercept(chain: GuideChain) {
            // 如果Activity已销毁，则取消展示
            if (chain.activity.isDestroyed) return
            val buttonType = getButtonType()
            // The first callback gets the button's Rect and shows the guide; the second callback
            // skips this guide and goes straight to the next handler.
            CMToolsHelper.getButtonLocation(buttonType, {
                // These three buttons get a 3dp margin on each side, e.g. a 100x40 px rect becomes
                // 100+2s by 40+2s px, where s is 3dp in pixels.
                if (buttonType == CMButtonType.COMPLETE || buttonType == CMButtonType.VIEW_BACK || buttonType == CMButtonType.TIPS) {
                    val stable = chain.activity.dp2px(3f)
                    it.left -= stable
                    it.top -= stable
                    it.right += stable
                    it.bottom += stable
                }
                // GuideBuilder is given this placeholder as its target instead of the button view
                // itself.
                val view = generateMaskView(chain.activity, it)
                // post waits until the placeholder is attached and laid out, so the guide can
                // measure it; a null view (destroyed activity) shows nothing and the chain stops.
                view?.post {
                    // Alpha 127 is about half of the 0 to 255 range.
                    GuideBuilder()
                        .setTargetView(view)
                        ?.setAlpha(127)
                        ?.setHighTargetCorner(getCorner())
                        ?.addComponent(
                            getComponent(chain.activity)
                        )
                        ?.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                            override fun onShown() {
                            }

                            // Order matters: remove the placeholder, save the handler's shown
                            // flag, then start the next guide.
                            override fun onDismiss() {
                                removeMaskView(chain.activity, view)
                                dismiss()
                                chain.nextChain().proceed()
                            }
                        })
                        ?.createGuide()
                        ?.show(chain.activity)
                }
            }, { _, _ ->
                chain.nextChain().proceed()
            })
        }

        /**
         * Builds a View exactly rect sized, placed with start and top margins at rect.left and
         * rect.top on the decor view; it returns the view even if the decor view is not a
         * ViewGroup and the view was never added.
         */
        fun generateMaskView(activity: Activity, rect: Rect): View? {
            if (activity.isDestroyed) return null
            val view = View(activity)
            view.id = View.generateViewId()
            // FrameLayout params fit the decor view, which on Android is a FrameLayout.
            val lp = FrameLayout.LayoutParams(rect.width(), rect.height())
            lp.marginStart = rect.left
            lp.topMargin = rect.top
            val decorView = activity.window?.decorView
            (decorView as? ViewGroup)?.addView(view, lp)
            return view
        }

        /**
         * A null view is ignored, matching generateMaskView's null result.
         */
        fun removeMaskView(activity: Activity, view: View?) {
            view ?: return
            val decorView = activity.window?.decorView
            (decorView as? ViewGroup)?.removeView(view)
        }

        open fun dismiss() {}

    }

    /**
     * Guide bubble: a text view of fixed size with a background image and the caption inset by the
     * content offsets.
     */
    class KnGuideComponent(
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
         * Without an inflater there is no context, so no bubble view is built.
         */
        override fun getView(inflater: LayoutInflater?): View? {
            inflater ?: return null
            return FontTextView(inflater.context).apply {
                layoutParams = FrameLayout.LayoutParams(guideWidth, guideHeight)
                setBackgroundResource(bgResId)
                setTextColor(R.color.text_white_100.color())
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                text = contentText
                gravity = Gravity.CENTER_VERTICAL
                // Only left and top padding are set, so contentXOffset and contentYOffset move the
                // caption inside the background while right and bottom stay 0.
                setPadding(contentXOffset, contentYOffset, 0, 0)
            }
        }

        /**
         * The same anchor and fit position constants are used for every guide; only the offsets
         * vary.
         */
        override fun getAnchor(): Int {
            return 3
        }

        override fun getFitPosition(): Int {
            return 32
        }

        override fun getXOffset(): Int {
            return guideXOffset
        }

        override fun getYOffset(): Int {
            return guideYOffset
        }

    }

    /**
     * Highlights the RUN button and has no dismiss override, so on its own it stores no flag.
     */
    class RunGuideHandler : GuideHandler() {

        override fun getComponent(context: Context): Component =
            KnGuideComponent(
                R.dimen.dp_212.dimen(),
                R.dimen.dp_62.dimen(),
                10,
                -9,
                R.mipmap.bg_run_code_guide,
                R.string.run_code.string(),
                context.dp2px(30f),
                context.dp2px(16f)
            )

        override fun getCorner(): Int = R.dimen.dp_20.dimen()

        override fun getButtonType(): CMButtonType = CMButtonType.RUN

    }

    /**
     * Last of the run and stage block, and the only one that clears kn_first_guide_run_stage.
     */
    class StageSwitchOffGuideHandler : GuideHandler() {

        override fun getComponent(context: Context): Component =
            KnGuideComponent(
                R.dimen.dp_273.dimen(),
                R.dimen.dp_101.dimen(),
                10,
                -7,
                R.mipmap.bg_run_stage_guide,
                R.string.run_stage_close_tips.string(),
                context.dp2px(30f),
                context.dp2px(15f)
            )

        override fun getCorner(): Int = R.dimen.dp_50.dimen()

        override fun getButtonType(): CMButtonType = CMButtonType.STAGE_OFF

        /**
         * This one key covers all three run and stage guides, so they keep showing until this last
         * guide is dismissed.
         */
        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("kn_first_guide_run_stage", false)
        }

    }

    /**
     * Shares size and background with StageSwitchOffGuideHandler and stores no flag on dismiss.
     */
    class StageSwitchOnGuideHandler : GuideHandler() {

        override fun getComponent(context: Context): Component =
            KnGuideComponent(
                R.dimen.dp_273.dimen(),
                R.dimen.dp_101.dimen(),
                10,
                -7,
                R.mipmap.bg_run_stage_guide,
                R.string.run_stage_open_tips.string(),
                context.dp2px(30f),
                context.dp2px(15f)
            )

        override fun getCorner(): Int = R.dimen.dp_50.dimen()

        override fun getButtonType(): CMButtonType = CMButtonType.STAGE_ON

    }

    /**
     * Highlights the TIPS button, so intercept adds the 3dp margin to its rect.
     */
    class TaskTipGuideHandler : GuideHandler() {

        override fun getComponent(context: Context): Component =
            KnGuideComponent(
                R.dimen.dp_236.dimen(),
                R.dimen.dp_113.dimen(),
                10,
                -5,
                R.mipmap.bg_complete_code_guide,
                R.string.task_tip.string(),
                context.dp2px(30f),
                context.dp2px(15f)
            )

        override fun getCorner(): Int = R.dimen.dp_50.dimen()

        override fun getButtonType(): CMButtonType = CMButtonType.TIPS

        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("kn_first_guide_task_tip", false)
        }

    }

    /**
     * Highlights the VIEW_BACK button; dismiss clears kn_first_guide_view_back.
     */
    class ViewBackGuideHandler : GuideHandler() {

        override fun getComponent(context: Context): Component =
            KnGuideComponent(
                R.dimen.dp_236.dimen(),
                R.dimen.dp_113.dimen(),
                10,
                -5,
                R.mipmap.bg_complete_code_guide,
                R.string.view_back.string(),
                context.dp2px(30f),
                context.dp2px(15f)
            )

        override fun getCorner(): Int = R.dimen.dp_50.dimen()

        override fun getButtonType(): CMButtonType = CMButtonType.VIEW_BACK

        override fun dismiss() {
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("kn_first_guide_view_back", false)
        }

    }

}
