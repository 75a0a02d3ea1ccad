/*
 * Shows the camera screen's first-use guides one after another, skipping any the current user has
 * already seen according to per-user KV flags. Builder.show collects a handler for each unseen
 * guide (recording first, then camera switch) into one list and starts a GuideChain at index 0.
 * Each chain step runs the handler at its index, and that handler places a placeholder view over
 * the button rect the caller supplies and shows a highlight guide on it. When the guide is
 * dismissed, the handler clears its views and starts a chain at the next index; past the last
 * handler, onAllFinished runs.
 */
package cn.melberix.cv.imview.ui.fragment.camera

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import cn.melberix.core.CuKV
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cvcamerax.click

import com.binioter.guideview.Component
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.isPadDevice

import java.util.ArrayList

class CameraGuideHelper {

    /**
     * 拼装一个引导，分为录像、切换镜头，根据KV判断，若用户不是第一次使用则不出现
     * 供IM使用
     */
    class Builder(private val activity: Activity) {
        private var overlayView: ViewGroup? = null // 蒙版
        private var onViewRectCallback: ((Int) -> Rect?)? = null // 获取对应按钮的位置
        private var onAllFinished: (() -> Unit)? = null // 所有引导结束后回调
        /**
         * Shared by every GuideChain built from this Builder; the chain reads it by index and
         * never changes it.
         */
        private val handlers by lazy { ArrayList<GuideHandler>() } // 拼装用户未看过的引导Handler处理链

        fun setOverlayView(overlayView: ViewGroup): Builder {
            this.overlayView = overlayView
            return this
        }

        fun setGetViewRect(onViewRectCallback: (Int) -> Rect?): Builder {
            this.onViewRectCallback = onViewRectCallback
            return this
        }

        fun onAllFinished(onAllFinished: () -> Unit): Builder {
            this.onAllFinished = onAllFinished
            return this
        }

        /**
         * A KV key is the prefix followed by the user id, so the flags are kept separately for
         * each account. If both flags are already true, the list stays empty and proceed goes
         * straight to onAllFinished.
         */
        fun show() {
            // 处理链，根据本地KV的用户是否使用过
            val userid = CvIMManager.userid
            if (!CuKV.get().getBoolean("$KV_KEY_IM_CAMERA_GUIDE_VIDEO$userid", false)) {
                handlers.add(RecordGuideHandler())
            }
            if (!CuKV.get().getBoolean("$KV_KEY_IM_CAMERA_GUIDE_SWITCH$userid", false)) {
                handlers.add(SwitchGuideHandler())
            }
            // 执行处理链
            GuideChain(activity, overlayView, handlers, onAllFinished = onAllFinished, onViewRectCallback = onViewRectCallback).proceed()
        }

        companion object {
            const val KV_KEY_IM_CAMERA_GUIDE_VIDEO = "im_camera_guide_video_"
            const val KV_KEY_IM_CAMERA_GUIDE_SWITCH = "im_camera_guide_switch_"
        }
    }

    /**
     * 新手引导其中一个步骤的处理链，需手动调用proceed
     */
    internal class GuideChain internal constructor(
        val activity: Activity,
        val overlay: ViewGroup?,
        val handlers: ArrayList<GuideHandler>,
        val index: Int = 0,
        val onAllFinished: (() -> Unit)? = null,
        val onViewRectCallback: ((Int) -> Rect?)? = null,
    ) {

        /**
         * intercept returns Unit, never null, so the elvis branch runs only when getOrNull finds
         * no handler at this index.
         */
        fun proceed() {
            handlers.getOrNull(index)
                ?.intercept(this)
                ?: onAllFinished?.invoke()
        }

        /**
         * Chains are never changed in place; each step gets a new chain that shares the same
         * activity, overlay, handler list and callbacks.
         */
        fun nextChain(): GuideChain {
            return GuideChain(activity, overlay, handlers, index + 1, onAllFinished, onViewRectCallback)
        }
    }

    /**
     * 当前的引导 Handler
     */
    internal abstract class GuideHandler {
        /**
         * Held from onShown to onDismiss so the extra view can be taken off its parent when the
         * guide closes.
         */
        private var extraView: View? = null

        /**
         * 对应Button的类型，用于获取其位置
         */
        abstract fun getButtonType(): Int

        fun intercept(chain: GuideChain) {
            // If the activity is gone, this returns without going on to the next step, so
            // onAllFinished is not called.
            if (chain.activity.isDestroyed || chain.activity.isFinishing) return
            val rect = chain.onViewRectCallback?.invoke(getButtonType())
            // A missing rect skips this guide and moves straight to the next handler, without
            // writing its KV flag.
            rect ?: run {
                chain.nextChain().proceed()
                return
            }
            val view = generateMaskView(chain.activity, rect)
            var guide: Guide? = null
            // The guide is built only after the placeholder has been posted, which lets the view
            // be laid out before the guide measures it. The component's click lambda reads guide
            // when it runs, so it sees the value assigned here.
            view?.post {
                guide = GuideBuilder()
                    .setTargetView(view)
                    .setOverlayTarget(overlayTarget())
                    .setAlpha(127)
                    .setHighTargetCorner(rect.height() / 2)
                    .addComponent(getGuideComponent(chain.activity, rect) { guide?.dismiss() })
                    .setAutoDismiss(false)
                    .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                        // The KV flag is written as soon as the guide appears, so a guide that has
                        // been shown once is not shown again for that user.
                        override fun onShown() {
                            extraView = addGuideExtraView(chain, rect)
                            onGuideShown()
                        }

                        // Both views are removed before the next step starts, so no placeholder is
                        // left over from an earlier guide.
                        override fun onDismiss() {
                            removeView(chain.activity, view)
                            extraView?.let { (it.parent as? ViewGroup)?.removeView(it) }
                            extraView = null
                            chain.nextChain().proceed()
                        }

                    })
                    .createGuide()
                guide?.show(chain.activity, chain.overlay)
            }
        }

        /**
         * function is the callback for the layout's tvGuideBtn; intercept passes one that
         * dismisses the current guide.
         */
        abstract fun getGuideComponent(context: Context, rect: Rect, function: (() -> Unit)? = null): GuideComponent?

        open fun addGuideExtraView(chain: GuideChain, rect: Rect): View? = null

        open fun onGuideShown() = Unit

        open fun overlayTarget() = false

        /**
         * Adds an empty view to the decor view at the same size and margins as rect, for the guide
         * to use as its target. For example, rect (100, 200, 180, 280) gives an 80×80 view at
         * start margin 100 and top margin 200. Returns null if the activity is finishing or
         * destroyed.
         */
        private fun generateMaskView(activity: Activity, rect: Rect): View? {
            if (activity.isDestroyed || activity.isFinishing) {
                return null
            }
            val view = View(activity)
            view.id = View.generateViewId()
            val layoutParams = FrameLayout.LayoutParams(rect.width(), rect.height())
                .apply {
                    marginStart = rect.left
                    topMargin = rect.top
                }
            val rootView = activity.window?.decorView as? ViewGroup
            rootView?.addView(view, layoutParams)
            return view
        }

        internal fun removeView(activity: Activity, view: View?) {
            view?.let {
                val rootView = activity.window?.decorView as? ViewGroup
                rootView?.removeView(view)
            }
        }

    }

    /**
     * Inflates the bubble layout and makes its tvGuideBtn call clickCallback; the offsets and fit
     * position are passed to the guide library as they are.
     */
    internal class GuideComponent(
        private val guideXOffset: Int,
        private val guideYOffset: Int,
        private val fitPosition: Int,
        private val layoutResId: Int,
        private val clickCallback: (() -> Unit)? = null,
    ) : Component {
        override fun getView(inflater: LayoutInflater?): View? {
            return inflater?.inflate(layoutResId, null)?.apply {
                findViewById<View>(R.id.tvGuideBtn)?.click {
                    clickCallback?.invoke()
                }
            }
        }

        override fun getFitPosition() = fitPosition

        override fun getXOffset() = guideXOffset

        override fun getYOffset() = guideYOffset

        override fun getAnchor() = 1
    }

    /**
     * 录制小视频
     */
    internal class RecordGuideHandler : GuideHandler() {
        /**
         * Passed to the caller's rect callback to look up the record button's position.
         */
        override fun getButtonType() = 2

        override fun getGuideComponent(context: Context, rect: Rect, function: (() -> Unit)?): GuideComponent {
            val rectHeight = rect.bottom - rect.top
            // The y offset is the dimension's pixel value minus half the button height, converted
            // to dp. For example, 138 px minus 100 / 2 gives 88 px before conversion.
            return GuideComponent(
                guideXOffset = 0,
                guideYOffset = CuScreenUtils.px2dp((context.resources.getDimensionPixelOffset(if (isPadDevice(context)) R.dimen.pad_dp_46 else R.dimen.dp_46) - rectHeight / 2)),
                fitPosition = Gravity.TOP,
                layoutResId = if (isPadDevice(context)) R.layout.im_view_camera_guide_video_pad else R.layout.im_view_camera_guide_video,
                clickCallback = function
            )
        }

        override fun onGuideShown() {
            CuKV.get().putBoolean("${Builder.KV_KEY_IM_CAMERA_GUIDE_VIDEO}${CvIMManager.userid}", true)
        }
    }

    /**
     * 切换摄像头
     */
    internal class SwitchGuideHandler : GuideHandler() {
        /**
         * Passed to the caller's rect callback to look up the switch button's position.
         */
        override fun getButtonType() = 3

        override fun getGuideComponent(context: Context, rect: Rect, function: (() -> Unit)?): GuideComponent {
            return GuideComponent(
                guideXOffset = CuScreenUtils.px2dp(-rect.width() * 18 / 36f),
                guideYOffset = 0,
                fitPosition = 32,
                layoutResId = if (isPadDevice(context)) R.layout.im_view_camera_guide_switch_pad else R.layout.im_view_camera_guide_switch,
                clickCallback = function
            )
        }

        override fun addGuideExtraView(chain: GuideChain, rect: Rect): View? {
            super.addGuideExtraView(chain, rect)
            if (chain.activity.isDestroyed || chain.activity.isFinishing) return null
            // Uses the decor view when the builder was given no overlay.
            val overlay = (chain.overlay ?: chain.activity.window.decorView as ViewGroup)
            val imageView = ImageView(chain.activity).apply {
                setImageResource(R.drawable.im_ic_camera_guide_switch_cat)
            }
            // Size and margins scale with the button width in 36ths. A 36 px wide button gives an
            // 85×111 image placed 31 px to its left and 60 px above its top.
            val layoutParams = FrameLayout.LayoutParams(rect.width() * 85 / 36, rect.width() * 111 / 36, Gravity.START or Gravity.TOP).apply {
                marginStart = rect.left - rect.width() * 31 / 36
                topMargin = rect.top - rect.width() * 60 / 36
            }
            overlay.addView(imageView, layoutParams)
            // Returned so intercept can store it in extraView and remove it in onDismiss.
            return imageView
        }

        override fun onGuideShown() {
            CuKV.get().putBoolean("${Builder.KV_KEY_IM_CAMERA_GUIDE_SWITCH}${CvIMManager.userid}", true)
        }

        override fun overlayTarget(): Boolean = true
    }
}
