package com.melberix.lunar.coursemodule.step

import android.Manifest
import android.content.Context
import android.os.Build
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.AudioPlayFrom
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.event.ClickVideoFrom
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.ui.tasktip.widget.TipVideoCtrlView
import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.IMAssistWindowManager
import com.melberix.lunar.assist.view.AssistWindowSuppressReason
import com.melberix.lunar.bean.StudyPartnerStatus
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.From
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.utils.AudioManager
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.util.PythonWorkCollectUtil
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.python.ExportDialogHelper
import com.melberix.lunar.util.toastError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.prinetia.xzz.utils.NetworkHelper
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import kotlinx.coroutines.flow.MutableStateFlow
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Course step for the Python editor: turns tool session events into view model updates, assist
 * window, audio and export actions.
 */
class CSPythonFragment : PythonFragment(), ICourseStep, IMDataAwareStep, IMWorkMsgInterface,
    PythonToolListener {
    // 全屏显示状态，默认为false
    @JvmField
    var fullScreenShow: Boolean = false

    /***是否显示学习伙伴**/
    @JvmField
    var studyPartnerVisible: Boolean = false

    //悬浮窗助手
    @JvmField
    var assistWindowManager: IMAssistWindowManager? = null

    //音频管理
    @JvmField
    var audioManager: AudioManager? = null

    //上传作品帮助类
    @JvmField
    var pythonWorkCollectUtil: PythonWorkCollectUtil? = null
    @JvmField
    var exportDialogHelper: ExportDialogHelper? = null

    @JvmField
    val _callStateFlow: MutableStateFlow<VCStatus>

    /**
     * Unknown event names fall through with no action; missing or mistyped values become an empty
     * string or false.
     */
    override fun onPySessionEvent(event: ToolsEvent) {
        val value = event.value
        when (event.name) {
            "PLAY_VIDEO" -> {
                // Sidebar task media is stopped first so it does not play over the video.
                audioManager?.stopSidebarTaskMedia()
                context?.let { ctx ->
                    val videoUrl = (value?.get("url") as? String) ?: ""
                    val videoCover = (value?.get("cover") as? String) ?: ""
                    // The assist window stays hidden and paused while the video plays. The dismiss
                    // callback below undoes both, so these calls must stay paired.
                    assistWindowManager?.suppressAssistWindow(
                        AssistWindowSuppressReason.PLAY_VIDEO,
                        true
                    )
                    assistWindowManager?.pause()
                    playVideo(ctx, From.TASK, ClickVideoEvent(videoCover, videoUrl = videoUrl)) {
                        assistWindowManager?.suppressAssistWindow(
                            AssistWindowSuppressReason.PLAY_VIDEO,
                            false
                        )
                        assistWindowManager?.resume()
                    }
                }
            }

            "DOWNLOAD_CURRENT_FILE" -> {
                val fileUrl = (value?.get("fileUrl") as? String) ?: ""
                val fileName = (value?.get("fileName") as? String) ?: ""
                val fileType = (value?.get("fileType") as? String) ?: ""
                // From Android 13 on, the old external storage permissions are replaced by the
                // media-specific ones.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
                context?.let { ctx ->
                    RequestPermissionHelperV2.requestPermission(
                        ctx,
                        permission
                    ) { agreeToRequest ->
                        if (agreeToRequest) {
                            // Export only starts once permission is granted; a denial does
                            // nothing.
                            exportDialogHelper?.showDialog()
                            exportDialogHelper?.startExport(fileUrl, fileName, fileType)
                        }
                    }
                }
            }

            "STUDY_PARTNER_SET_VISIBLE" -> {
                studyPartnerVisible = (value?.get("visible") as? Boolean) ?: false
                val trigger = value?.get("trigger") as? String ?: ""

                //全屏时不显示学习伙伴
                if (!(studyPartnerVisible && fullScreenShow)) {
                    viewmodel?.studyPartnerStatus?.postValue(
                        StudyPartnerStatus(
                            studyPartnerVisible,
                            trigger
                        )
                    )
                }
            }

            //全屏
            "FULL_SCREEN_REMOTE_CONTROL" -> {
                fullScreenShow = (value?.get("visible") as? Boolean) ?: false
                showFullScreenStatus()
            }

            //虚拟键盘
            "VIRTUAL_KEYBOARD_VISIBLE_CHANGED" -> {
                val res = (value?.get("visible") as? Boolean) ?: false
                viewmodel?.keyBoardStatus?.postValue(res)
            }
            //作品编辑-》素材库弹窗打开/关闭
            "WORK_ASSET_DIALOG_VISIBLE_CHANGED" -> {
                val res = (value?.get("visible") as? Boolean) ?: false
                viewmodel?.suCaiStatus?.postValue(res)
            }
            //课堂任务语音播放
            "TASK_AUDIO_PLAY" -> CvIMManager.stopAudio()
            //课堂任务Python运行状态的改变 true运行中， false表示停止运行
            "WORK_PLAYING_CHANGED" -> {
                val res = (value?.get("playing") as? Boolean) ?: false
                // Only a start marks the run as clicked; a stop just updates the run status.
                if (res) {
                    pythonWorkCollectUtil?.markRunClicked()
                }
                viewmodel?.runStatus?.postValue(res)
            }

            "WEBVIEW_INITIALIZE_FAILED" -> {
                initFailed()
            }
        }
        // Runs after the name switch for every event, whatever its name.
        event.isReloadSidebarTaskContent {
            setResidentTask()
        }
    }

    override fun playAudio(audioPlayEvent: AudioPlayEvent) {
        (getCourseStepHelper())?.playAudio(audioPlayEvent)
        val message = audioPlayEvent.message
        //自动应答，语音播放
        if (audioPlayEvent.from == AudioPlayFrom.AUTO_ASSIST && message is cn.melberix.cv.imview.entity.msg.AutoAssistMessage) {
            reportCourseAutoMessageClick(
                message,
                -1,
                -1,
                "IM消息列表自动应答音频播放",
                if (audioPlayEvent.isPlaying) "播放" else "暂停"
            )
        }
    }

    override fun playVideo(
        context: Context,
        from: From,
        clickVideoEvent: ClickVideoEvent,
        onDissCallback: () -> Unit
    ) {
        val courseStepHelper = getCourseStepHelper()
        val message = clickVideoEvent.message
        val isIMAutoAssist =
            from == From.IM && clickVideoEvent.from == ClickVideoFrom.AUTO_ASSIST
        // The popup is read before playback starts; without a CourseStepHelper it is null and no
        // play/pause reporting is attached.
        val videoPopup = (courseStepHelper as? CourseStepHelper)?.videoPopup
        courseStepHelper?.playVideo(
            context,
            from,
            clickVideoEvent
        ) {
            onDissCallback()
        }
        //自动应答，视频播放
        if (isIMAutoAssist && message is AutoAssistMessage) {
            // Exposure and the initial play click are reported only when the message carries info.
            if (message.info != null) {
                reportCourseAutoMessageExpose("IM消息列表自动应答讲解视频", message)
                reportCourseAutoMessageClick(
                    message, -1, -1, "IM消息列表自动应答音频播放", "播放"
                )
            }

            if (videoPopup != null) {
                videoPopup.setPlayClickListener(object : TipVideoCtrlView.IPlayClickListener {
                    override fun togglePlay(isPlay: Boolean) {
                        val eventName = if (isPlay) "播放" else "暂停"
                        reportCourseAutoMessageClick(
                            message,
                            (videoPopup.currentPercent * 100).toInt(),
                            videoPopup.currentPosition.toInt(),
                            "IM消息列表自动应答讲解视频",
                            eventName
                        )

                    }
                })
            }
        }
    }
    override fun clickShare() {
        // Offline, the share stops here, before anything is saved.
        if (!NetworkHelper.isConnect(requireContext())) {
            ToastUtil.showNetErrorToast(requireContext())
            return
        }
        saveWork { result ->
            if (result != null) {
                // The save callback may arrive after the fragment is detached, when requireContext
                // would throw.
                if (context != null) {
                    XPopup.Builder(requireContext()).hasStatusBar(false).hasNavigationBar(false)
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .popupWidth(ScreenUtils.getScreenHeight())
                        .popupHeight(ScreenUtils.getScreenWidth())
                        .popupAnimation(PopupAnimation.NoAnimation).setPopupCallback(
                            object : SimpleCallback() {}
                        ).asCustom(bcmShareView).show()
                }
            } else {
                toastError("分享失败")
            }
        }
    }

    // 直接监听 HomeEV
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEV(ev: HomeEV) {
        if (!ev.isForeground) {
            // Work is saved when the app leaves the foreground; the result is ignored.
            saveWork(false) { }
        }
    }



    // 绑定Fragment
    override fun bindFragment() {
        pythonToolsHelper?.bindFragment(this)
    }

    // 接收声网语音状态
    override fun receiveAgoraVoiceCallState(state: VCStatus) {
        _callStateFlow.value = state
        // The flags passed on come from the anchor's current call state, not from the received
        // value. A missing anchor or state counts as not connected.
        val anchor = getCourseAnchor()
        val state = anchor?.getCurrentCallState()
        val isVoiceEnabled = state?.isConnected() == true
        val isVideoAuthorized = state?.isConnectedVideo() == true
        pythonToolsHelper?.onCallStateChange(isVoiceEnabled, isVideoAuthorized)
    }

    override fun initVoiceCallListener() {
        pythonToolsHelper?.setCallStateListener(
            ToolsSdkMediaCallback(
                { _, reply -> reply(getCourseAnchor()?.getCurrentCallState()?.isConnected() == true, null) },
                { _, reply -> reply(getCourseAnchor()?.getCurrentCallState()?.isConnectedVideo() == true, null) }
            )
        )
    }

}
