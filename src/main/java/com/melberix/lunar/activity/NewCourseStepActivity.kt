/*
 * Hosts a course lesson whose steps live in the clNewCourseStep view, and wires that view to
 * in-app messaging (CvIMManager), a voice/video call client, and the snapshot and screen-share
 * dialogs. onCreate builds a CourseParser from cached link data, binds it, starts the steps, then
 * registers IM listeners and creates the call client before binding it to the step view. Incoming
 * IM events are fanned out to running steps that implement the matching interface; if none
 * matches, a reply is sent back to the teacher. Call, screen-share and keyboard state feed into
 * one another through the shared callClient and screenShareHelper fields. onDestroy removes the
 * listeners and clears those fields.
 */
package com.melberix.lunar.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.ViewModelProvider

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.data.IMAppInfo
import cn.melberix.cv.imview.data.IMCourseInfo
import cn.melberix.cv.imview.data.IMNetworkConfig
import cn.melberix.cv.imview.data.IMOtherConfig
import cn.melberix.cv.imview.entity.CallInfo
import cn.melberix.cv.imview.entity.IMCallStatus
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.PermissionType
import cn.melberix.cv.imview.entity.ScreenShareInfo
import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.entity.msg.CallMessage
import cn.melberix.cv.imview.entity.msg.KNNewPartnerMessage
import cn.melberix.cv.imview.entity.msg.ScreenShareMessage
import cn.melberix.cv.imview.entity.msg.SnapShotMessage
import cn.melberix.cv.imview.entity.msg.SnapShotStatus
import cn.melberix.cv.imview.entity.msg.StatusMessage
import cn.melberix.cv.imview.entity.msg.TextMessage
import cn.melberix.cv.imview.entity.msg.ViolationMessage
import cn.melberix.cv.imview.entity.msg.WorkMessage
import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.imview.listener.IMAudioClickListener
import cn.melberix.cv.imview.listener.IMLogEventListener
import cn.melberix.cv.imview.listener.IMScreenShotListener
import cn.melberix.cv.imview.listener.IMVideoClickListener
import cn.melberix.cv.imview.listener.OnIMDataChangeListener
import cn.melberix.cv.imview.listener.OnPermissionInterceptorListener
import cn.melberix.cv.imview.listener.OnSensorTrackerEventListener
import cn.melberix.cv.imview.util.convert

import com.callera.cutils.extend.filter
import com.melberix.callmodule.VCClient
import com.melberix.callmodule.VCClientManager
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.constant.VCStatus
import com.melberix.callmodule.entity.VCCommonConfig
import com.melberix.callmodule.entity.VCScreenShareBusinessStatus
import com.melberix.callmodule.entity.VCScreenShareInnerStatus
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.interfaces.IVCDependencies
import com.melberix.callmodule.listener.OnCallStateChangedListener
import com.melberix.callmodule.listener.OnVCPopupStateListener
import com.melberix.cmlog.CMLog
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.im.engine.HuanXinEngine
import com.melberix.im.model.IMMessage
import com.melberix.live.R
import com.melberix.lunar.base.BaseActivity
import com.melberix.lunar.bean.AttendanceBean
import com.melberix.lunar.bean.LinkBackgroundRequest
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.compose.screen.main.mine.getShownName
import com.melberix.lunar.coursemodule.data.isTaskTipShown
import com.melberix.lunar.coursemodule.From
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.data.CREATION_TYPE_SET
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseParser
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMQuestionMsgInterface
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.im.IOnIMMessage
import com.melberix.lunar.coursemodule.step.CSKNFragment
import com.melberix.lunar.coursemodule.step.CSKNNewClassFragment
import com.melberix.lunar.coursemodule.step.CSKidsFragment
import com.melberix.lunar.coursemodule.step.CSNemoFragment
import com.melberix.lunar.coursemodule.step.CSPythonFragment
import com.melberix.lunar.coursemodule.step.CSPythonOjFragment
import com.melberix.lunar.coursemodule.utils.CSDialogHelper
import com.melberix.lunar.coursemodule.utils.getEditorType
import com.melberix.lunar.databinding.ActivityNewCourseStepBinding
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.FeatureFlags
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.IMInitUtil
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.UploadFileUtils
import com.melberix.lunar.util.call.CallUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.snapshot.ScreenShareHelper
import com.melberix.lunar.util.snapshot.SnapShotHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.video.CMVideoPlayerEngine
import com.melberix.lunar.view.ImeVisibilityMonitor
import com.melberix.lunar.view.KeyboardHeightProvider
import com.melberix.lunar.view.PhotoWorkTakePictureView
import com.melberix.lunar.viewmodel.mine.RunCheckViewModel
import com.melberix.toolssdk.python.util.PermissionUtil
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.CuKeyboardUtils
import com.prinetia.xzz.http.OkHttpDns
import com.prinetia.xzz.http.RetrofitManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

open class NewCourseStepActivity : BaseActivity<ActivityNewCourseStepBinding, NewCourseStepViewModel>() {
    /**
     * Built once in onCreate and read later by IM routing, reporting and back handling. It stays
     * null until onCreate has run.
     */
    var parser: ICourseStepParser? = null
    /**
     * Created in onCreate and set to null in onDestroy. Its isInScreenShare flag is written by the
     * call client's screen-state callback and read when a share-end message arrives.
     */
    var screenShareHelper: ScreenShareHelper? = null
    /**
     * Created in handleCall. It receives call, violation and screen-share messages forwarded from
     * IM, and is destroyed and set to null in onDestroy.
     */
    var callClient: VCClient? = null
    /**
     * Only one of this and imeVisibilityMonitor is created, chosen by SDK version in
     * initKeyboardObserver. Both are closed in destroyKeyboardObserver.
     */
    var mKeyboardHeightProvider: KeyboardHeightProvider? = null
    var imeVisibilityMonitor: ImeVisibilityMonitor? = null

    /**
     * Registered with CvIMManager in handleIM and removed in onDestroy. Most callbacks deliver an
     * event to every running step that implements the relevant interface, so one message can reach
     * several steps.
     */
    val onIMDataChangeListener = object : OnIMDataChangeListener {
        override fun onReceiveWorkMessage(msg: Message?) {
            msg ?: return
            val filtered =
                mDataBinding.clNewCourseStep.allRunningSteps.filter { it is IMWorkMsgInterface }
            val editorType = mDataBinding.clNewCourseStep.parser?.courseItem?.editorType
            // The receipt report is sent before routing, whether or not a step matches. The last
            // argument says whether the current step's type is in CREATION_TYPE_SET.
            SensorsCustomReport.reportReceiveWorkMessage(
                reportMap,
                msg.id,
                editorType?.toString() ?: "",
                CREATION_TYPE_SET.contains(mDataBinding.clNewCourseStep.currentStep?.currentStepData?.type)
            )
            CMLog.createCustomLog().addIndex("msg", GsonUtil.parseGson(msg)).commitLog("onReceiveWorkMessage")
            // When no running step accepts work messages, the teacher gets an automatic reply with
            // errorType 1, the static course editor type and the cloud work id.
            if (filtered.isEmpty()) {
                sendWorkMsg(msg = msg, editorType = parser?.staticCourse?.editorType.toString(), workId = parser?.dynamicLink?.cloudWorkDetail?.workId, errorType = 1)
            }
            // Each matching step gets the same message.
            filtered.forEach {
                (it as IMWorkMsgInterface).onReceiveWorkMessage(msg)
            }
        }

        override fun onReceiveCallMessage(msg: Message?) {
            // Anything other than a CallMessage is ignored.
            if (msg !is CallMessage) return
            // The IM message type picks the VCCallType, and callInfo is passed as JSON. Other
            // message types are dropped.
            when (msg.type) {
                MessageType.VOICE_CALL -> {
                    callClient?.receiveCallMessage(VCCallType.VOICE_CALL, GsonUtil.parseGson(msg.callInfo))
                }

                MessageType.VIDEO_CALL -> {
                    callClient?.receiveCallMessage(VCCallType.VIDEO_CALL, GsonUtil.parseGson(msg.callInfo))
                }

                else -> {}
            }
        }

        override fun onReceiveViolationMessage(msg: ViolationMessage) {
            super.onReceiveViolationMessage(msg)
            // Runs the default handling first, then passes the violation details to the call
            // client, if one exists.
            callClient?.receiveViolationMessage(msg.violationInfo)
        }

        override fun onReceiveQuestionMessage(msg: Message?) {
            msg ?: return
            CMLog.createCustomLog().addIndex("msg", GsonUtil.parseGson(msg))
                .commitLog("onReceiveQuestionMessage")
            val steps = mDataBinding.clNewCourseStep.allRunningSteps
            // Only steps whose kind matches the message's stepType are kept; see
            // filterQuestionStepsByMessage.
            val filtered = filterQuestionStepsByMessage(steps, msg)
            if (filtered.isEmpty()) {
                // The fallback reply also sends its own receipt report. So each message is
                // reported either here or once per matching step below.
                sendNoQuestionMsg(msg)
            }
            filtered.forEach {
                // The fifth argument is "oj_python" only when the step is in front. Otherwise it
                // is empty.
                SensorsCustomReport.reportReceiveQuestionMessage(
                    reportMap,
                    msg.id,
                    mDataBinding.clNewCourseStep.currentStep?.currentStepData?.id ?: "",
                    mDataBinding.clNewCourseStep.currentStep?.currentStepData?.type.toString(),
                    if (it.isStepShowInFront()) "oj_python" else ""
                )
                (it as IMQuestionMsgInterface).onReceiveQuestionMessage(msg)
            }
        }

        override fun onSendQuickReplyMessage(quickReply: TeacherResponse.QuickReply?) {
            quickReply ?: return
            // The current step always sees the quick reply first, whatever its type.
            mDataBinding.clNewCourseStep.currentStep?.onSendQuickReplyMessage(quickReply)
            // For type 1 replies, running IM-aware steps that are in front also auto-save their
            // work. Background steps are skipped.
            if (quickReply.type == 1) {
                CMLog.createCustomLog().addIndex("quickReply", GsonUtil.parseGson(quickReply))
                    .commitLog("onSendQuickReplyMessage")
                mDataBinding.clNewCourseStep.allRunningSteps.filter { it is IMDataAwareStep }
                    .forEach {
                        val stepIM = (it as IMDataAwareStep)
                        if (stepIM.isStepInFront) {
                            stepIM.onImAutoSaveWork()
                        }
                    }
            }
        }

        override fun onTeacherStatusChange(status: OnlineStatus?) {
            status ?: return
            // Teacher online status goes to every running IM-aware step, whether or not it is in
            // front.
            mDataBinding.clNewCourseStep.allRunningSteps.filter { it is IMDataAwareStep }.forEach {
                (it as IMDataAwareStep).onTeacherStatusChange(status)
            }
        }

        override fun onReceiveKnPartnerMessage(msg: Message) {
            if (msg !is KNNewPartnerMessage) return
            mDataBinding.clNewCourseStep.allRunningSteps.filter { it is IOnIMMessage }.forEach {
                // This second type check is what lets `it` be used as IOnIMMessage. The filter
                // alone does not narrow the type.
                if (it is IOnIMMessage) {
                    it.onReceiveKnPartnerMessage(msg)
                }
            }
        }

        override fun onUnreadCountChange(unreadCount: Int, isVisible: Boolean) {
            // Unread count and chat visibility go to all running IM-aware steps.
            mDataBinding.clNewCourseStep.allRunningSteps.filter { it is IMDataAwareStep }.forEach {
                (it as IMDataAwareStep).onUnreadCountChange(unreadCount, isVisible)
            }
        }

        override fun onKickedByOtherDevice() {
            callClient?.imKickOff()
        }

        override fun onShowImChatView() {
            // The third argument is true when the static course's frameworkType is 2.
            SensorsCustomReport.reportImChatExposure(
                mDataBinding.clNewCourseStep.getReportParams(null),
                mDataBinding.clNewCourseStep.currentStep?.currentStepData?.getEditorType(),
                parser?.staticCourse?.frameworkType == 2,
            )
        }

        override fun onReceiveScreenShareMessage(msg: Message?) {
            // Screen-share messages are dropped unless a voice or video call is connected. The
            // state is read fresh from callClient for each message.
            if (callClient?.getCurrentCallState()?.isConnected() != true) {
                CMLog.createCustomLog()
                    .addIndex("message", "非语音/视频通话中，不处理屏幕共享消息")
                    .commitLog("ScreenShare")
                return
            }
            if (msg !is ScreenShareMessage) return
            // status 1 is forwarded and opens the invite dialog. Status 6 is forwarded and closes
            // that dialog. Status 3 acts only while a share is running. Any other status is
            // forwarded unchanged.
            when (msg.info?.status) {
                1 -> {
                    CMLog.createCustomLog()
                        .addIndex("message", "老师邀请屏幕共享")
                        .addIndex("status", msg.info?.status.toString())
                        .commitLog("ScreenShare")
                    callClient?.receiveScreenShareMessage(GsonUtil.parseGson(msg.info))
                    showInviteScreenShareDialog(msg)
                }

                6 -> {
                    CMLog.createCustomLog()
                        .addIndex("message", "老师取消屏幕共享")
                        .addIndex("status", msg.info?.status.toString())
                        .commitLog("ScreenShare")
                    callClient?.receiveScreenShareMessage(GsonUtil.parseGson(msg.info))
                    screenShareHelper?.dismissInviteScreenShareDialog()
                }

                3 -> {
                    CMLog.createCustomLog()
                        .addIndex("message", "老师结束屏幕共享")
                        .addIndex("status", msg.info?.status.toString())
                        .commitLog("ScreenShare")
                    // If no share is running, status 3 is neither forwarded nor shown.
                    if (screenShareHelper?.isInScreenShare == true) {
                        // With needShowAlert "1", the end is forwarded only after the dialog's
                        // callback runs. Otherwise it is forwarded at once. Either way the status
                        // is first rewritten to STATUS_SHARE_END.
                        if (msg.info?.needShowAlert == "1") {
                            screenShareHelper?.showEndScreenShareDialog(CuActivityUtils.getTopActivity()) {
                                msg.info?.status = VCScreenShareInnerStatus.STATUS_SHARE_END.value
                                callClient?.receiveScreenShareMessage(GsonUtil.parseGson(msg.info))
                            }
                        } else {
                            msg.info?.status = VCScreenShareInnerStatus.STATUS_SHARE_END.value
                            callClient?.receiveScreenShareMessage(GsonUtil.parseGson(msg.info))
                        }
                    }
                }

                else -> {
                    callClient?.receiveScreenShareMessage(GsonUtil.parseGson(msg.info))
                }
            }
        }

        override fun onReceiveAutoAssistMessage(msg: AutoAssistMessage) {
            val currCourse = mDataBinding.clNewCourseStep.currentStep
            // Auto-assist messages reach the current step only when the message's stepId equals
            // that step's id. Messages for other steps are dropped.
            if (currCourse?.currentStepData?.id == msg.info?.stepId) {
                currCourse?.onReceiveAutoAssistMessage(msg)
            }
        }

        override fun onIMConnected() {
            super.onIMConnected()
            // Lets the call client react once IM is connected, after the default handling.
            callClient?.onIMConnected()
        }
    }

    val onPermissionInterceptorListener = object : OnPermissionInterceptorListener {
        // All permission requests from the IM module go through checkPermission, so they use the
        // same prompt text and helper.
        override fun onPermissionInterceptor(type: PermissionType?, result: (() -> Unit)?) {
            checkPermission(type, result)
        }
    }

    /**
     * Every log event is written at the end through commitLogAndException. send_message events
     * carrying a work or status message are also reported, and check_message events feed the
     * Python work collection. Success means there is no errorMsg key.
     */
    val iMLogEventListener = object : IMLogEventListener {
        override fun onLogEvent(logEvent: String, params: Map<String, Any?>) {
            if (logEvent == "send_message") {
                // Only an IMMessage value is converted. Any other value gives null, and both type
                // checks below fail.
                val msg = (params["msg"] as? IMMessage)?.convert()
                if (msg is WorkMessage) {
                    // Copies every param into the log entry as a string. Null values stay null.
                    CMLog.createCustomLog().apply loop@{
                        params.forEach {
                            this.addIndex(it.key, it.value?.toString())
                        }
                    }.commitLog("send_work_message")
                    SensorsCustomReport.reportSendWorkMessage(
                        mDataBinding.clNewCourseStep.getReportParams(null),
                        msg.id,
                        mDataBinding.clNewCourseStep.parser?.courseItem?.editorType?.toString()
                            ?: "",
                        msg.originMsgId,
                        CREATION_TYPE_SET.contains(mDataBinding.clNewCourseStep.currentStep?.currentStepData?.type),
                        !params.containsKey("errorMsg")
                    )
                }
                if (msg is StatusMessage) {
                    SensorsCustomReport.reportImOnlineStatus(
                        mDataBinding.clNewCourseStep.getReportParams(null),
                        !params.containsKey("errorMsg")
                    )
                }
            } else if (logEvent == "check_message") {
                reportPythonWorkCollectOnCheckMessage(params)
            }
            CMLog.createCustomLog().apply loop@{
                params.forEach {
                    this.addIndex(it.key, it.value?.toString())
                }
            }.commitLogAndException("IM", logEvent)
        }
    }

    val iMScreenShotListener = object : IMScreenShotListener {
        // Captures the current step's screenshot root view in full-screen mode. A null bitmap is
        // swallowed, so result is only invoked with a real bitmap. If there is no current step it
        // is never invoked.
        override fun getScreenShot(result: ((Bitmap) -> Unit)?) {
            val currentStep = mDataBinding.clNewCourseStep.currentStep
            currentStep?.screenShot(currentStep.getScreenShotRootView(),
                isFullScreen = true,
                callback = { bitmap -> bitmap?.let { result?.invoke(it) } })
        }

        override fun onReceiveSnapShotMessage(msg: Message?) {
            if (msg !is SnapShotMessage) return
            // Only RECEIVE-status requests open the dialog. Other statuses are ignored.
            if (msg.snapShotInfo?.status != SnapShotStatus.RECEIVE.value) {
                return
            }
            val currentStep = mDataBinding.clNewCourseStep.currentStep
            // Taken when the request is handled, so every reported outcome, including the timeout,
            // measures from receipt.
            var startTime = SystemClock.elapsedRealtime()
            val requestId = msg.snapShotInfo?.requestId
            val currTeacherId = CvIMManager.teacherInfo?.teacherId?.toString()

            // Reports the outcome of this snapshot request back to the teacher
            fun sendSnapShotMessage(status: SnapShotStatus, teacherId: String?) {
                CvIMManager.sendSnapShotMessage(teacherId,
                    status,
                    msg.snapShotInfo,
                    startTime)
            }

            // The visible callback exists only when there is a current step. The next two lambdas
            // handle agree and reject. The trailing lambda runs on timeout.
            snapShotHelper?.showSnapShotDialog(CuActivityUtils.getTopActivity(),
                currentStep?.let { SnapShotReceiveCallback(it, this@NewCourseStepActivity) },
                {
                    // Agreeing reports AGREE_SNAPSHOT. A current step that handles question
                    // messages then sends its work with the request id and true. A missing id
                    // becomes "".
                    sendSnapShotMessage(SnapShotStatus.AGREE_SNAPSHOT, currTeacherId)
                    if (currentStep is IMQuestionMsgInterface) {
                        currentStep.sendWorkMessageOnScreenShot(requestId ?: "", true)
                    }
                },
                {
                    // Rejecting reports REJECT and lets a question step send its work with false.
                    sendSnapShotMessage(SnapShotStatus.REJECT, currTeacherId)
                    if (currentStep is IMQuestionMsgInterface) {
                        currentStep.sendWorkMessageOnScreenShot(requestId ?: "", false)
                    }
                }) {
                // Timeout path: reports OVERTIME with no snapshot info, so requestId is not echoed
                // back.
                CvIMManager.sendSnapShotMessage(currTeacherId,
                    SnapShotStatus.OVERTIME,
                    null,
                    startTime)
            }
        }
    }

    val iMVideoClickListener = object : IMVideoClickListener {
        override fun playVideo(clickVideoEvent: ClickVideoEvent) {
            // Videos clicked in the IM view play in the current step, with From.IM as the source.
            mDataBinding.clNewCourseStep.currentStep?.playVideo(
                this@NewCourseStepActivity, From.IM, clickVideoEvent ?: return
            )
        }
    }

    val iMAudioClickListener = object : IMAudioClickListener {
        override fun onAudioPlayEvent(audioPlayEvent: AudioPlayEvent?) {
            // A null event returns before anything is played.
            mDataBinding.clNewCourseStep.currentStep?.playAudio(audioPlayEvent ?: return)
        }
    }

    /**
     * Hides the navigation and status bars, lays content out behind them, and keeps them hidden
     * with immersive-sticky. It is called 1000 ms after onCreate and again after each onResume.
     */
    fun immersion() {
        val decorView = window.decorView
        val options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = options
        // The IME monitor exists only on API 29 and below. It is asked to request insets again
        // after the flags change.
        imeVisibilityMonitor?.requestApplyInsets()
        // A swipe that reveals the bars clears the fullscreen bit. This listener detects that and
        // puts the same flags back.
        decorView.setOnSystemUiVisibilityChangeListener {
            // Re-apply full screen once the status bar becomes visible again
            if ((it and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.systemUiVisibility = options
                imeVisibilityMonitor?.requestApplyInsets()
            }
        }
        // Also hides the bars through ImmersionBar, on top of the raw flags above.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    /**
     * Builds a prompt title and a list of the missing Android permissions for the requested type,
     * then passes both to RequestPermissionHelper. function runs through CheckPermissionCallback
     * and defaults to a no-op.
     */
    fun checkPermission(type: PermissionType?, function: (() -> Unit)?) {
        val sdkInt = Build.VERSION.SDK_INT
        var msg = "需要打开您的"
        val permissionList = mutableListOf<String>()
        // AUDIO needs RECORD_AUDIO. Nothing is added when it is already granted.
        if (type == PermissionType.AUDIO && !hasPermission("android.permission.RECORD_AUDIO")) {
            msg += "录音,"
            permissionList.add("android.permission.RECORD_AUDIO")
        }

        // On API 33 and up, album access checks READ_MEDIA_IMAGES but requests both media
        // permissions. Below 33, both external storage permissions must be valid, otherwise both
        // are requested.
        if (sdkInt >= 33) {
            if (type == PermissionType.ALBUM && !hasPermission("android.permission.READ_MEDIA_IMAGES")) {
                msg += "读写相册,"
                permissionList.add("android.permission.READ_MEDIA_IMAGES")
                permissionList.add("android.permission.READ_MEDIA_VIDEO")
            }
        } else if (type == PermissionType.ALBUM && !(
                PermissionUtil.isPermissionValid(
                    this@NewCourseStepActivity, "android.permission.WRITE_EXTERNAL_STORAGE"
                ) && PermissionUtil.isPermissionValid(this@NewCourseStepActivity, "android.permission.READ_EXTERNAL_STORAGE")
                )
        ) {
            msg += "读写手机,"
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE")
            permissionList.add("android.permission.READ_EXTERNAL_STORAGE")
        }
        // Drops the last character, which is the comma added with each missing permission. For
        // example, with only RECORD_AUDIO missing, the audio label's trailing comma is cut and the
        // suffix is appended.
        msg = msg.substring(0, msg.length - 1)
        msg += "权限"

        // The list may be empty when everything is already granted. The helper receives it as is,
        // along with two false flags.
        RequestPermissionHelper.checkPermission(this@NewCourseStepActivity,
            msg,
            getPermissionContent(type),
            permissionList.toTypedArray(),
            false,
            false,
            CheckPermissionCallback(function ?: {}))
    }

    companion object {
        @JvmField
        var detailMap = HashMap<Long, CourseDetailLink?>()

        /**
         * Same as start, but launched with startActivityForResult using requestCode. It does not
         * pass the isLive or fromOnCreateRestart extras.
         */
        fun startForResult(context: Activity, requestCode: Int = 0, courseId: Long?, linkId: Long?, workSource: String? = null, fromeHomework: Boolean = false, stepId: String? = null) {
            val staticLink = CourseDataCache.getStaticLink(courseId, linkId)
            // Without a cached static link, nothing is launched. It only logs and shows an error
            // toast.
            if (staticLink == null) {
                CMLog.createCustomLog()
                    .addIndex("courseId", courseId.toString())
                    .addIndex("linkid", linkId.toString())
                    .addIndex("stepId", stepId ?: "")
                    .commitLog("进入上课系统异常")
                "数据异常,请退出重试~".toastError()
                return
            }
            // Portrait layout only on phones; pads always use landscape
            val direction = if (staticLink.direction == 1) {
                // Example: direction 1 on a phone gives 1 and opens the portrait activity.
                // Direction 1 on a pad gives 0 and opens this activity.
                if (ScreenUtils.isPad(context)) 0 else 1
            } else 0
            // The chosen direction is written back into the cached link, so onCreate later reads
            // the adjusted value when it computes isPortrait.
            staticLink.direction = direction
            // Captured before launching, so it refers to the course screen that was showing before
            // the new one.
            val topActivity = CuActivityUtils.getTopActivity()
            val intent = (if (direction == 1) Intent(context, NewCourseStepActivityPortrait::class.java) else Intent(context, NewCourseStepActivity::class.java)).apply {
                putExtra("courseId", courseId)
                putExtra("linkId", linkId)
                putExtra("isFromeHomeWork", fromeHomework)
                if (stepId != null) {
                    putExtra("stepId", stepId)
                }
                putExtra("work_source", workSource)
            }
            context.startActivityForResult(intent, requestCode)
            // Only the course activity of the other orientation is quit. See
            // finishOtherCourseActivity.
            finishOtherCourseActivity(topActivity, direction == 1)
        }

        /**
         * Same launch rules as startForResult, but from any Context. isLive and
         * fromOnCreateRestart are also passed as extras.
         */
        fun start(context: Context,
            courseId: Long?,
            linkId: Long?,
            stepId: String? = null,
            workSource: String? = null,
            isLive: Boolean? = null,
            fromeHomework: Boolean = false,
            fromOnCreateRestart: Boolean = false) {
            val staticLink = CourseDataCache.getStaticLink(courseId, linkId)
            if (staticLink == null) {
                CMLog.createCustomLog()
                    .addIndex("courseId", courseId.toString())
                    .addIndex("linkid", linkId.toString())
                    .addIndex("stepId", stepId ?: "")
                    .commitLog("进入上课系统异常")
                "数据异常,请退出重试~".toastError()
                return
            }
            val direction = if (staticLink.direction == 1) {
                if (ScreenUtils.isPad(context)) 0 else 1
            } else 0
            staticLink.direction = direction
            val topActivity = CuActivityUtils.getTopActivity()
            val intent = (if (direction == 1) Intent(context, NewCourseStepActivityPortrait::class.java) else Intent(context, NewCourseStepActivity::class.java)).apply {
                putExtra("courseId", courseId)
                putExtra("linkId", linkId)
                putExtra("isFromeHomeWork", fromeHomework)
                if (stepId != null) {
                    putExtra("stepId", stepId)
                }
                putExtra("isLive", isLive)
                putExtra("work_source", workSource)
                putExtra("fromOnCreateRestart", fromOnCreateRestart)
            }
            context.startActivity(intent)
            finishOtherCourseActivity(topActivity, direction == 1)
        }

        /**
         * When a portrait screen opens, a top NewCourseStepActivity is quit through
         * finishByOutSide. When a landscape one opens, a top NewCourseStepActivityPortrait is
         * quit. A null activity is ignored.
         */
        fun finishOtherCourseActivity(activity: Activity?, isPortrait: Boolean) {
            val currentActivity = activity ?: return
            if (isPortrait) {
                if (currentActivity is NewCourseStepActivity) {
                    currentActivity.finishByOutSide()
                }
            } else {
                if (currentActivity is NewCourseStepActivityPortrait) {
                    currentActivity.finishByOutSide()
                }
            }
        }
    }

    /**
     * Holds the last needPadding from an AdaptNotchEvent, so onConfigurationChanged can re-apply
     * the same notch padding.
     */
    var currentPageNeedPadding = true

    override fun contentViewId(): Int = R.layout.activity_new_course_step

    @SuppressLint("ClickableViewAccessibility", "SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the parser is bound before the steps start, and handleCall must run
        // before bindCallClient or the step view would get a null client.
        super.onCreate(savedInstanceState)
        registerEventBus(this)
        screenShareHelper = ScreenShareHelper()
        val stepId = intent.getStringExtra("stepId")
        val courseId = intent.getLongExtra("courseId", 0L)
        val linkId = intent.getLongExtra("linkId", 0L)
        val fromeHomework = intent.getBooleanExtra("isFromeHomeWork", false)
        val workSource = intent.getStringExtra("work_source")
        val clNewCourseStep = mDataBinding.clNewCourseStep
        // Logged only when the activity is being recreated with non-zero course and link ids.
        if (savedInstanceState != null && courseId != 0L && linkId != 0L) {
            CMLog.createCustomLog()
                .addIndex("courseId", courseId.toString())
                .addIndex("linkid", linkId.toString())
                .addIndex("stepId", stepId ?: "")
                .commitLog("activity处于销毁重建状态")
        }

        // Built from CourseDataCache and may be null. The parser is still created with it.
        val detailLink = CourseDataCache.createCourseDetailLink(courseId, linkId)
        detailLink?.isFromHomework = fromeHomework

        CMLog.createCustomLog().addIndex("courseId", courseId.toString())
            .addIndex("linkid", linkId.toString()).addIndex("stepId", stepId ?: "")
            .addIndex("detailLink", GsonUtil.parseGson(detailLink)).commitLog("进入新上课系统")
        PhotoWorkTakePictureView.clearCache()
        // live is null when the launcher passed no isLive extra, so "not specified" stays distinct
        // from false.
        parser = CourseParser(
            detailData = detailLink,
            live = if (intent.hasExtra("isLive")) intent.getBooleanExtra(
                "isLive", false
            ) else null,
            work_source = workSource ?: ""
        ).also {
            // Runs before bindParser, so every step of the link starts with its first-entry
            // question flag and task-tip flag cleared.
            resetCourseData(it)
        }
        clNewCourseStep.bindParser(parser)
        val staticLink = detailLink?.staticLink
        // True only when both the detail link and its static link exist and the direction is 1.
        val isPortrait = !(detailLink == null || staticLink == null || staticLink.direction != 1)
        // The delay gives the window time to attach before the full-screen flags are applied.
        mDataBinding.clNewCourseStep.postDelayed({
            immersion()
        }, 1000)
        if (!isPortrait) {
            // Landscape lessons whose link animation has begun start their steps 100 ms later. All
            // other cases start at once.
            val hasBegin = parser?.linkAnimation?.hasBegin == true
            if (hasBegin) {
                clNewCourseStep.postDelayed({
                    clNewCourseStep.onActivityStart(stepId)
                }, 100)
            } else {
                clNewCourseStep.onActivityStart(stepId)
            }
        } else {
            clNewCourseStep.onActivityStart(stepId)
        }
        // A one-off attendance request for the course's package, term and course. It is subscribed
        // with no handlers, so errors are not surfaced here.
        detailLink?.courseInfo?.let {
            val attendanceBean = AttendanceBean(it.packageId, it.termId, it.courseId)
            RetrofitManager.get().create(CommonService::class.java).attendanceClass(
                RequestBody.create("application/json".toMediaTypeOrNull(), GsonUtil.getInstance().toJson(attendanceBean))
            ).compose(ThreadScheduler.compose()).subscribe()
        }
        // App 日志上报
        reportDeviceInfo(detailLink)
        // Created before the IM listeners are registered, so snapshot requests find a helper.
        snapShotHelper = SnapShotHelper()
        handleIM(detailLink)
        handleCall()
        clNewCourseStep.bindCallClient(callClient)
        initKeyboardObserver()
        // Cleared again in onDestroy.
        CvIMManager.playTipAudioCallback = {
            TipMediaPlayer.playTipAudio()
        }
    }

    /**
     * Resets per-step state for every step of the current link: first the question first-entry
     * flags, then the task-tip flags.
     */
    fun resetCourseData(parser: CourseParser) {
        resetQuestionAnswerData(parser)
        resetTaskTipStatus(parser)
    }

    fun resetQuestionAnswerData(parser: CourseParser) {
        val allStepOfCurrentLink = parser.allStepOfCurrentLink
        allStepOfCurrentLink?.forEach {
            // Marks each question as not yet entered, so it behaves like a first visit.
            it.courseQuestionDetail?.isNotFirstIntoQuestion = false
        }
    }

    fun resetTaskTipStatus(parser: CourseParser) {
        val allStepOfCurrentLink = parser.allStepOfCurrentLink
        // Steps with no list leave nothing to reset.
        allStepOfCurrentLink?.forEach { step ->
            step.isTaskTipShown = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applies full screen on every return, after the same 1000 ms delay as onCreate.
        mDataBinding.clNewCourseStep.postDelayed({
            immersion()
        }, 1000)
        // Stores the shorter screen side. For example, 2400 by 1080 gives 1080, whatever the
        // current orientation.
        CreativeStoreConstants.SYSTEM_LAND_HEIGHT = ScreenUtils.getScreenWidth().coerceAtMost(ScreenUtils.getScreenHeight())
    }

    override fun onPause() {
        super.onPause()
        // IM audio is stopped whenever the screen pauses.
        CvIMManager.stopAudio()
    }

    /**
     * Rather than reusing this instance, it finishes, which runs the leave report and sets the
     * result, and then relaunches with the new intent so onCreate builds everything from the new
     * ids.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        CMLog.createCustomLog().add("onNewIntent", "true").commitLog("上课系统onNewIntent")
        finish()
        startActivity(intent)
    }

    /**
     * 直播课设备检测 上报
     */
    fun reportDeviceInfo(detailLink: CourseDetailLink?) {
        // Runs only for static links of type 10. Any other type, or a missing link, returns early.
        if (detailLink == null || detailLink.staticLink?.type != 10) {
            return
        }
        // Uses a plain NewInstanceFactory, so the check model is scoped to this activity.
        val runCheckViewModel =
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get<RunCheckViewModel>(
                RunCheckViewModel::class.java
            )
        runCheckViewModel.load()
        MLog.d("直播课设备检测", runCheckViewModel.getClipData())
        // 上传日志
        UploadFileUtils.instance.uploadLogFiles()
    }

    /**
     * With padding on and a positive NOTCHMARGIN, paints the window black and, when the requested
     * orientation is landscape (0), pads the left edge by up to 70 px. For example, 90 becomes 70
     * and 40 stays 40. A non-positive margin leaves the padding unchanged.
     */
    fun adaptNotch(decorView: View, padding: Boolean) {
        if (padding) {
            if (CreativeStoreConstants.NOTCHMARGIN > 0) {
                decorView.setBackgroundColor(resources.getColor(R.color.black))
                if (requestedOrientation == 0) {
                    mDataBinding.clNewCourseStep.setPadding(
                        CreativeStoreConstants.NOTCHMARGIN.coerceAtMost(70), 0, 0, 0
                    )
                } else {
                    mDataBinding.clNewCourseStep.setPadding(0, 0, 0, 0)
                }
            }
        } else {
            mDataBinding.clNewCourseStep.setPadding(0, 0, 0, 0)
        }
    }

    override fun createViewModel(): NewCourseStepViewModel {
        return ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(NewCourseStepViewModel::class.java)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        MLog.d("NewCourseStepActivity", "onConfigurationChanged")
        val decorView = window.decorView
        // Re-applies notch padding with the last known flag, because the orientation decides the
        // padding.
        adaptNotch(decorView, currentPageNeedPadding)
        // Tells the call client whether the new configuration is landscape.
        callClient?.changeOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on only to these four fragment types. Other step types never see
        // them.
        val currentStep = mDataBinding.clNewCourseStep.currentStep
        if (currentStep is CSNemoFragment) {
            currentStep.onActivityResult(requestCode, resultCode, data)
        }
        if (currentStep is CSKidsFragment) {
            currentStep.onActivityResult(requestCode, resultCode, data)
        }
        if (currentStep is CSKNFragment) {
            currentStep.onActivityResult(requestCode, resultCode, data)
        }
        if (currentStep is CSKNNewClassFragment) {
            currentStep.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The current step sees every touch first. Any exception it throws is swallowed, so normal
        // dispatch always runs.
        try {
            val currentStep = mDataBinding.clNewCourseStep.currentStep
            currentStep?.handActTouchEvent(ev)
        } catch (e: Throwable) {
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Every finish path, including onNewIntent, reports leaving the classroom and returns
     * RESULT_OK with refreshData set to true.
     */
    override fun finish() {
        CmHelper.sendLeaveClassroom(
            this, mDataBinding.clNewCourseStep.getReportParams(null)
        )
        val intent = Intent().apply {
            putExtra("refreshData", true)
        }
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Recomputed from the step view on each access, so it reflects the current step at that
     * moment.
     */
    val reportMap: java.util.HashMap<String, String>
        get() {
            return mDataBinding.clNewCourseStep.getReportParams(null)
        }

    /**
     * super is never called. Outside live mode a back press does nothing, and in live mode it only
     * opens the exit dialog.
     */
    override fun onBackPressed() {
        parser?.apply {
            if (isLiveMode()) {
                CSDialogHelper.showExitDialog(this@NewCourseStepActivity)
            }
        }
    }

    /**
     * Quitting goes through the step view's QUIT_LINK action instead of finishing the activity
     * directly.
     */
    fun finishByOutSide() {
        mDataBinding.clNewCourseStep.actionMgr.dispatcher(CourseAction.QUIT_LINK)
    }

    /**
     * Returns the running steps that should receive a question message. The kind comes from the
     * "stepType" entry in the message's value map.
     */
    fun filterQuestionStepsByMessage(
        steps: List<ICourseStep>, message: Message
    ): List<ICourseStep> {
        val resultSteps = mutableListOf<ICourseStep>()
        // A value that is not a map, or has no stepType, gives "" and matches nothing.
        val stepType = (message.value as? Map<*, *>)?.get("stepType")?.toString() ?: ""
        val filtered =
            steps.filter { it is IMQuestionMsgInterface }
        filtered.forEach {
            // Only stepType "20" matches, and only on CSPythonOjFragment steps. For example, "20"
            // with two such running steps returns both, while "5" returns an empty list.
            when (stepType) {
                "20" -> {//oj_python
                    if (it is CSPythonOjFragment) {
                        resultSteps.add(it)
                    }
                }
            }
        }
        return resultSteps
    }

    /**
     * Does nothing unless IM is enabled for the dynamic course. The listeners are registered every
     * time, but the engine is built only on first use.
     */
    fun handleIM(detailLink: CourseDetailLink?) {
        if (parser?.dynamicCourse?.im?.imEnabled == true) {
            CvIMManager.apply {
                setOnIMDataChangeListener(this@NewCourseStepActivity.onIMDataChangeListener)
                setPermissionInterceptorListener(onPermissionInterceptorListener)
                setIMLogEventListener(iMLogEventListener)
                setIMScreenShotListener(this@NewCourseStepActivity.iMScreenShotListener)
                setIMVideoClickListener(iMVideoClickListener)
                setIMAudioClickListener(iMAudioClickListener)
                albumVideoPlayerEngine = CMVideoPlayerEngine()
                // When IM is already initialized, it sends online status, resets the manager and
                // returns. It skips re-initialization and the sensor tracker, toast and popup
                // set-up below.
                if (CvIMManager.isInitialized) {
                    if (parser?.dynamicCourse?.im?.imEnabled == true) {
                        sendIMOnline()
                    }
                    CvIMManager.reset()
                    return
                }
                val melbeRixUserId = MelbeRixHelper.getUserId().toString()
                val imCourseInfo = IMCourseInfo(
                    melbeRixUserId,
                    detailLink?.courseInfo?.courseId?.toString(),
                    detailLink?.courseInfo?.termId?.toString(),
                    parser?.dynamicCourse?.im?.isIMExpired ?: false
                )
                val imNetworkConfig = IMNetworkConfig(
                    IMInitUtil.getApiBaseUrl(),
                    IMInitUtil.getInterceptors(),
                    "community_tanyue_app_api",
                    OkHttpDns.getInstance()
                )
                val appId = IMInitUtil.getHxAppId()
                val agentName = getString(io.agora.rtc.R.string.app_name)
                val isPad = ScreenUtils.isPad(this@NewCourseStepActivity)
                val imAppInfo = IMAppInfo(agentName, isPad, parser?.dynamicCourse?.im?.useNewOnline)
                val imSetting = SettingConfigHelper.getCurrentSetting().imConfig
                // Missing or non-positive settings fall back to defaults. For example, an
                // imVideoDuration of 0 gives 60, and a missing capture limit gives 3.
                val imOtherConfig = IMOtherConfig(
                    recordVideoMaxDuration = imSetting?.imVideoDuration?.takeIf { it > 0 } ?: 60,
                    imVideoCheckLimit = imSetting?.imVideoCheckLimit?.takeIf { it > 0 } ?: 20,
                    stuScreenCaptureFreqLimitInSec = imSetting?.stuScreenCaptureFreqLimitInSec?.takeIf { it > 0 } ?: 3,
                    noPlayMediaToast = getString(R.string.live_course_im_no_play_media_tips)
                )
                // frameworkType 2 selects the NEW IM view. Anything else selects OLD.
                val framework = parser?.staticCourse?.frameworkType == 2
                val huanXinEngine = HuanXinEngine(appId, imSetting?.restHost, imSetting?.appHost, imSetting?.appPort)
                CvIMManager.init(this@NewCourseStepActivity.application,
                    huanXinEngine,
                    imCourseInfo,
                    imNetworkConfig,
                    imAppInfo,
                    "https://open-service.example",
                    imOtherConfig,
                    if (framework) IMViewType.NEW else IMViewType.OLD,
                    SettingConfigHelper.isYoungerAgeUser())
                // Online status is sent only after init, so the engine exists first.
                if (parser?.dynamicCourse?.im?.imEnabled == true) {
                    sendIMOnline()
                }
                setIMSensorTracker()
                setIMToastImpl(ImToastCallback())
                setIMCommonPopupImpl(ImPopupCallback())
            }
        }
    }

    /**
     * Keeps the tracker in a field so onDestroy can remove the same instance it registered.
     */
    fun setIMSensorTracker() {
        sensorTrackerEventListener = object : OnSensorTrackerEventListener {
            override fun onSendIMMessage(
                messageId: String?,
                messageType: String?,
                senderType: String?,
                content: String?,
                hasLink: String?,
                messageSource: String?
            ) {
                // The sender name comes from the cached user's full name, or "" when no user is
                // cached.
                SensorsCustomReport.reportSendIMMessage(mDataBinding.clNewCourseStep.getReportParams(null),
                    messageId ?: "",
                    messageType ?: "",
                    MelbeRixHelper.getCachedUserInfo()?.fullname ?: "",
                    senderType ?: "",
                    content,
                    hasLink,
                    messageSource)
            }

            override fun onIMInitUptime(
                status: String,
                initTime: Double?,
                networkStatusTime: Double?,
                viewLoadTime: Double?,
                message: String?
            ) {
                SensorsCustomReport.reportIMInitUptime(mDataBinding.clNewCourseStep.getReportParams(null),
                    status,
                    initTime,
                    networkStatusTime,
                    viewLoadTime,
                    message)
            }

            override fun onIMSendMessageUptime(
                messageType: String,
                sdkTiming: Double?,
                apiTiming: Double?,
                eaglEyeTiming: Double?,
                totalTiming: Double?,
                errorCode: String?
            ) {
                // The status is "success" when errorCode is null and "fail" otherwise. The error
                // code is also passed as the error message.
                SensorsCustomReport.reportIMSendMessageUptime(mDataBinding.clNewCourseStep.getReportParams(null),
                    messageType,
                    sdkTiming,
                    apiTiming,
                    eaglEyeTiming,
                    totalTiming,
                    status = if (errorCode == null) "success" else "fail",
                    errorMsg = errorCode)
            }

            override fun onQuickCopyClick(
                messageId: String?,
                messageParentType: String?,
                messageType: String?,
                quickCopyContent: String?
            ) {
                SensorsCustomReport.reportIMQuickCopyClick(mDataBinding.clNewCourseStep.getReportParams(null),
                    messageId,
                    messageParentType,
                    messageType,
                    quickCopyContent)
            }

            override fun onIMCameraClick(clickPosition: String?, result: String?) {
                SensorsCustomReport.reportIMCameraClick(mDataBinding.clNewCourseStep.getReportParams(null),
                    clickPosition,
                    result)
            }

            override fun onScreenShotModuleLoadTime(
                statModuleType: String,
                statModuleStep: String,
                statModuleTiming: Double?,
                requestId: String?,
                userId: String?,
                voiceAppId: String?,
                videoAppId: String?,
                rtcUid: String?,
            ) {
                // The IM user id is reported as the teacher id. The voice and video app ids are
                // not passed on.
                SensorsCustomReport.reportStatModuleLoadTime(mDataBinding.clNewCourseStep.getReportParams(null),
                    statModuleType,
                    statModuleStep,
                    statModuleTiming,
                    requestId,
                    teacherId = userId,
                    rtcId = rtcUid)
            }
        }
        CvIMManager.setSensorTracker(sensorTrackerEventListener)
    }

    fun hasPermission(permission: String): Boolean {
        return PermissionUtil.isPermissionValid(this, permission)
    }

    /**
     * Gives the prompt body text for AUDIO or ALBUM. Any other type, including null, gives "".
     */
    fun getPermissionContent(type: PermissionType?): String {
        var msg = ""
        if (PermissionType.AUDIO == type) {
            msg += "开启后可进行音频录制操作"
        } else if (PermissionType.ALBUM == type) {
            msg += "开启后可进入相册选取图片"
        }
        return msg
    }

    fun isLiveMode(): Boolean {
        // False until the parser exists.
        return parser?.isLiveMode() ?: false
    }

    var sensorTrackerEventListener: OnSensorTrackerEventListener? = null

    override fun onDestroy() {
        // The keyboard observers stop and the current step's video is destroyed before the base
        // class tears down.
        destroyKeyboardObserver()
        val currentStep = mDataBinding.clNewCourseStep.currentStep
        currentStep?.destroyVideo()
        super.onDestroy()
        snapShotHelper = null
        unregisterEventBus(this)
        if (FeatureFlags.useGlobalDetailLink()) {
            // Reads the same linkId extra that was used at launch. A missing extra gives key 0.
            val linkId = intent.getLongExtra("linkId", 0L)
            detailMap[linkId] = null
        }
        // Reset complete course cat coin
        CatCoinHelper.clearCompleteCourseCatCoin()
        // The tracker and callbacks are always cleared. The data, permission, log, screenshot,
        // video and audio listeners are removed only when IM was initialized.
        CvIMManager.apply {
            removeSensorTracker(sensorTrackerEventListener)
            setStepDataInfoCallback(null)
            playTipAudioCallback = null
            if (CvIMManager.isInitialized) {
                removeOnIMDataChangeListener(onIMDataChangeListener)
                removePermissionInterceptorListener(onPermissionInterceptorListener)
                removeIMLogEventListener(iMLogEventListener)
                removeIMScreenShotListener(iMScreenShotListener)
                removeIMVideoClickListener(iMVideoClickListener)
                removeIMAudioClickListener(iMAudioClickListener)
            }
        }
        // The client is destroyed after the IM listeners are gone, so forwarded messages cannot
        // reach it mid-teardown.
        callClient?.destroy()
        callClient = null
        screenShareHelper = null
    }

    /**
     * Created in onCreate and set to null in onDestroy. It shows the snapshot dialog and reports
     * whether that dialog is visible.
     */
    var snapShotHelper: SnapShotHelper? = null

    /**
     * Logs and then sends the teacher a work reply with the link name, work id, editor type, error
     * type and the original message id. Null strings become "".
     */
    fun sendWorkMsg(
        msg: Message,
        editorType: String?,
        workId: String?,
        errorType: Int?
    ) {
        CMLog.createCustomLog().addIndex("msgID", msg.id).addIndex("workId", workId)
            .addIndex("errorType", errorType?.toString())
            .addIndex("step", "发送消息给老师").commitLogAndException("onReceiveWorkMessage", "NewCourseStepActivity")
        CvIMManager.sendWorkMessage(
            parser?.staticLink?.name ?: "", workId ?: "", editorType ?: "", errorType, msg.id
        )
    }

    /**
     * Used when no running step can take a question message. It sends a question message with
     * empty or null fields and reports the receipt with an empty fifth field.
     */
    fun sendNoQuestionMsg(
        msg: Message
    ) {
        CMLog.createCustomLog().addIndex("msgID", msg.id).addIndex("questionId", "")
            .addIndex("errorType", "")
            .addIndex("step", "发送消息给老师").commitLogAndException("onReceiveQuestionMessage", "NewCourseStepActivity")
        CvIMManager.sendQuestionMessage(null, "", null, "", null, null)
        SensorsCustomReport.reportReceiveQuestionMessage(
            reportMap,
            msg.id,
            mDataBinding.clNewCourseStep.currentStep?.currentStepData?.id ?: "",
            mDataBinding.clNewCourseStep.currentStep?.currentStepData?.type.toString(),
            ""
        )
    }

    /**
     * Registered with the default thread mode, so it runs on the posting thread. It applies the
     * padding first, then stores the flag for later configuration changes.
     */
    @Subscribe
    fun notifyAdaptNotch(adaptNotchEvent: AdaptNotchEvent) {
        val decorView = window.decorView
        adaptNotch(decorView, adaptNotchEvent.needPadding)
        currentPageNeedPadding = adaptNotchEvent.needPadding
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEV(ev: HomeEV) {
        LinkBackgroundRequest(
            termId = parser?.courseDetailLink?.courseInfo?.termId ?: 0,
            courseId = parser?.courseDetailLink?.courseInfo?.courseId ?: 0,
            linkId = parser?.courseDetailLink?.staticLink?.id ?: 0,
            stepId = mDataBinding.clNewCourseStep.currentStep?.currentStepData?.id ?: "",
            isCompleteLink = parser?.courseDetailLink?.staticLink?.isComplete == true,
            type = if (ev.isForeground) 2 else 1
        ).run {
            RetrofitManager.get().create(CommonService::class.java).reportCourseLinkBackground(this)
                .compose(ThreadScheduler.compose()).subscribe()
        }
    }

    /**
     * Creates a new call client and gives it dependencies that route its logs, screen-share
     * messages and call messages through the reporting and IM layers.
     */
    fun handleCall() {
        val agoraVoiceCallAppId = CallUtil.getAgoraVoiceCallAppId()
        callClient = VCClientManager.createNewInstance()
        callClient?.init(application, VCCommonConfig(
            "tanyue", "tanyue_5_0", agoraVoiceCallAppId, false
        ), object : IVCDependencies {
            @Throws(JSONException::class)
            override fun reportBusinessLog(
                eventName: String,
                extraMap: Map<String, String>
            ) {
                SensorsCustomReport.reportVoiceCallEvent(
                    eventName, mDataBinding.clNewCourseStep.currentStep?.reportParams, extraMap
                )
            }

            override fun sendScreenShareMessage(contentMap: Map<String, Any>) {
                // Converts the map to JSON and then into ScreenShareInfo. A failed parse gives
                // null, and nothing is sent.
                val screenShareInfo =
                    GsonUtil.parseGson(GsonUtil.parseGson(contentMap), ScreenShareInfo::class.java)
                if (screenShareInfo != null) {
                    screenShareHelper?.sendScreenShareMsg(screenShareInfo, screenShareInfo.status)
                }
            }

            override fun <T> getApiService(clazz: Class<T>): T {
                return RetrofitManager.get().create(clazz)
            }

            override fun sendCallMessage(
                callType: VCCallType,
                contentMap: Map<String, Any>
            ) {
                // VOICE_CALL maps to the IM voice type. Every other call type is sent as a video
                // call.
                val callInfo =
                    GsonUtil.parseGson(GsonUtil.parseGson(contentMap), CallInfo::class.java)
                if (callInfo != null) {
                    CvIMManager.sendCallMessage(
                        if (callType == VCCallType.VOICE_CALL) MessageType.VOICE_CALL else MessageType.VIDEO_CALL,
                        callInfo
                    )
                }
            }

            override fun getCurrentStudentInfo(): VCUserInfo {
                val userInfo = MelbeRixHelper.getCachedUserInfo()
                // Returns an empty VCUserInfo when no user is cached.
                return if (userInfo != null) VCUserInfo(
                    userInfo.getShownName(),
                    userInfo.avatar_url
                ) else VCUserInfo()
            }

            override fun reportModuleLoadTime(
                statModuleType: String,
                statModuleStep: String,
                statModuleTiming: Double?,
                rtcId: String,
                rtcType: String,
                teacherId: String?,
                status: String?,
                errorMsg: String?
            ) {
                // The teacher id from IM teacher info wins. The client's own teacherId is used
                // only when IM has none.
                SensorsCustomReport.reportStatModuleLoadTime(mDataBinding.clNewCourseStep.currentStep?.reportParams,
                    statModuleType,
                    statModuleStep,
                    statModuleTiming,
                    rtcId = rtcId,
                    rtcType = rtcType,
                    teacherId = CvIMManager.teacherInfo?.teacherId?.toString() ?: teacherId,
                    status = status,
                    errorMsg = errorMsg)
            }

            override fun reportTechnicalLog(
                contentMap: Map<String, String>,
                message: String?
            ) {
                // Each content entry becomes a log index. A null message falls back to the
                // "VideoCall" tag.
                CMLog.createCustomLog().apply loop@{
                    contentMap.forEach {
                        this.addIndex(it.key, it.value)
                    }
                }.commitLog(message ?: "VideoCall")
            }
        })
        // Each call state change updates the IM call status and the current step. The eye-protect
        // prompt is allowed only while the call is idle.
        callClient?.addOnCallStateChangedListener(object : OnCallStateChangedListener {
            override fun onCallStateChanged(status: VCStatus) {
                CvIMManager.setCallStatus(IMCallStatus(status.isConnectedVoice(), status.isConnectedVideo()))
                mDataBinding.clNewCourseStep.currentStep?.receiveAgoraVoiceCallState(status)
                val canShowEyeProtect = status.isIdle()
                mDataBinding.clNewCourseStep.actionMgr.dispatcher(
                    CourseAction.CAN_SHOW_EYE_PROTECT, canShowEyeProtect
                )
                // Going idle also closes any open screen-share dialog.
                if (status.isIdle()) {
                    if (screenShareHelper?.isDialogShow() == true) {
                        screenShareHelper?.dismissDialog()
                    }
                }
            }

            override fun onScreenStateChanged(status: VCScreenShareBusinessStatus) {
                // true only for SHARING. Any other state clears the flag that the share-end
                // handling reads.
                screenShareHelper?.isInScreenShare = status == VCScreenShareBusinessStatus.SHARING
                // Picks which no-play-media toast IM shows: the default text when sharing is idle,
                // the audio variant otherwise.
                if (status == VCScreenShareBusinessStatus.SHARE_IDLE) {
                    CvIMManager.noPlayMediaToast = getString(R.string.live_course_im_no_play_media_tips)
                } else {
                    CvIMManager.noPlayMediaToast = getString(R.string.live_course_im_no_play_media_tips_audio)
                }
            }
        })
        callClient?.addOnCallPopupStateListener(object : OnVCPopupStateListener {
            override fun onExpand() {
                // Works with onKeyboardVisibilityChange: expanding the call popup hides the
                // keyboard, and showing the keyboard collapses the popup.
                CuKeyboardUtils.hideSoftInput(this@NewCourseStepActivity)
            }

            override fun onCollapsed() {
            }
        })
    }

    fun initKeyboardObserver() {
        // API 29 and below use ImeVisibilityMonitor. Newer versions use KeyboardHeightProvider.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            imeVisibilityMonitor = ImeVisibilityMonitor(
                activity = this,
                callback = object : ImeVisibilityMonitor.Callback {
                    override fun onImeVisibilityChanged(visible: Boolean) {
                        onKeyboardVisibilityChange(visible)
                    }
                },
            ).also { monitor ->
                monitor.start()
            }
        } else {
            mKeyboardHeightProvider = KeyboardHeightProvider(this)
            // The provider is started after the root view is laid out, and only if the activity is
            // still alive. Any failure is swallowed.
            mDataBinding.root.post {
                try {
                    if (CuActivityUtils.isActivityAlive(this@NewCourseStepActivity)) {
                        mKeyboardHeightProvider?.start()
                        // A height above 0 counts as visible. For example, 0 means hidden and 700
                        // means shown.
                        mKeyboardHeightProvider?.keyboardHeightObserver = { height, _ ->
                            onKeyboardVisibilityChange(height > 0)
                        }
                    }
                } catch (t: Throwable) {
                }
            }
        }
    }

    fun destroyKeyboardObserver() {
        // Both observers are stopped and dropped. It is safe to call when only one was created.
        mKeyboardHeightProvider?.close()
        mKeyboardHeightProvider = null
        imeVisibilityMonitor?.stop()
        imeVisibilityMonitor = null
    }

    fun onKeyboardVisibilityChange(visible: Boolean) {
        if (visible) {
            callClient?.collapsedCallPopup()
        }
    }

    /**
     * The dialog receives the invite's call time limit. The visible callback exists only when
     * there is a current step, and the agree and reject callbacks get the step captured here.
     */
    fun showInviteScreenShareDialog(msg: ScreenShareMessage?) {
        msg ?: return
        val currentStep = mDataBinding.clNewCourseStep.currentStep
        // The step is captured at invite time; accept, reject and timeout each report to the call
        // client.
        screenShareHelper?.showInviteScreenShareDialog(CuActivityUtils.getTopActivity(), msg.info?.callTimeLimit,
            currentStep?.let { InviteScreenShareVisibleCallback(it, this) },
            InviteScreenShareAgreeCallback(currentStep, msg, this),
            NewCourseStepActivityRejectScreenShare(currentStep, msg, this),
            NewCourseStepActivityScreenShareTimeout(msg, this))
    }

    /**
     * True when either the snapshot dialog or a screen-share dialog is showing.
     */
    fun isSnapShotOrScreenShareDialogShow(): Boolean = snapShotHelper?.isDialogShow() == true || screenShareHelper?.isDialogShow() == true

    /**
     * Feeds Python work collection from a successful check_message event, and only when the
     * current step is a CSPythonFragment.
     */
    fun reportPythonWorkCollectOnCheckMessage(params: Map<String, Any?>) {
        if (isImLogEventSuccess(params).not()) {
            return
        }
        val currentStep = mDataBinding.clNewCourseStep.currentStep as? CSPythonFragment ?: return
        val message = parseImLogMessage(params)
        when (message) {
            is TextMessage -> {
                currentStep.reportPythonWorkCollectOnSendTextMessage(
                    message.id, message.textType, message.text
                )
            }

            is AudioMessage -> {
                // Audio messages are reported with text type 0 and empty text.
                currentStep.reportPythonWorkCollectOnSendTextMessage(message.id, 0, "")
            }

            else -> {
            }
        }
    }

    /**
     * Accepts a message that is already converted or a raw IMMessage. Any other value gives null.
     */
    fun parseImLogMessage(params: Map<String, Any?>): Message? {
        return when (val msgValue = params["msg"]) {
            is Message -> msgValue
            is IMMessage -> msgValue.convert()
            else -> null
        }
    }

    /**
     * A "pass" key decides on its own when present. For example, pass=false gives false, a map
     * with only errorMsg gives false, and an empty map gives true.
     */
    fun isImLogEventSuccess(params: Map<String, Any?>): Boolean {
        return if (params.containsKey("pass")) {
            (params["pass"] as? Boolean) == true
        } else {
            !params.containsKey("errorMsg")
        }
    }
}
