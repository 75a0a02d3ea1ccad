/*
 * Builds the course controller overlay from its own inflated layout: a quit button, a step-info
 * text and click-absorbing areas. onInit must run before anything else, because view dereferences
 * rootView with !! and the other methods act on views found in it. A quit tap in live mode opens
 * the exit dialog. Otherwise the current step checks its state, and if it may finish, the
 * registered callback runs and the step finishes the link. With no current step, QUIT_LINK is
 * dispatched. setStepInfo writes diagnostic text, and toggleQuitBtn shows or hides the button.
 */
package com.melberix.lunar.coursemodule.component

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.step.CSInteractFragment
import com.melberix.lunar.coursemodule.step.CSNormalVideoStepFragmentV2
import com.melberix.lunar.coursemodule.utils.CSDialogHelper
import com.melberix.lunar.coursemodule.utils.mappingType
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.utils.util.isPadDevice

class CSControllerView(val context: Context) : ICourseComponent {
    private var rootView: View? = null
    private var btnQuit: ImageView? = null
    private var tvStepInfo: TextView? = null
    private var tvIMInfo: TextView? = null

    override var courseLinkAnchor: ICourseLink? = null

    private var clickQuitCallBack: ((View) -> Unit)? = null

    /**
     * Read once at construction, so later device checks do not change the sizing chosen in onInit.
     */
    private val isPad = MainApplication.context.isPadDevice()

    override fun onInit() {
        super.onInit()
        rootView = View.inflate(context, R.layout.layout_cs_controller, null)
        btnQuit = rootView?.findViewById(R.id.btnQuit)
        tvStepInfo = rootView?.findViewById(R.id.tvStepInfo)
        tvIMInfo = rootView?.findViewById(R.id.tvIMInfo)

        // Pad devices get pad-specific size resources plus padding on all sides, while phones get
        // only the size and margin.
        if (isPad) {
            btnQuit?.layoutParams?.let {
                it.width = com.melberix.live.R.dimen.pad_dp_68.dimen()
                it.height = com.melberix.live.R.dimen.pad_dp_68.dimen()
                // The start margin applies only in landscape and only if the params support
                // margins; otherwise the as? cast yields null and nothing changes.
                if (isLandscape(context)) {
                    (it as? ViewGroup.MarginLayoutParams)?.marginStart = com.melberix.live.R.dimen.pad_dp_36.dimen()
                }
            }
            btnQuit?.setPadding(com.melberix.live.R.dimen.pad_dp_16.dimen(), com.melberix.live.R.dimen.pad_dp_16.dimen(), com.melberix.live.R.dimen.pad_dp_16.dimen(), com.melberix.live.R.dimen.pad_dp_16.dimen())
        } else {
            btnQuit?.layoutParams?.let {
                it.width = com.melberix.live.R.dimen.dp_56.dimen()
                it.height = com.melberix.live.R.dimen.dp_56.dimen()
                if (isLandscape(context)) {
                    (it as? ViewGroup.MarginLayoutParams)?.marginStart = com.melberix.live.R.dimen.dp_28.dimen()
                }
            }
        }

        if (!isLandscape(context)) {
            //设置退出按钮距离状态栏的间距
            StatusBarUtil.setPaddingSmart(context, btnQuit)
        }

        // Live mode is re-read on every tap, and a missing anchor or parser counts as not live.
        btnQuit?.click(action = { view ->
            val isLiveMode = courseLinkAnchor?.parser?.isLiveMode() ?: false
            // 直播模式下弹出专用的退出弹窗
            if (isLiveMode) {
                (context as? Activity)?.let {
                    // If the context is not an Activity, the tap does nothing in live mode.
                    CSDialogHelper.showExitDialog(it)
                }
            } else {
                // With no anchor or no current step, the elvis branch dispatches QUIT_LINK instead
                // of running the state check.
                courseLinkAnchor?.currentStep?.let {
                    // The lambda runs with the state the step reports, and it proceeds only when
                    // checkLinkCanFinish accepts that state. The quit callback fires before
                    // finishLink.
                    it.checkStatesBeforeFinishLink(context) { state ->
                        if (checkLinkCanFinish(state)) {
                            clickQuitCallBack?.invoke(view)
                            // currentStep is read again here, so the step that gets finished is
                            // whichever step is current when the state check reports back.
                            courseLinkAnchor?.currentStep?.finishLink()
                        }
                    }
                } ?: dispatchAction(CourseAction.QUIT_LINK)
            }
        })

        // 空点击事件，拦截点击不向下层传递
        rootView?.findViewById<View>(R.id.consume_click_area_top)?.setOnClickListener {
        }
        // The bottom area also takes an empty listener, so taps on it are consumed just as on the
        // top area.
        rootView?.findViewById<View>(R.id.consume_click_area_bottom)?.setOnClickListener {
        }
    }

    /**
     * It reads the configuration at call time, but onInit calls it only during setup, so the
     * margins and padding reflect the orientation at that moment.
     */
    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun setStepInfo(targetStepData: NormalDetailStep, step: ICourseStep?) {
        // Only the two step types matched here report a player quality. Any other step, a null
        // step or a null quality leaves realHeight null.
        val realHeight = when (step) {
            is CSNormalVideoStepFragmentV2 -> {
                step.getPlayerQuality()?.height
            }
            is CSInteractFragment -> {
                step.getPlayerQuality()?.height
            }
            else -> null
        }

        tvStepInfo?.let {
            // For example, a player 720 high on step id 5 gives text starting 分辨率=720 and ending
            // id=5. A null height prints the 无 placeholder, and a missing step or fragment prints
            // 0 as the hash.
            it.text = "分辨率=${realHeight ?: "无"} fragment=${step?.fragment?.hashCode() ?: 0} " +
                "步骤:type=${mappingType(targetStepData.type)} id=${targetStepData.id}"
        }
    }

    fun toggleQuitBtn(show: Boolean) {
        // The root is forced visible first, so calling with false still reveals the overlay while
        // hiding only the quit button.
        if (rootView?.visibility != View.VISIBLE) {
            rootView?.visibility = View.VISIBLE
        }

        btnQuit?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
    }

    /**
     * Throws if read before onInit, because rootView is assigned only there.
     */
    override val view: View
        get() = rootView!!
    override val mLayer: CourseLayers
        get() = CourseLayers.USER_CONTROLLER_LAYER
    override val actions: List<CourseAction>
        get() = listOf(CourseAction.SHOW_CONTROLLER, CourseAction.HIDE_CONTROLLER)

    /**
     * Passing null clears the callback. It is invoked only on the non-live quit path, after the
     * step allows finishing.
     */
    fun setQuitClickCallBack(callback: ((View) -> kotlin.Unit)?) {
        this.clickQuitCallBack = callback
    }
}
