/*
 * Overlays screen-share controls on a call: a floating bubble, or a detail mode with top and
 * bottom bars, plus warning banners for poor network and for reconnection. All state comes from
 * VCViewModel LiveData through forever-observers registered in initObservers, and button presses
 * go back to the same view model. The view model's changeScreenShareUi value decides between
 * bubble and detail, and detail mode falls back to bubble after AUTO_DISMISS_TIME without a touch,
 * timed on uiHandler. changeOrientation reinflates the layout, so it must drop observers, then
 * re-add observers and listeners. destroy unregisters observers and nulls binding and viewModel,
 * after which most calls do nothing.
 */
package com.melberix.callmodule.screenshare.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import cn.melberix.cu.toast.CvToastV2
import com.melberix.callmodule.R
import com.melberix.callmodule.constant.VCInnerStatus
import com.melberix.callmodule.databinding.VcViewScreenShareBinding
import com.melberix.callmodule.entity.ScreenShareUiType
import com.melberix.callmodule.entity.VCScreenShareInnerStatus
import com.melberix.callmodule.listener.OnVCPopupStateListener
import com.melberix.callmodule.screenshare.ui.widgets.VCScreenSharingBottomView
import com.melberix.callmodule.screenshare.ui.widgets.VCScreenSharingTopView
import com.melberix.callmodule.utils.VCBusinessLog
import com.melberix.callmodule.viewmodel.VCViewModel
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.dimen

/**
 * The constructor has no (Context, AttributeSet) form, so the view can only be built in code. The
 * lint warning for that is suppressed. The layout is created on the Application, so context here
 * is the application, not an Activity.
 */
@SuppressLint("ViewConstructor")
class VCScreenShareView(
        application: Application,
        vcViewModel: VCViewModel,
        private var vcBusinessLog: VCBusinessLog? = null,
        private var screenShareLog: RTCLog? = null,
        private var onVoiceCallPopupStateListener: OnVCPopupStateListener? = null
) : ConstraintLayout(application) {
    /**
     * Replaced on each orientation change and set to null by destroy, so every access goes through
     * a null check.
     */
    private var binding: VcViewScreenShareBinding? = null
    private var viewModel: VCViewModel? = null
    /**
     * Set from outside and cleared by setCurrentActivityToNullIfSame or destroy.
     */
    private var currentActivity: Activity? = null
    /**
     * Created the first time network quality is poor, then kept and reused. It is only detached
     * from the layout, never set back to null.
     */
    private var netPoolView: View? = null
    private var reconnectToastView: View? = null
    /**
     * The observers are kept in fields so removeObservers can unregister the exact instances given
     * to observeForever.
     */
    private var sdkScreenShareStateObserver: Observer<VCScreenShareInnerStatus>? = null
    private var screenShareDurationObserver: Observer<Long>? = null
    private var isLocalUserVideoOpenObserver: Observer<Boolean>? = null
    private var isLocalUserMicrophoneOpenObserver: Observer<Boolean>? = null
    private var ntcNetworkQualityObserver: Observer<RTCNetworkQuality>? = null
    private var changeScreenShareUiObserver: Observer<ScreenShareUiType>? = null
    private var callStateObserver: Observer<VCInnerStatus>? = null
    private var isReconnectingObserver: Observer<Boolean>? = null
    /**
     * Runs the auto-dismiss timer on the main thread. Clearing it with a null token drops every
     * pending callback.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    companion object {
        // Delay in milliseconds, so detail mode returns to bubble mode 5 seconds after the last
        // touch.
        const val AUTO_DISMISS_TIME = 5000L
    }

    init {
        visibility = VISIBLE
        // Inflating with this as the root attaches the layout's children directly to this
        // ConstraintLayout.
        binding = VcViewScreenShareBinding.inflate(LayoutInflater.from(context), this)
        viewModel = vcViewModel
        // Starts with nothing shown. The observers registered next replay any current LiveData
        // values at once.
        hideAll()
        setBubbleMarginTop()
        initListeners()
        initObservers()
    }

    /**
     * observeForever ignores lifecycles, so these registrations live until removeObservers runs.
     * Calling this twice without removing first would register every callback twice.
     */
    private fun initObservers() {
        sdkScreenShareStateObserver = Observer<VCScreenShareInnerStatus> { status ->
            when (status) {
                // Every non-sharing outcome hides the whole overlay. STATUS_SHARE_SWITCH falls
                // into the empty branch, so the UI stays as it is, while isInScreenShare still
                // counts it as sharing.
                VCScreenShareInnerStatus.STATUS_SHARE_IDLE, VCScreenShareInnerStatus.STATUS_SHARE_CALLING,
                VCScreenShareInnerStatus.STATUS_SHARE_END, VCScreenShareInnerStatus.STATUS_SHARE_NO_RESPONSE,
                VCScreenShareInnerStatus.STATUS_SHARE_REFUSE, VCScreenShareInnerStatus.STATUS_SHARE_CANCEL,
                VCScreenShareInnerStatus.STATUS_SCREEN_CAPTURE_UNSUPPORTED -> {
                    hideAll()
                }
                VCScreenShareInnerStatus.STATUS_SHARING -> {
                    setScreenSharingUI()
                }
                else -> {}
            }
        }.also {
            viewModel?.sdkScreenShareState?.observeForever(it)
        }
        screenShareDurationObserver = Observer<Long> { duration ->
            binding?.vcScreenShareTopView?.updateCallDuration(duration)
        }.also {
            viewModel?.screenShareDurationMs?.observeForever(it)
        }
        isLocalUserVideoOpenObserver = Observer<Boolean> {
            updateLocalUserCameraOpen(it)
        }.also {
            viewModel?.isLocalUserVideoOpen?.observeForever(it)
        }
        isLocalUserMicrophoneOpenObserver = Observer<Boolean> {
            updateLocalMicrophoneStatus(it)
        }.also {
            viewModel?.isLocalUserAudioOpen?.observeForever(it)
        }
        ntcNetworkQualityObserver = Observer<RTCNetworkQuality> {
            updateNetQuality(it)
        }.also {
            viewModel?.ntcNetworkQuality?.observeForever(it)
        }
        changeScreenShareUiObserver = Observer<ScreenShareUiType> {
            // Any value other than DETAIL, including BUBBLE, shows the bubble.
            if (it == ScreenShareUiType.DETAIL) {
                showDetailView()
            } else {
                showBubbleView()
            }
        }.also {
            viewModel?.changeScreenShareUi?.observeForever(it)
        }
        callStateObserver = Observer<VCInnerStatus> {
            if (it == VCInnerStatus.IDLE) {
                // When the call drops to IDLE during a share, the overlay is hidden and the share
                // is stopped, so the share cannot outlive the call.
                if (isInScreenShare()) {
                    screenShareLog?.log(
                        mutableMapOf("message" to "视频通话结束需同步停止屏幕共享"),
                        "ScreenShare"
                    )
                    hideAll()
                    viewModel?.stopScreenShare()
                }
            }
        }.also {
            viewModel?.sdkCallState?.observeForever(it)
        }
        isReconnectingObserver = Observer<Boolean> {
            updateScreenShareReconnecting(it)
        }.also {
            viewModel?.isReconnecting?.observeForever(it)
        }
    }

    /**
     * Raises the top margin only when it is smaller than the status bar height. For example, a
     * margin of 20 with a 24 px bar becomes 24, while a margin of 40 stays 40.
     */
    private fun setBubbleMarginTop() {
        binding?.let {
            val statusBarHeight = CuBarUtils.getStatusBarHeight()
            val topParams = it.vcScreenShareTopView?.layoutParams as? ViewGroup.MarginLayoutParams
            if (topParams != null && topParams.topMargin < statusBarHeight) {
                topParams.topMargin = statusBarHeight
                it.vcScreenShareTopView.layoutParams = topParams
            }
            val bubbleParams =
                    (it.vcScreenShareBubbleView?.layoutParams as? ViewGroup.MarginLayoutParams)
            if (bubbleParams != null && bubbleParams.topMargin < statusBarHeight) {
                bubbleParams.topMargin = statusBarHeight
                it.vcScreenShareBubbleView.layoutParams = bubbleParams
            }
        }
    }

    /**
     * ignoreMove is passed to the widget as true only when it is exactly true; null counts as
     * false.
     */
    fun showBubbleView(ignoreMove: Boolean? = false) {
        if (isInScreenShare()) {
            binding?.let {
                visibility = VISIBLE
                it.vcScreenShareBubbleView?.show(ignoreMove == true)
                it.vcScreenShareTopView?.hide()
                it.vcScreenShareBottomView?.hide()
            }
        } else {
            hideAll()
        }
    }

    /**
     * Every switch into detail mode restarts the auto-dismiss timer.
     */
    fun showDetailView(ignoreMove: Boolean? = false) {
        if (isInScreenShare()) {
            binding?.let {
                visibility = VISIBLE
                it.vcScreenShareBubbleView?.hide()
                it.vcScreenShareTopView?.show(ignoreMove == true)
                it.vcScreenShareBottomView?.show(ignoreMove == true)
            }
            hideViewByLongTimeNoTouch()
        } else {
            hideAll()
        }
    }

    /**
     * Clearing first leaves at most one timer pending. When it fires, it asks the view model for
     * BUBBLE, and that value comes back through changeScreenShareUiObserver to showBubbleView.
     */
    private fun hideViewByLongTimeNoTouch() {
        uiHandler.removeCallbacksAndMessages(null)
        uiHandler.postDelayed({
            viewModel?.setScreenShareUiType(ScreenShareUiType.BUBBLE)
        }, AUTO_DISMISS_TIME)
    }

    /**
     * Hides both modes, detaches both banners and cancels the timer. The container itself stays
     * VISIBLE.
     */
    private fun hideAll() {
        hideScreenShareDetailView()
        hideScreenShareBubbleView()
        removeView(reconnectToastView)
        removeView(netPoolView)
        uiHandler?.removeCallbacksAndMessages(null)
    }

    private fun hideScreenShareDetailView() {
        binding?.let {
            it.vcScreenShareTopView?.hide()
            it.vcScreenShareBottomView?.hide()
        }
    }

    private fun hideScreenShareBubbleView() {
        binding?.let {
            it.vcScreenShareBubbleView?.hide()
        }
    }

    /**
     * 当横竖屏切换的时候进行
     * @param isVertical Boolean ? 竖屏 : 横屏
     */
    fun changeOrientation(isVertical: Boolean) {
        // vcViewVerticalFlag and vcViewPadFlag exist only in some layout variants, so their
        // presence shows which layout was inflated.
        binding ?: return
        // Returns when isVertical equals whether the flag is absent. For example, isVertical true
        // with no flag returns at once, while isVertical true with the flag present reinflates.
        if (isVertical == (binding?.vcViewVerticalFlag == null)) return
        // Drops the old layout and any banners. The banner views stay in their fields for reuse.
        removeAllViews()
        // Observers must go before initObservers runs again below, or each LiveData would notify
        // twice.
        removeObservers()
        binding = VcViewScreenShareBinding.inflate(LayoutInflater.from(context), this)
        setBubbleMarginTop()
        // Rebuilds the fresh layout from the current values, using the same state mapping as
        // sdkScreenShareStateObserver.
        when (viewModel?.sdkScreenShareState?.value) {
            VCScreenShareInnerStatus.STATUS_SHARE_IDLE, VCScreenShareInnerStatus.STATUS_SHARE_CALLING,
            VCScreenShareInnerStatus.STATUS_SHARE_END, VCScreenShareInnerStatus.STATUS_SHARE_NO_RESPONSE,
            VCScreenShareInnerStatus.STATUS_SHARE_REFUSE, VCScreenShareInnerStatus.STATUS_SHARE_CANCEL,
            VCScreenShareInnerStatus.STATUS_SCREEN_CAPTURE_UNSUPPORTED ->
                hideAll()
            VCScreenShareInnerStatus.STATUS_SHARING -> setScreenSharingUI()
            else -> {}
        }
        // Banners removed by removeAllViews are added again here if the current values still call
        // for them.
        viewModel?.ntcNetworkQuality?.value?.let {
            updateNetQuality(it)
        }
        viewModel?.isReconnecting?.value?.let {
            updateScreenShareReconnecting(it)
        }
        initObservers()
        initListeners()
    }

    /**
     * Clears only when the same instance is passed, so an activity set later is not lost.
     */
    fun setCurrentActivityToNullIfSame(activity: Activity) {
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    fun setCurrentActivity(currentActivity: Activity?) {
        this.currentActivity = currentActivity
    }

    /**
     * Each observer is unregistered from its own LiveData and its field is then set to null, so a
     * second call finds nothing to remove.
     */
    private fun removeObservers() {
        screenShareDurationObserver?.let {
            viewModel?.screenShareDurationMs?.removeObserver(it)
        }
        screenShareDurationObserver = null
        sdkScreenShareStateObserver?.let {
            viewModel?.sdkScreenShareState?.removeObserver(it)
        }
        sdkScreenShareStateObserver = null
        isLocalUserVideoOpenObserver?.let {
            viewModel?.isLocalUserVideoOpen?.removeObserver(it)
        }
        isLocalUserVideoOpenObserver = null
        isLocalUserMicrophoneOpenObserver?.let {
            viewModel?.isLocalUserAudioOpen?.removeObserver(it)
        }
        isLocalUserMicrophoneOpenObserver = null
        ntcNetworkQualityObserver?.let {
            viewModel?.ntcNetworkQuality?.removeObserver(it)
        }
        ntcNetworkQualityObserver = null
        changeScreenShareUiObserver?.let {
            viewModel?.changeScreenShareUi?.removeObserver(it)
        }
        changeScreenShareUiObserver = null
        callStateObserver?.let {
            viewModel?.sdkCallState?.removeObserver(it)
        }
        callStateObserver = null
        isReconnectingObserver?.let {
            viewModel?.isReconnecting?.removeObserver(it)
        }
        isReconnectingObserver = null
    }

    /**
     * The listeners attach to the current binding's widgets, so they must be set again after every
     * reinflation.
     */
    private fun initListeners() {
        binding?.let {
            it.vcScreenShareTopView.onViewClickListener = object : VCScreenSharingTopView.OnViewClickListener {
                override fun onCloseScreenShareClick() {
                    hideAll()
                    viewModel?.stopScreenShare()
                    // call_type is businessCallType.toString(), which yields "null" when the view
                    // model is gone.
                    vcBusinessLog?.send("stu_share_screen_stu_end", hashMapOf<String, String>().apply {
                        put("call_type", this@VCScreenShareView.viewModel?.businessCallType.toString())
                    })
                }
            }
            it.vcScreenShareBottomView.onViewClickListener = object : VCScreenSharingBottomView.OnViewClickListener {
                override fun openMicrophone() {
                    viewModel?.openMicrophone()
                }

                override fun closeMicrophone() {
                    viewModel?.closeMicrophone()
                }

                override fun openCamera() {
                    vcBusinessLog?.send("open_stu_camera")
                    viewModel?.openCamera()
                }

                override fun closeCamera() {
                    vcBusinessLog?.send("turn_off_stu_camera")
                    viewModel?.closeCamera()
                }

                override fun changeCamera() {
                    viewModel?.changeCamera()
                }

                // Hides the overlay and logs the event first; the call is then stopped only in the
                // states that handleEndCallClick accepts.
                override fun endCall() {
                    hideAll()
                    vcBusinessLog?.send("stu_end_video_call")
                    handleEndCallClick()
                }
            }
        }
    }

    private fun handleEndCallClick() {
        // Stops the share and then the call only while connected by voice or video. With any other
        // state, or no value, nothing further happens.
        viewModel?.sdkCallState?.value?.let { status ->
            if (status == VCInnerStatus.CONNECTED_VOICE ||
                    status == VCInnerStatus.CONNECTED_VIDEO) {
                viewModel?.stopScreenShare()
                viewModel?.stopCall()
            }
        }
    }

    private fun setScreenSharingUI() {
        binding?.let {
            // Falls back to 0 ms when no duration has been posted yet.
            val duration = viewModel?.screenShareDurationMs?.value ?: 0L
            // Each new share session starts the bubble at its initial position.
            it.vcScreenShareBubbleView.resetInitPosition()
            it.vcScreenShareTopView.updateUserInfo(viewModel?.currentCallInfo?.teacherInfo,
                    viewModel?.currentCallInfo?.studentInfo)
            it.vcScreenShareTopView?.updateCallDuration(duration)
            it.vcScreenShareBottomView?.updateCurrentCallType(viewModel?.currentCallType)
            // !(value == false) is true for true and for null, so only an explicit false shows the
            // microphone as off. The camera line below follows the same rule.
            it.vcScreenShareBottomView?.updateLocalMicrophoneStatus(
                    !(viewModel?.isLocalUserAudioOpen?.value == false))
            it.vcScreenShareBottomView?.updateLocalCameraStatus(
                    !(viewModel?.isLocalUserVideoOpen?.value == false))
            it.vcScreenShareTopView?.updateNetQuality(viewModel?.ntcNetworkQuality?.value
                    ?: RTCNetworkQuality.UNKNOWN)
            // If detail mode is current, the view model is switched to BUBBLE and the observer
            // shows the bubble. Otherwise the bubble is shown directly, with ignoreMove true.
            if (viewModel?.changeScreenShareUi?.value == ScreenShareUiType.DETAIL) {
                viewModel?.setScreenShareUiType(ScreenShareUiType.BUBBLE)
            } else {
                showBubbleView(true)
            }
        }
    }

    private fun updateLocalUserCameraOpen(isOpen: Boolean) {
        binding?.let {
            it.vcScreenShareBottomView?.updateLocalCameraStatus(isOpen)
        }
    }

    private fun updateLocalMicrophoneStatus(status: Boolean) {
        binding?.let {
            it.vcScreenShareBottomView?.updateLocalMicrophoneStatus(status)
        }
    }

    private fun updateNetQuality(quality: RTCNetworkQuality) {
        binding?.let {
            it.vcScreenShareTopView?.updateNetQuality(quality)
        }
        // Only EXCELLENT and GOOD clear the warning. Every other quality, UNKNOWN included, shows
        // it during a share.
        when (quality) {
            RTCNetworkQuality.EXCELLENT, RTCNetworkQuality.GOOD -> {
                if (isInScreenShare()) {
                    if (netPoolView != null) {
                        removeView(netPoolView)
                    }
                }
            }
            else -> {
                if (isInScreenShare()) {
                    if (netPoolView == null) {
                        netPoolView = CvToastV2.getDefaultToastView(context,
                                CvToastV2.ToastType.WARN,
                                false, context.getString(R.string.vc_screen_share_net_pool_tips))
                    }
                    // The banner is full width, pinned to the parent's top, start and end, with a
                    // 10 dp top margin from the pad or phone dimension.
                    val params = LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                    )
                    //设置top约束
                    params.topToTop = LayoutParams.PARENT_ID
                    params.startToStart = LayoutParams.PARENT_ID
                    params.endToEnd = LayoutParams.PARENT_ID
                    params.topMargin = if (isPad()) {
                        context.dimen(R.dimen.pad_dp_10)
                    } else {
                        context.dimen(R.dimen.dp_10)
                    }
                    netPoolView?.layoutParams = params
                    // Removing before adding avoids adding a view that already has a parent, and
                    // puts the banner last, so it is drawn on top of the bars.
                    removeView(netPoolView)
                    addView(netPoolView)
                }
            }
        }
    }

    /**
     * Any touch while the top bar is visible during a share restarts the 5 s timer. The event is
     * still dispatched as usual.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val topViewIsShow = binding?.vcScreenShareTopView?.visibility == VISIBLE
        if (isInScreenShare() && topViewIsShow) {
            hideViewByLongTimeNoTouch()
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * 是否在屏幕共享状态
     * @return Boolean
     */
    private fun isInScreenShare(): Boolean {
        // Both STATUS_SHARING and STATUS_SHARE_SWITCH count as sharing for every visibility
        // decision in this class.
        return (viewModel?.sdkScreenShareState?.value == VCScreenShareInnerStatus.STATUS_SHARING ||
                viewModel?.sdkScreenShareState?.value == VCScreenShareInnerStatus.STATUS_SHARE_SWITCH)
    }

    fun destroy() {
        // removeObservers needs viewModel to unregister, so it must run before viewModel is set to
        // null.
        removeObservers()
        hideAll()
        viewModel = null
        currentActivity = null
        vcBusinessLog = null
        screenShareLog = null
        onVoiceCallPopupStateListener = null
        binding = null
    }

    private fun updateScreenShareReconnecting(isReconnecting: Boolean) {
        // Outside a share this does nothing, so an attached reconnect banner is cleared only by
        // hideAll or removeAllViews.
        if (isInScreenShare()) {
            if (isReconnecting) {
                if (reconnectToastView == null) {
                    reconnectToastView = CvToastV2.getDefaultToastView(context,
                            CvToastV2.ToastType.WARN,
                            false, context.getString(R.string.vc_screen_share_reconnect))
                }
                val params = LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                )
                //设置top约束
                params.topToTop = LayoutParams.PARENT_ID
                params.startToStart = LayoutParams.PARENT_ID
                params.endToEnd = LayoutParams.PARENT_ID
                params.topMargin = if (isPad()) {
                    context.dimen(R.dimen.pad_dp_10)
                } else {
                    context.dimen(R.dimen.dp_10)
                }
                // Uses the same layout params and the same remove-then-add order as the network
                // banner, so the two banners overlap at the same spot.
                reconnectToastView?.layoutParams = params
                removeView(reconnectToastView)
                addView(reconnectToastView)
            } else {
                removeView(reconnectToastView)
            }
        }
    }

    /**
     * The pad layout variant is recognised by the presence of its flag view in the current
     * binding.
     */
    private fun isPad() = binding?.vcViewPadFlag != null
}
