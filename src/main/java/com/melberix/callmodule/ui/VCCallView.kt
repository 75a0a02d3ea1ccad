/*
 * Hosts the whole call overlay: one inflated binding holds an incoming-call card, plus a bubble
 * and a detail panel for each of voice and video calls, and this view decides which of them are
 * visible. Call state flows in from VCViewModel through observers registered in initObservers, and
 * each callback reads the current sdkCallState to decide which widgets to update. User taps flow
 * the other way, through listeners set in initListeners, into viewModel calls such as accept,
 * reject, stopCall and camera or microphone toggles. Screen-share mode shrinks both detail panels,
 * may show a guide popup once, and restores the recorded original sizes when it ends. An
 * orientation change re-inflates the layout, so observers and listeners are removed and registered
 * again around the rebuild, and destroy releases everything.
 */
package com.melberix.callmodule.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import cn.melberix.core.CuKV
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupPosition
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.callmodule.R
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.constant.VCInnerStatus
import com.melberix.callmodule.databinding.VcViewCallBinding
import com.melberix.callmodule.entity.VCScreenShareInnerStatus
import com.melberix.callmodule.listener.OnVCPopupStateListener
import com.melberix.callmodule.screenshare.popupview.ScreenShareGuidePopupView
import com.melberix.callmodule.ui.widgets.VCIncomingView
import com.melberix.callmodule.ui.widgets.videotalking.VCVideoTalkingActionsView
import com.melberix.callmodule.ui.widgets.videotalking.VCVideoTalkingBubbleView
import com.melberix.callmodule.ui.widgets.videotalking.VCVideoTalkingDetailView
import com.melberix.callmodule.ui.widgets.videouser.VCUserVideoView
import com.melberix.callmodule.ui.widgets.voicetalking.VCVoiceTalkingBubbleView
import com.melberix.callmodule.ui.widgets.voicetalking.VCVoiceTalkingDetailView
import com.melberix.callmodule.utils.VCAudioFocusHelper
import com.melberix.callmodule.utils.VCBusinessLog
import com.melberix.callmodule.utils.VCNoticeHelper
import com.melberix.callmodule.utils.VCPermissionHelper
import com.melberix.callmodule.viewmodel.VCViewModel
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.click
import com.melberix.utils.util.dimen
import com.melberix.utils.util.gone
import com.melberix.utils.util.visible

/**
 * 视频通话页面-总控制器
 */
@SuppressLint("ViewConstructor")
class VCCallView(
    application: Application,
    vcViewModel: VCViewModel,
    private var vcBusinessLog: VCBusinessLog? = null,
    private var callLog: RTCLog? = null,
    private var onVoiceCallPopupStateListener: OnVCPopupStateListener? = null,
) : ConstraintLayout(application) {

    /**
     * Store name and key that record whether the screen-share guide popup has been shown. They are
     * read and written only in updateScreenShareState.
     */
    companion object {
        private const val KV_DB_NEW_USER_GUIDE = "kv_db_new_user_guide"
        private const val SHOW_CHANGE_SCREEN_SHARE_UI_GUIDE = "show_change_screen_share_ui_guide"
    }

    /**
     * Replaced on every rebuild and set to null by destroy. Every access uses ?., so observer or
     * click callbacks that arrive after destroy touch no views.
     */
    private var binding: VcViewCallBinding? = null

    /**
     * Set to null in destroy. Since every read is a ?. call, handlers that run afterwards fall
     * into their else branches or do nothing.
     */
    private var viewModel: VCViewModel? = null
    /**
     * Stays false until the first updateScreenShareState call. This lets that first call apply
     * sizes even when the requested state equals the default isScreenShare of false.
     * reconstructView clears it again so the freshly inflated panels get sized.
     */
    private var isInitLayout = false //是否已经初始化布局
    /**
     * Needed to request permissions when a call is accepted. While it is null, an accept tap is
     * only logged with reason "No Activity" and the call is not accepted.
     */
    private var currentActivity: Activity? = null
    /**
     * Three-valued. null means no preference, so the CONNECTED branches of the call-state observer
     * default to the detail panel. reconstructView stores the mode that was showing before the
     * rebuild, and that observer resets the value to null after every state it handles.
     */
    private var flagIsDetailShowing: Boolean? = null // 进行UI翻转时恢复当前为迷你 或者 大窗
    /**
     * Filled by initOriginWidthAndHeight and written back to the detail panels when screen share
     * ends. A value of 0 means unknown, and in that case the restore is skipped.
     */
    private var originVideoHeight = 0 //视频详情窗口的原始高度
    private var originVideoWidth = 0
    private var originVoiceHeight = 0 //语音详情窗口的原始高度
    private var originVoiceWidth = 0
    /**
     * The screen-share state last applied to the layout. updateScreenShareState compares against
     * it to skip repeated requests.
     */
    private var isScreenShare = false //是否是屏幕共享模式
    /**
     * The guide popup while it is on screen. It is cleared in the popup's dismiss callback, when
     * the guide overlay is tapped, when screen share ends, and in destroy.
     */
    private var screenShareGuidePopupView: CustomPopup? = null

    /**
     * Observers are kept in fields so removeObservers can detach exactly the instances that were
     * registered. They are added with observeForever and are bound to no lifecycle, so nothing
     * detaches them automatically.
     */
    private var callStateObserver: Observer<VCInnerStatus>? = null
    private var talkingDurationObserver: Observer<Long>? = null
    private var isReconnectingObserver: Observer<Boolean>? = null
    private var isRemoteUserVideoOpenObserver: Observer<Boolean>? = null
    private var isLocalUserVideoOpenObserver: Observer<Boolean>? = null
    private var isLocalUserAudioOpenObserver: Observer<Boolean>? = null
    private var remoteVideoUpdateObserver: Observer<Unit>? = null
    private var localVideoUpdateObserver: Observer<Unit>? = null
    private var sdkScreenShareStateObserver: Observer<VCScreenShareInnerStatus>? = null
    private var localUserVoiceVolumeObserver: Observer<Float>? = null
    private var remoteUserVoiceVolumeObserver: Observer<Float>? = null
    private var isRemoteUserMicrophoneOpenObserver: Observer<Boolean>? = null

    /**
     * Inflation comes first because every later step reads binding. The size setup also depends on
     * the layout-variant flag views that the inflated layout may contain. hideAll runs last, so
     * the view starts with none of the call widgets shown.
     */
    init {
        // isDetailViewShowing reports false whenever this container is not VISIBLE, so it starts
        // visible.
        visibility = View.VISIBLE
        // The two-argument inflate places the layout's views directly inside this
        // ConstraintLayout.
        binding = VcViewCallBinding.inflate(LayoutInflater.from(context), this)

        viewModel = vcViewModel

        initView()
        initOriginWidthAndHeight()
        initListeners()
        initObservers()

        hideAll()
        setBubbleMarginTop()
    }

    /**
     * Places the incoming card below the status bar. The top margin is the dimension resource,
     * raised to at least the status bar height, minus elevation × 1.5 plus radius × 0.2929, and
     * floored at 0. For example, margin 20, status bar 24, elevation 8 and radius 16 give 24 − (12
     * + 4.69 → 16) = 8 px.
     */
    private fun setBubbleMarginTop() {
        binding?.let { binding ->
            val statusBarHeight = CuBarUtils.getStatusBarHeight()
            // If the card's layout params are not MarginLayoutParams, the cast yields null and the
            // margin is left unchanged.
            val params = binding.vcViewCallIncoming.layoutParams as? ViewGroup.MarginLayoutParams
            params?.let {
                val defaultMarginTop = context
                    .dimen(R.dimen.vc_incoming_card_margin_top)
                    .coerceAtLeast(statusBarHeight)
                val offsetY = (context.dimen(R.dimen.vc_incoming_card_elevation) * 1.5
                        + context.dimen(R.dimen.vc_incoming_card_radius) * 0.2929)
                val finalMarginTopPx = (defaultMarginTop - offsetY.toInt()).coerceAtLeast(0)
                it.topMargin = finalMarginTopPx
                // Reassigning layoutParams is what makes the new margin take effect.
                binding.vcViewCallIncoming.layoutParams = it
            }
        }
    }

    /**
     * Returns early when isVertical equals whether vcViewVerticalFlag is absent. That covers true
     * with no flag view, or false with the flag view present. The other two combinations schedule
     * a rebuild.
     */
    fun changeOrientation(isVertical: Boolean) {
        if (binding == null || isVertical == (binding?.vcViewVerticalFlag == null)) return

        // The rebuild runs 100 ms later on the view's handler. binding is checked again because
        // destroy may have run in the meantime.
        postDelayed({
            if (binding != null) {
                reconstructView()
            }
        }, 100)
    }

    /**
     * Tears down the current layout, inflates it again so the layout variant matching the new
     * resources is used, then restores the visible widgets from viewModel values.
     */
    private fun reconstructView() {
        // 保存原始状态
        val flagDetailShowing = isDetailViewShowing()

        // 完全清理旧view和listeners
        hideAll()
        // Removes the old binding's views so the new inflation does not stack on top of them.
        removeAllViews()
        // initObservers registers new instances later. Without this call, each rebuild would add
        // another set and the fields would lose the old references needed to remove them.
        removeObservers()
        // Forces the next updateScreenShareState call to resize the new detail panels even if the
        // share state is unchanged.
        isInitLayout = false

        // 重新创建view
        binding = VcViewCallBinding.inflate(LayoutInflater.from(context), this)

        // 重新初始化view
        initView()
        // The original sizes depend on the pad and vertical flags of the newly inflated variant,
        // so they are recomputed.
        initOriginWidthAndHeight()

        // 恢复状态
        binding?.let { _ ->
            hideAll()
            // INCOMING and CONNECTING states show the incoming card of the matching type.
            // CONNECTED states show the talking widgets in the mode saved above; for example, a
            // collapsed voice call comes back as its bubble.
            val currentState = viewModel?.sdkCallState?.value
            when (currentState) {
                VCInnerStatus.INCOMING_VOICE,
                VCInnerStatus.CONNECTING_VOICE,
                    -> showIncoming(VCCallType.VOICE_CALL)

                VCInnerStatus.INCOMING_VIDEO,
                VCInnerStatus.CONNECTING_VIDEO,
                    -> showIncoming(VCCallType.VIDEO_CALL)

                VCInnerStatus.CONNECTED_VOICE -> showVoiceTalking(flagShowDetail = flagDetailShowing)
                VCInnerStatus.CONNECTED_VIDEO -> showVideoTalking(flagShowDetail = flagDetailShowing)
                else -> { /* 不显示任何通话界面 */
                }
            }

            // 恢复分享状态
            when (viewModel?.sdkScreenShareState?.value) {
                // While sharing is switching, the screen-share layout is left untouched.
                VCScreenShareInnerStatus.STATUS_SHARE_SWITCH -> {}
                // Any other value, including null, runs the non-sharing branch, which restores the
                // original panel sizes.
                VCScreenShareInnerStatus.STATUS_SHARING -> updateScreenShareState(true)
                else -> updateScreenShareState(false)
            }
        }

        // Set before initObservers, so that if a state value reaches the new call-state observer,
        // its CONNECTED branches keep the same bubble or detail mode. The observer then resets the
        // flag to null.
        flagIsDetailShowing = flagDetailShowing

        // 重新注册listeners和observers
        initListeners()
        initObservers()

        // The new binding's incoming card needs its margin computed again.
        setBubbleMarginTop()
    }

    /**
     * Observers are removed while viewModel is still set, because removeObservers reaches the
     * LiveData through viewModel. Clearing viewModel first would leave them registered. After this
     * call binding is null, so every other method does nothing.
     */
    fun destroy() {
        flagIsDetailShowing = null
        removeObservers()
        screenShareGuidePopupView?.dismiss()
        screenShareGuidePopupView = null
        hideAll()
        viewModel = null
        currentActivity = null
        vcBusinessLog = null
        callLog = null
        onVoiceCallPopupStateListener = null
        binding = null
        VCNoticeHelper.destroy()
    }

    fun setCurrentActivity(activity: Activity?) {
        currentActivity = activity
    }

    /**
     * Clears the reference only when it is the same activity. A finishing activity therefore
     * cannot drop a newer one registered after it.
     */
    fun setCurrentActivityToNullIfSame(activity: Activity) {
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    /**
     * Wires taps on all widgets of the current binding, and runs again after each rebuild.
     * Handlers read viewModel when they fire, not when they are set.
     */
    private fun initListeners() {
        binding?.apply {
            // 点击详情面板切换屏幕共享界面类型
            vcViewVideoTalkingDetail?.setOnClickListener {
                changeScreenShareUiType()
            }
            vcViewVoiceTalkingDetail?.setOnClickListener {
                changeScreenShareUiType()
            }

            // 来电界面点击事件
            vcViewCallIncoming.onViewClickListener = object : VCIncomingView.OnViewClickListener {
                    override fun onRejectClick() {
                        handleRejectClick()
                    }

                    override fun onAcceptClick() {
                        handleAcceptClick()
                    }
                }
            // 浮标点击事件
            vcViewVoiceTalkingBubble.onViewClickListener = object : VCVoiceTalkingBubbleView.OnViewClickListener {
                    override fun onExpandClick() {
                        handleVoiceTalkingBubbleClick()
                    }

                    override fun onScreenShareClick() {
                        changeScreenShareUiType()
                    }
                }
            // 语音通话详情界面点击事件
            vcViewVoiceTalkingDetail.onViewClickListener = object : VCVoiceTalkingDetailView.OnViewClickListener {
                    override fun onCloseClick() {
                        handleVoiceDetailCloseClick()
                    }

                    override fun onEndCallClick() {
                        handleVoiceDetailEndCallClick()
                    }
                }
            // 视频通话浮标点击事件，用来进入全屏模式
            vcViewVideoTalkingBubble.onViewClickListener = object : VCVideoTalkingBubbleView.OnViewClickListener {
                    override fun onExpandClick() {
                        handleVideoTalkingBubbleClick()
                    }

                    override fun onScreenShareClick() {
                        changeScreenShareUiType()
                    }
                }
            // 视频通话详情界面点击事件
            vcViewVideoTalkingDetail.onViewClickListener = object : VCVideoTalkingDetailView.OnViewClickListener {
                    override fun onCloseClick() {
                        handleVideoDetailCloseClick()
                    }

                    override fun onScreenShareClick() {
                        changeScreenShareUiType()
                    }
                }
            // 视频通话详情操作栏点击事件
            vcViewVideoTalkingDetail.setActionsClickListener(
                object : VCVideoTalkingActionsView.OnActionClickListener {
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

                    override fun endCall() {
                        vcBusinessLog?.send("stu_end_video_call")
                        handleVideoDetailEndCallClick()
                    }
                },
            )

            // Tapping the guide overlay does the same cleanup as the popup's dismiss callback:
            // transparent background, popup cleared, overlay hidden.
            viewScreenShareGuide?.click {
                updateBgColor(R.color.vc_color_trans)
                // 销毁引导气泡
                screenShareGuidePopupView?.dismiss()
                screenShareGuidePopupView = null
                viewScreenShareGuide?.gone()
            }
        }
    }

    /**
     * Each observer is created and immediately registered through also. Every callback reads
     * binding and viewModel at the time it runs.
     */
    private fun initObservers() {
        // 呼叫状态变化监听
        callStateObserver = Observer<VCInnerStatus> { newState ->
            when (newState) {
                // A new incoming call hides both talking UIs, shows the card for the matching call
                // type with the accept button in its false state, starts the incoming notice and
                // releases call audio focus.
                VCInnerStatus.INCOMING_VOICE, VCInnerStatus.INCOMING_VIDEO -> {
                    binding?.apply {
                        hideVoiceTalking()
                        hideVideoTalking()
                        showIncoming(
                            if (newState.isVoiceCall()) {
                                VCCallType.VOICE_CALL
                            } else {
                                VCCallType.VIDEO_CALL
                            },
                        )
                        // false is passed here for incoming states and true for connecting states.
                        vcViewCallIncoming.updateAcceptBtn(false)
                        VCNoticeHelper.startIncoming(context.applicationContext) // 开启来电提醒
                        VCAudioFocusHelper.stopVideoCallFocus()
                    }
                }

                // Audio focus is requested and the incoming notice stopped before the talking UI
                // appears.
                VCInnerStatus.CONNECTING_VOICE, VCInnerStatus.CONNECTING_VIDEO -> {
                    VCAudioFocusHelper.startVideoCallFocus() // 开始前就申请音频焦点
                    VCNoticeHelper.stopIncoming() // 停止来电提醒
                    binding?.apply {
                        hideVoiceTalking()
                        hideVideoTalking()
                        showIncoming(
                            if (newState.isVoiceCall()) {
                                VCCallType.VOICE_CALL
                            } else {
                                VCCallType.VIDEO_CALL
                            },
                        )
                        vcViewCallIncoming.updateAcceptBtn(true)
                    }
                }

                VCInnerStatus.CONNECTED_VOICE -> {
                    VCNoticeHelper.stopIncoming()
                    binding?.apply {
                        hideVideoTalking()
                        hideIncoming()
                        // Without a saved mode the detail panel is shown. After a rebuild of a
                        // collapsed call, flagIsDetailShowing is false and the bubble stays. The
                        // flag is reset to null after every state is handled, so it is used only
                        // once.
                        showVoiceTalking(flagShowDetail = flagIsDetailShowing ?: true)
                        // Runs after the widgets are shown; it resets positions, user info, the
                        // duration and the reconnecting indicator on both voice widgets.
                        setVoiceTalkingUI()
                    }
                }

                VCInnerStatus.CONNECTED_VIDEO -> {
                    VCNoticeHelper.stopIncoming()
                    binding?.apply {
                        hideVoiceTalking()
                        hideIncoming()
                        showVideoTalking(flagShowDetail = flagIsDetailShowing ?: true)
                        setVideoTalkingUI()
                    }
                }

                // Ending the call hides every widget, releases audio focus and leaves screen-share
                // mode. That last step restores panel sizes and dismisses the guide unless the
                // non-sharing state was already applied.
                VCInnerStatus.IDLE -> {
                    VCNoticeHelper.stopIncoming()
                    VCAudioFocusHelper.stopVideoCallFocus()
                    hideAll()
                    updateScreenShareState(false)
                }

                else -> {
                    // Any other state only stops the incoming notice; the widgets stay as they
                    // were.
                    VCNoticeHelper.stopIncoming()
                }
            }
            // 使用后重置
            flagIsDetailShowing = null
        }.also { viewModel?.sdkCallState?.observeForever(it) }
        // 通话时长变化监听
        talkingDurationObserver = Observer<Long> { durationMs ->
            updateTalkingDuration(durationMs)
        }.also { viewModel?.talkingDurationMs?.observeForever(it) }
        // 重连状态变化监听
        isReconnectingObserver = Observer<Boolean> { reconnecting ->
            updateTalkingReconnecting(reconnecting)
        }.also { viewModel?.isReconnecting?.observeForever(it) }
        // 远端用户视频开关监听
        isRemoteUserVideoOpenObserver = Observer<Boolean> { remoteUserVideoOpen ->
            updateRemoteUserVideoOpen(remoteUserVideoOpen)
        }.also { viewModel?.isRemoteUserVideoOpen?.observeForever(it) }
        // 本地用户视频开关监听
        isLocalUserVideoOpenObserver = Observer<Boolean> { localUserVideoOpen ->
            updateLocalUserVideoOpen(localUserVideoOpen)
        }.also { viewModel?.isLocalUserVideoOpen?.observeForever(it) }
        // 本地用户开麦状态监听
        isLocalUserAudioOpenObserver = Observer<Boolean> { localUserAudioOpen ->
            updateLocalUserAudioOpen(localUserAudioOpen)
        }.also { viewModel?.isLocalUserAudioOpen?.observeForever(it) }
        // 远端用户视频渲染变更监听
        remoteVideoUpdateObserver = Observer<Unit> {
            // The trigger carries no data; the view to render is read from
            // viewModel.remoteUserVideoView.
            updateRemoteUserVideoView()
        }.also { viewModel?.remoteVideoViewUpdateTrigger?.observeForever(it) }
        // 本地用户视频渲染变更监听
        localVideoUpdateObserver = Observer<Unit> {
            updateLocalUserVideoView()
        }.also { viewModel?.localVideoViewUpdateTrigger?.observeForever(it) }
        // SDK屏幕共享状态监听
        sdkScreenShareStateObserver = Observer<VCScreenShareInnerStatus> { state ->
            when (state) {
                // IDLE leaves the current screen-share layout in place. Only states other than
                // IDLE, SWITCH and SHARING turn it off.
                VCScreenShareInnerStatus.STATUS_SHARE_IDLE -> {
                }

                VCScreenShareInnerStatus.STATUS_SHARE_SWITCH -> {}
                VCScreenShareInnerStatus.STATUS_SHARING -> updateScreenShareState(isScreenShare = true)

                else -> updateScreenShareState(isScreenShare = false)
            }
        }.also { viewModel?.sdkScreenShareState?.observeForever(it) }
        // 浮窗更新通话状态音量监听
        localUserVoiceVolumeObserver = Observer<Float> { volume ->
            updateLocalUserVoiceVolume((volume * 100).toInt())
        }.also { viewModel?.localUserVoiceVolume?.observeForever(it) }
        // Both volume observers scale by 100 and truncate toward zero, so 0.456 becomes 45 and
        // 0.999 becomes 99.
        remoteUserVoiceVolumeObserver = Observer<Float> { volume ->
            updateRemoteUserVoiceVolume((volume * 100).toInt())
        }.also { viewModel?.remoteUserVoiceVolume?.observeForever(it) }
        // 远端用户开麦状态监听
        isRemoteUserMicrophoneOpenObserver = Observer<Boolean> { isRemoteUserMicrophoneOpen ->
            isRemoteUserOpenAudio(isRemoteUserMicrophoneOpen)
        }.also { viewModel?.isRemoteUserMicrophoneOpen?.observeForever(it) }
    }

    /**
     * Needs viewModel to reach each LiveData, so it must run before viewModel is cleared. Setting
     * the fields to null afterwards makes a second call do nothing.
     */
    private fun removeObservers() {
        callStateObserver?.let { viewModel?.sdkCallState?.removeObserver(it) }
        talkingDurationObserver?.let { viewModel?.talkingDurationMs?.removeObserver(it) }
        isReconnectingObserver?.let { viewModel?.isReconnecting?.removeObserver(it) }
        isRemoteUserVideoOpenObserver?.let { viewModel?.isRemoteUserVideoOpen?.removeObserver(it) }
        isLocalUserVideoOpenObserver?.let { viewModel?.isLocalUserVideoOpen?.removeObserver(it) }
        isLocalUserAudioOpenObserver?.let { viewModel?.isLocalUserAudioOpen?.removeObserver(it) }
        remoteVideoUpdateObserver?.let { viewModel?.remoteVideoViewUpdateTrigger?.removeObserver(it) }
        localVideoUpdateObserver?.let { viewModel?.localVideoViewUpdateTrigger?.removeObserver(it) }
        sdkScreenShareStateObserver?.let { viewModel?.sdkScreenShareState?.removeObserver(it) }
        localUserVoiceVolumeObserver?.let { viewModel?.localUserVoiceVolume?.removeObserver(it) }
        remoteUserVoiceVolumeObserver?.let { viewModel?.remoteUserVoiceVolume?.removeObserver(it) }
        isRemoteUserMicrophoneOpenObserver?.let { viewModel?.isRemoteUserMicrophoneOpen?.removeObserver(it) }

        callStateObserver = null
        talkingDurationObserver = null
        isReconnectingObserver = null
        isRemoteUserVideoOpenObserver = null
        isLocalUserVideoOpenObserver = null
        isLocalUserAudioOpenObserver = null
        remoteVideoUpdateObserver = null
        localVideoUpdateObserver = null
        sdkScreenShareStateObserver = null
        localUserVoiceVolumeObserver = null
        remoteUserVoiceVolumeObserver = null
        isRemoteUserMicrophoneOpenObserver = null
    }

    /**
     * Pushes the same user info and current duration (0 if none yet) to both the bubble and the
     * detail panel. Switching between them therefore shows consistent data. Reconnecting is forced
     * off.
     */
    private fun setVoiceTalkingUI() {
        val duration = viewModel?.talkingDurationMs?.value ?: 0L
        binding?.apply {
            vcViewVoiceTalkingBubble.resetInitPosition()
            vcViewVoiceTalkingBubble.updateUserInfo(
                viewModel?.currentCallInfo?.teacherInfo,
                viewModel?.currentCallInfo?.studentInfo,
            )
            vcViewVoiceTalkingBubble.updateReconnecting(false)
            vcViewVoiceTalkingBubble.updateCallDuration(duration)

            vcViewVoiceTalkingDetail.resetInitPosition()
            vcViewVoiceTalkingDetail.updateUserInfo(
                viewModel?.currentCallInfo?.teacherInfo,
                viewModel?.currentCallInfo?.studentInfo,
            )
            vcViewVoiceTalkingDetail.updateReconnecting(false)
            vcViewVoiceTalkingDetail.updateCallDuration(duration)
        }
    }

    /**
     * The teacher starts as AVATAR and the student as VIDEO, and the action bar is reset. Later
     * isRemoteUserVideoOpen values switch the teacher's show type.
     */
    private fun setVideoTalkingUI() {
        val duration = viewModel?.talkingDurationMs?.value ?: 0L
        binding?.apply {
            vcViewVideoTalkingBubble.resetInitPosition()
            vcViewVideoTalkingBubble.updateUserInfo(
                viewModel?.currentCallInfo?.teacherInfo,
                viewModel?.currentCallInfo?.studentInfo,
            )
            vcViewVideoTalkingBubble.updateReconnecting(false)
            vcViewVideoTalkingBubble.updateCallDuration(duration)
            vcViewVideoTalkingBubble.updateTeacherShowType(VCUserVideoView.ShowType.AVATAR)

            vcViewVideoTalkingDetail.resetInitPosition()
            vcViewVideoTalkingDetail.resetActions()
            vcViewVideoTalkingDetail.updateUserInfo(
                viewModel?.currentCallInfo?.teacherInfo,
                viewModel?.currentCallInfo?.studentInfo,
            )
            vcViewVideoTalkingDetail.updateReconnecting(false)
            vcViewVideoTalkingDetail.updateCallDuration(duration)
            vcViewVideoTalkingDetail.updateTeacherShowType(VCUserVideoView.ShowType.AVATAR)
            vcViewVideoTalkingDetail.updateStudentShowType(VCUserVideoView.ShowType.VIDEO)
        }
    }

    /**
     * Routes each tick by the current call state and updates both the bubble and the detail panel
     * whether visible or not. Ticks outside the CONNECTED states are dropped.
     */
    private fun updateTalkingDuration(durationMs: Long) {
        when (viewModel?.sdkCallState?.value) {
            VCInnerStatus.CONNECTED_VOICE -> {
                binding?.vcViewVoiceTalkingBubble?.updateCallDuration(durationMs)
                binding?.vcViewVoiceTalkingDetail?.updateCallDuration(durationMs)
            }

            VCInnerStatus.CONNECTED_VIDEO -> {
                binding?.vcViewVideoTalkingBubble?.updateCallDuration(durationMs)
                binding?.vcViewVideoTalkingDetail?.updateCallDuration(durationMs)
            }

            else -> {} // 没有通话计时器
        }
    }

    /**
     * Same routing as the duration: only the widgets of the connected call type get the
     * reconnecting flag.
     */
    private fun updateTalkingReconnecting(isReconnecting: Boolean) {
        when (viewModel?.sdkCallState?.value) {
            VCInnerStatus.CONNECTED_VOICE -> {
                binding?.vcViewVoiceTalkingBubble?.updateReconnecting(isReconnecting)
                binding?.vcViewVoiceTalkingDetail?.updateReconnecting(isReconnecting)
            }

            VCInnerStatus.CONNECTED_VIDEO -> {
                binding?.vcViewVideoTalkingBubble?.updateReconnecting(isReconnecting)
                binding?.vcViewVideoTalkingDetail?.updateReconnecting(isReconnecting)
            }

            else -> {} // 没有通话状态
        }
    }

    /**
     * true shows the teacher's video, false the avatar, on both video widgets. It applies only
     * during CONNECTED_VIDEO.
     */
    private fun updateRemoteUserVideoOpen(isRemoteUserVideoOpen: Boolean) {
        when (viewModel?.sdkCallState?.value) {
            VCInnerStatus.CONNECTED_VIDEO -> {
                val showType = if (isRemoteUserVideoOpen) {
                    VCUserVideoView.ShowType.VIDEO
                } else {
                    VCUserVideoView.ShowType.AVATAR
                }
                binding?.vcViewVideoTalkingBubble?.updateTeacherShowType(showType)
                binding?.vcViewVideoTalkingDetail?.updateTeacherShowType(showType)
            }

            else -> { /* 其他状态不处理远端视频 */
            }
        }
    }

    /**
     * Only the video detail panel shows the local camera state; the bubble has no camera control.
     */
    private fun updateLocalUserVideoOpen(isLocalUserVideoOpen: Boolean) {
        when (viewModel?.sdkCallState?.value) {
            VCInnerStatus.CONNECTED_VIDEO -> {
                binding?.vcViewVideoTalkingDetail?.updateLocalCameraStatus(isLocalUserVideoOpen)
            }

            else -> { /* 其他状态不处理本地视频 */
            }
        }
    }

    /**
     * The microphone state goes to the detail panel of the connected call type; the bubbles are
     * not updated.
     */
    private fun updateLocalUserAudioOpen(isLocalUserAudioOpen: Boolean) {
        when (viewModel?.sdkCallState?.value) {
            VCInnerStatus.CONNECTED_VOICE -> {
                binding?.vcViewVoiceTalkingDetail?.isLocalUserOpenAudio(isLocalUserAudioOpen)
            }

            VCInnerStatus.CONNECTED_VIDEO -> {
                binding?.vcViewVideoTalkingDetail?.isLocalUserOpenAudio(isLocalUserAudioOpen)
            }

            else -> { /* 其他状态不处理本地音频 */
            }
        }
    }

    /**
     * The remote view is attached to one widget only, whichever is visible, with the bubble
     * checked first. If neither is visible, nothing is attached. showVideoTalking calls this after
     * swapping widgets so the newly shown one receives the view.
     */
    private fun updateRemoteUserVideoView() {
        binding?.apply {
            when (viewModel?.sdkCallState?.value) {
                VCInnerStatus.CONNECTED_VIDEO -> {
                    if (vcViewVideoTalkingBubble.isVisible) {
                        vcViewVideoTalkingBubble.updateTeacherVideo(viewModel?.remoteUserVideoView)
                    } else if (vcViewVideoTalkingDetail.isVisible) {
                        vcViewVideoTalkingDetail.updateTeacherVideo(viewModel?.remoteUserVideoView)
                    }
                }

                else -> { /* 其他状态不处理远端视频 */
                }
            }
        }
    }

    /**
     * Only the detail panel renders the local camera; the bubble is never given the local view.
     */
    private fun updateLocalUserVideoView() {
        binding?.apply {
            when (viewModel?.sdkCallState?.value) {
                VCInnerStatus.CONNECTED_VIDEO -> {
                    if (vcViewVideoTalkingDetail.isVisible) {
                        vcViewVideoTalkingDetail.updateStudentVideo(viewModel?.localUserVideoView)
                    }
                }

                else -> { /* 其他状态不处理本地视频 */
                }
            }
        }
    }

    /**
     * Acts only in CONNECTED_VOICE. During screen share it sends a minimize event with the
     * business call type, then switches to the bubble and tells the listener the popup collapsed.
     */
    private fun handleVoiceDetailCloseClick() {
        val state = viewModel?.sdkCallState?.value
        when (state) {
            VCInnerStatus.CONNECTED_VOICE -> {
                if (isScreenShare) {
                    vcBusinessLog?.send(
                        "stu_share_screen_stu_min_vedio",
                        hashMapOf("call_type" to viewModel?.businessCallType.toString()),
                    )
                }
                // 语音通话中显示语音浮标视图
                showVoiceTalking(flagShowDetail = false)
                onVoiceCallPopupStateListener?.onCollapsed()
            }

            else -> { /* 其他状态不处理 */
            }
        }
    }

    /**
     * Video counterpart of handleVoiceDetailCloseClick, active only in CONNECTED_VIDEO.
     */
    private fun handleVideoDetailCloseClick() {
        val state = viewModel?.sdkCallState?.value
        when (state) {
            VCInnerStatus.CONNECTED_VIDEO -> {
                if (isScreenShare) {
                    vcBusinessLog?.send(
                        "stu_share_screen_stu_min_vedio",
                        hashMapOf("call_type" to viewModel?.businessCallType.toString()),
                    )
                }
                // 视频通话中显示视频浮标视图
                showVideoTalking(flagShowDetail = false)
                onVoiceCallPopupStateListener?.onCollapsed()
            }

            else -> { /* 其他状态不处理 */
            }
        }
    }

    /**
     * Expands the bubble into the detail panel during CONNECTED_VOICE, logs a maximize event while
     * sharing, and notifies the listener.
     */
    private fun handleVoiceTalkingBubbleClick() {
        val state = viewModel?.sdkCallState?.value
        when (state) {
            VCInnerStatus.CONNECTED_VOICE -> {
                if (isScreenShare) {
                    vcBusinessLog?.send(
                        "stu_share_screen_stu_max_vedio",
                        hashMapOf("call_type" to viewModel?.businessCallType.toString()),
                    )
                }
                showVoiceTalking(flagShowDetail = true)
                onVoiceCallPopupStateListener?.onExpand()
            }

            else -> { /* 其他状态不处理 */
            }
        }
    }

    /**
     * Video counterpart of handleVoiceTalkingBubbleClick, active only in CONNECTED_VIDEO.
     */
    private fun handleVideoTalkingBubbleClick() {
        val state = viewModel?.sdkCallState?.value
        when (state) {
            VCInnerStatus.CONNECTED_VIDEO -> {
                if (isScreenShare) {
                    vcBusinessLog?.send(
                        "stu_share_screen_stu_max_vedio",
                        hashMapOf("call_type" to viewModel?.businessCallType.toString()),
                    )
                }
                showVideoTalking(flagShowDetail = true)
                onVoiceCallPopupStateListener?.onExpand()
            }

            else -> { /* 其他状态不处理 */
            }
        }
    }

    /**
     * Accepting is possible only while the state is INCOMING; taps in CONNECTING or any other
     * state do nothing.
     */
    private fun handleAcceptClick() {
        when (viewModel?.sdkCallState?.value) {
            VCInnerStatus.INCOMING_VOICE -> acceptVoiceCall()
            VCInnerStatus.INCOMING_VIDEO -> acceptVideoCall()
            else -> { /* 其他状态不处理 */
            }
        }
    }

    /**
     * The permission request needs an Activity. When granted, acceptance is recorded and the call
     * accepted; when denied, the denial is reported and logged. The "answer_call" event is sent
     * right after the request is made, whatever the outcome.
     */
    private fun acceptVoiceCall() {
        currentActivity?.let { activity ->
            VCPermissionHelper.requestVoiceCallPermission(activity) { granted ->
                if (granted) {
                    viewModel?.recordInboundCallUserAccepted()
                    viewModel?.acceptIncomingCall() // 接受语音通话
                } else {
                    viewModel?.reportInboundPermissionDeniedForLoadTime()
                    callLog?.log(
                        mapOf(
                            "callType" to VCCallType.VOICE_CALL.name,
                            "message" to "acceptError",
                            "reason" to "permission",
                        ),
                    )
                }
            }
            vcBusinessLog?.send("answer_call")
            // Makes the let block end with a non-null value, so the elvis branch below runs only
            // when currentActivity is null.
            Unit
        } ?: run {
            callLog?.log(
                mapOf(
                    "callType" to VCCallType.VOICE_CALL.name,
                    "message" to "acceptError",
                    "reason" to "No Activity",
                ),
            )
        }
    }

    /**
     * Same flow as acceptVoiceCall, with the video permission request, VIDEO_CALL in the logs and
     * a different answer event.
     */
    private fun acceptVideoCall() {
        currentActivity?.let { activity ->
            VCPermissionHelper.requestVideoCallPermission(activity) { granted ->
                if (granted) {
                    viewModel?.recordInboundCallUserAccepted()
                    viewModel?.acceptIncomingCall() // 接受视频通话
                } else {
                    viewModel?.reportInboundPermissionDeniedForLoadTime()
                    callLog?.log(
                        mapOf(
                            "callType" to VCCallType.VIDEO_CALL.name,
                            "message" to "acceptError",
                            "reason" to "permission",
                        ),
                    )
                }
            }
            vcBusinessLog?.send("stu_answer_video_call")
            Unit
        } ?: run {
            callLog?.log(
                mapOf(
                    "callType" to VCCallType.VIDEO_CALL.name,
                    "message" to "acceptError",
                    "reason" to "No Activity",
                ),
            )
        }
    }

    /**
     * Rejecting is allowed in both INCOMING and CONNECTING states. Voice and video call the same
     * viewModel method and differ only in the business event name.
     */
    private fun handleRejectClick() {
        when (viewModel?.sdkCallState?.value) {
            VCInnerStatus.INCOMING_VOICE,
            VCInnerStatus.CONNECTING_VOICE,
                -> {
                viewModel?.rejectIncomingCall() // 拒绝语音通话
                vcBusinessLog?.send("reject_call") // 埋点
            }

            VCInnerStatus.INCOMING_VIDEO,
            VCInnerStatus.CONNECTING_VIDEO,
                -> {
                viewModel?.rejectIncomingCall() // 拒绝视频通话
                vcBusinessLog?.send("stu_reject_video_call") // 埋点
            }

            else -> { /* 其他状态不处理 */
            }
        }
    }

    /**
     * Screen share is stopped before the call itself, and only in CONNECTED_VOICE.
     */
    private fun handleVoiceDetailEndCallClick() {
        val state = viewModel?.sdkCallState?.value
        when (state) {
            // 语音通话中结束通话处理
            VCInnerStatus.CONNECTED_VOICE -> {
                viewModel?.stopScreenShare()
                viewModel?.stopCall()
            }

            else -> { /* 其他状态不处理 */
            }
        }
    }

    /**
     * Same order as the voice case, stopping screen share then the call, only in CONNECTED_VIDEO.
     */
    private fun handleVideoDetailEndCallClick() {
        val state = viewModel?.sdkCallState?.value
        when (state) {
            // 视频通话中结束通话处理
            VCInnerStatus.CONNECTED_VIDEO -> {
                viewModel?.stopScreenShare()
                viewModel?.stopCall()
            }

            else -> { /* 其他状态不处理 */
            }
        }
    }

    /**
     * With a type, only that call's detail panel is checked; with null, either one counts. For
     * example, a visible video detail returns true for null and VIDEO_CALL but false for
     * VOICE_CALL.
     */
    private fun isDetailViewShowing(type: VCCallType? = null): Boolean {
        // 主控视图不可见时视为未显示详情
        if (visibility != VISIBLE) return false

        when (type) {
            VCCallType.VOICE_CALL -> {
                return binding?.vcViewVoiceTalkingDetail?.isVisible == true
            }

            VCCallType.VIDEO_CALL -> {
                return binding?.vcViewVideoTalkingDetail?.isVisible == true
            }

            else -> {
                return binding?.vcViewVoiceTalkingDetail?.isVisible == true
                        || binding?.vcViewVideoTalkingDetail?.isVisible == true
            }
        }
    }

    /**
     * Forces the connected call into bubble mode. The state is read before the swap because
     * showVoiceTalking and showVideoTalking hide the detail panel. So the bubble position reset
     * and onCollapsed happen only when a detail panel was actually open, and repeated calls do not
     * notify again.
     */
    fun collapsedDetailPopup() {
        binding?.let { binding ->
            when (viewModel?.sdkCallState?.value) {
                VCInnerStatus.CONNECTED_VOICE -> {
                    val flagDetailShowing = isDetailViewShowing(VCCallType.VOICE_CALL)
                    showVoiceTalking(flagShowDetail = false)
                    if (flagDetailShowing) {
                        binding.vcViewVoiceTalkingBubble.resetInitPosition()
                        onVoiceCallPopupStateListener?.onCollapsed()
                    }
                }

                VCInnerStatus.CONNECTED_VIDEO -> {
                    val flagDetailShowing = isDetailViewShowing(VCCallType.VIDEO_CALL)
                    showVideoTalking(flagShowDetail = false)
                    if (flagDetailShowing) {
                        binding.vcViewVideoTalkingBubble.resetInitPosition()
                        onVoiceCallPopupStateListener?.onCollapsed()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Hides the incoming card and all four talking widgets; call-specific data inside them is left
     * as it was.
     */
    private fun hideAll() {
        hideIncoming()
        hideVoiceTalking()
        hideVideoTalking()
    }

    private fun hideIncoming() {
        binding?.vcViewCallIncoming?.hide()
    }

    private fun hideVoiceTalking() {
        binding?.apply {
            vcViewVoiceTalkingBubble.hide()
            vcViewVoiceTalkingDetail.hide()
        }
    }

    private fun hideVideoTalking() {
        binding?.apply {
            vcViewVideoTalkingBubble.hide()
            vcViewVideoTalkingDetail.hide()
        }
    }

    /**
     * Avatar and name come from the caller's teacherInfo; null values are passed through as they
     * are.
     */
    private fun showIncoming(type: VCCallType) {
        binding?.vcViewCallIncoming?.show(
            type,
            viewModel?.currentCallInfo?.teacherInfo?.avatar,
            viewModel?.currentCallInfo?.teacherInfo?.name,
        )
    }

    /**
     * Exactly one of the voice detail panel and voice bubble is shown after this call.
     */
    private fun showVoiceTalking(flagShowDetail: Boolean) {
        binding?.apply {
            if (flagShowDetail) {
                vcViewVoiceTalkingDetail.show()
                vcViewVoiceTalkingBubble.hide()
            } else {
                vcViewVoiceTalkingDetail.hide()
                vcViewVoiceTalkingBubble.show()
            }
        }
    }

    /**
     * After the swap, both render views are handed again to whichever video widget is now visible.
     */
    private fun showVideoTalking(flagShowDetail: Boolean) {
        binding?.apply {
            if (flagShowDetail) {
                vcViewVideoTalkingDetail.show()
                vcViewVideoTalkingBubble.hide()
            } else {
                vcViewVideoTalkingDetail.hide()
                vcViewVideoTalkingBubble.show()
            }
            // 重新更新一下渲染view
            updateRemoteUserVideoView()
            updateLocalUserVideoView()
        }
    }

    /**
     * Only forwards to viewModel; nothing in this view changes here.
     */
    private fun changeScreenShareUiType() {
        viewModel?.changeScreenShareUiType()
    }

    /**
     * The guard skips repeated states once initialized. For example, the first call with false
     * still runs although isScreenShare is already false, and a second call with false returns at
     * once.
     */
    private fun updateScreenShareState(isScreenShare: Boolean) {
        // 相同屏幕共享状态则不更改界面
        if (isInitLayout && isScreenShare == this.isScreenShare) return
        isInitLayout = true
        this.isScreenShare = isScreenShare
        // Sharing shrinks both detail panels to the pad or phone size, may show the guide, marks
        // every widget as sharing, then picks bubble or detail from
        // viewModel.isBigFloatingWindowType.
        if (isScreenShare) {
            binding?.apply {
                vcViewVideoTalkingDetail?.let {
                    // getDimensionPixelOffset truncates the dimension to whole pixels.
                    val params = it.layoutParams
                    params.width = if (isPad()) {
                        context.resources.getDimensionPixelOffset(R.dimen.pad_dp_236)
                    } else {
                        context.resources.getDimensionPixelOffset(R.dimen.dp_192)
                    }
                    params.height = if (isPad()) {
                        context.resources.getDimensionPixelOffset(R.dimen.pad_dp_266)
                    } else {
                        context.resources.getDimensionPixelOffset(R.dimen.dp_218)
                    }
                    it.layoutParams = params
                }
            }
            binding?.apply {
                vcViewVoiceTalkingDetail?.let {
                    val params = it.layoutParams
                    params.width = if (isPad()) {
                        context.resources.getDimensionPixelOffset(R.dimen.pad_dp_236)
                    } else {
                        context.resources.getDimensionPixelOffset(R.dimen.dp_192)
                    }
                    params.height = if (isPad()) {
                        context.resources.getDimensionPixelOffset(R.dimen.pad_dp_266)
                    } else {
                        context.resources.getDimensionPixelOffset(R.dimen.dp_218)
                    }
                    it.layoutParams = params
                }
            }

            // 分享屏幕引导气泡
            val hasShowGuide =
                CuKV.get(KV_DB_NEW_USER_GUIDE).getBoolean(SHOW_CHANGE_SCREEN_SHARE_UI_GUIDE, false)
            // The stored flag defaults to false, so the guide is offered the first time sharing
            // starts. The flag is written right after show(), so the guide appears at most once
            // while the store keeps that value.
            if (!hasShowGuide) {
                binding?.viewScreenShareGuide?.visible()
                val offset = if (isPad()) {
                    context.dimen(R.dimen.pad_dp_18)
                } else {
                    context.dimen(R.dimen.dp_6)
                }
                // The popup is anchored below whichever widget will be shown: the voice or video
                // widgets by call type, and the detail panel or bubble by isBigFloatingWindowType.
                val contentView = if (viewModel?.currentCallType == VCCallType.VOICE_CALL) {
                    if (viewModel?.isBigFloatingWindowType == true) {
                        binding?.vcViewVoiceTalkingDetail
                    } else {
                        binding?.vcViewVoiceTalkingBubble
                    }
                } else {
                    if (viewModel?.isBigFloatingWindowType == true) {
                        binding?.vcViewVideoTalkingDetail
                    } else {
                        binding?.vcViewVideoTalkingBubble
                    }
                }
                // Uses the top activity when there is one, otherwise this view's own context.
                screenShareGuidePopupView = CvPopup.with(CuActivityUtils.getTopActivity() ?: context)
                    .config(
                        PopupOptions()
                            .isDestroyOnDismiss(true)
                            .hasNavigationBar(false)
                            .hasStatusBar(false)
                            .isViewMode(true)
                            .enableDrag(false)
                            .hasShadowBg(false)
                            .offsetY(offset)
                            .dismissOnTouchOutside(true)
                            .popupPosition(PopupPosition.Bottom)
                            .atView(contentView)
                            .setOnShowCallback {
                                // The highlight colour is applied only while the popup is visible.
                                updateBgColor(R.color.vc_color_ff8816)
                            }
                            .setOnDismissCallback {
                                // Dismissal clears the field, restores the transparent background
                                // and hides the guide overlay.
                                screenShareGuidePopupView = null
                                updateBgColor(R.color.vc_color_trans)
                                binding?.viewScreenShareGuide?.gone()
                            },
                    ).asCustom(ScreenShareGuidePopupView(CuActivityUtils.getTopActivity() ?: context)).show()
                CuKV.get(KV_DB_NEW_USER_GUIDE).putBoolean(SHOW_CHANGE_SCREEN_SHARE_UI_GUIDE, true)
            } else {
                // With the guide already seen, the widgets just get the transparent background.
                updateBgColor(R.color.vc_color_trans)
            }

            binding?.apply {
                vcViewVideoTalkingDetail?.updateIsScreenShare(isScreenShare)
                vcViewVideoTalkingBubble?.updateIsScreenShare(isScreenShare)
                vcViewVoiceTalkingDetail?.updateIsScreenShare(isScreenShare)
                vcViewVoiceTalkingBubble?.updateIsScreenShare(isScreenShare)
            }

            // This overrides whatever mode was showing: the call type selects voice or video, and
            // the big-window flag selects detail or bubble.
            if (viewModel?.currentCallType == VCCallType.VOICE_CALL) {
                showVoiceTalking(viewModel?.isBigFloatingWindowType == true)
            } else {
                showVideoTalking(viewModel?.isBigFloatingWindowType == true)
            }
        } else {
            // Leaving screen share hides the guide overlay and restores the sizes recorded by
            // initOriginWidthAndHeight. A panel keeps its shrunken size if either recorded
            // dimension is 0.
            binding?.viewScreenShareGuide?.gone()
            binding?.apply {
                vcViewVideoTalkingDetail?.let {
                    if (originVideoWidth > 0 && originVideoHeight > 0) {
                        val params = it.layoutParams
                        params.width = originVideoWidth
                        params.height = originVideoHeight
                        it.layoutParams = params
                    }
                }
            }

            binding?.apply {
                vcViewVoiceTalkingDetail?.let {
                    if (originVoiceHeight > 0 && originVoiceWidth > 0) {
                        val params = it.layoutParams
                        params.width = originVoiceWidth
                        params.height = originVoiceHeight
                        it.layoutParams = params
                    }
                }
            }

            // 退出分享屏幕模式，背景改为透明
            updateBgColor(R.color.vc_color_trans)

            // 销毁气泡
            screenShareGuidePopupView?.dismiss()
            screenShareGuidePopupView = null

            binding?.apply {
                vcViewVideoTalkingDetail?.updateIsScreenShare(isScreenShare)
                vcViewVideoTalkingBubble?.updateIsScreenShare(isScreenShare)
                vcViewVoiceTalkingDetail?.updateIsScreenShare(isScreenShare)
                vcViewVoiceTalkingBubble?.updateIsScreenShare(isScreenShare)
            }
        }
    }

    /**
     * The flag view exists only in the pad layout variant, so its binding property is null
     * elsewhere.
     */
    private fun isPad(): Boolean {
        return binding?.vcViewPadFlag != null
    }

    /**
     * As with isPad, the flag view exists only in the vertical layout variant.
     */
    private fun isVertical(): Boolean {
        return binding?.vcViewVerticalFlag != null
    }

    /**
     * Vertical layouts use a fixed width and a pad or phone height resource. Other layouts fill
     * the screen height minus the top and bottom margins; for example, 1080 px with a 40 px margin
     * gives 1000 px. Both detail panels get the same values.
     */
    private fun initOriginWidthAndHeight() {
        // 记录原始的全屏大小
        if (isVertical()) {
            originVideoWidth = context.dimen(R.dimen.vc_call_detail_width)
            originVideoHeight = if (isPad()) {
                context.dimen(R.dimen.pad_dp_690)
            } else {
                context.dimen(R.dimen.dp_355)
            }
            originVoiceWidth = context.dimen(R.dimen.vc_call_detail_width)
            originVoiceHeight = if (isPad()) {
                context.dimen(R.dimen.pad_dp_690)
            } else {
                context.dimen(R.dimen.dp_355)
            }
        } else {
            originVideoWidth = context.dimen(R.dimen.vc_call_detail_width)
            originVideoHeight =
                (CuScreenUtils.getScreenHeight() - context.dimen(R.dimen.vc_call_detail_margin_tb) * 2)
            originVoiceWidth = context.dimen(R.dimen.vc_call_detail_width)
            originVoiceHeight =
                (CuScreenUtils.getScreenHeight() - context.dimen(R.dimen.vc_call_detail_margin_tb) * 2)
        }
    }

    // 刚初始化需要更新view的状态
    private fun initView() {
        // Runs after every inflation, so the detail panels always match the current layout
        // variant's pad flag.
        binding?.apply {
            vcViewVoiceTalkingDetail?.setIsPad(isPad())
            vcViewVideoTalkingDetail?.setIsPad(isPad())
        }
    }

    /**
     * The local volume goes to both detail panels, whichever is shown; the bubbles do not display
     * it.
     */
    private fun updateLocalUserVoiceVolume(volume: Int) {
        binding?.apply {
            vcViewVoiceTalkingDetail?.updateLocalUserVoiceVolume(volume)
        }
        binding?.apply {
            vcViewVideoTalkingDetail?.updateLocalUserVoiceVolume(volume)
        }
    }

    /**
     * The remote volume goes to all four talking widgets, so the bubble and detail panel stay in
     * sync.
     */
    private fun updateRemoteUserVoiceVolume(volume: Int) {
        binding?.apply {
            vcViewVoiceTalkingDetail?.updateRemoteUserVoiceVolume(volume)
        }
        binding?.apply {
            vcViewVideoTalkingDetail?.updateRemoteUserVoiceVolume(volume)
        }
        binding?.apply {
            vcViewVideoTalkingBubble?.updateVolume(volume)
        }
        binding?.apply {
            vcViewVoiceTalkingBubble?.updateVolume(volume)
        }
    }

    /**
     * The remote microphone state is also sent to all four talking widgets.
     */
    private fun isRemoteUserOpenAudio(isOpen: Boolean) {
        binding?.apply {
            vcViewVoiceTalkingDetail?.isRemoteUserOpenAudio(isOpen)
        }
        binding?.apply {
            vcViewVideoTalkingDetail?.isRemoteUserOpenAudio(isOpen)
        }
        binding?.apply {
            vcViewVideoTalkingBubble?.isOpenAudio(isOpen)
        }
        binding?.apply {
            vcViewVoiceTalkingBubble?.isOpenAudio(isOpen)
        }
    }

    /**
     * Applies the colour to all four talking widgets, so the background matches whichever one is
     * visible.
     */
    private fun updateBgColor(@ColorRes resId: Int) {
        binding?.apply {
            vcViewVideoTalkingDetail?.updateBgColor(resId)
        }
        binding?.apply {
            vcViewVideoTalkingBubble?.updateBgColor(resId)
        }
        binding?.apply {
            vcViewVoiceTalkingDetail?.updateBgColor(resId)
        }
        binding?.apply {
            vcViewVoiceTalkingBubble?.updateBgColor(resId)
        }
    }
}
