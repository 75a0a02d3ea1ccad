/*
 * Holds the single process-wide state of the in-app chat with a teacher and routes every public
 * call to helper objects. init must run first: it builds the message cache, audio player, HTTP
 * helpers and receiver, and wires the chat client's connection listener; most other calls silently
 * do nothing while those fields are null. sendIMOnline drives connecting: when not logged in it
 * fetches a token and teacher info, parseTeacherResponse builds or updates the SendHelper, then
 * login signs in and subscribes to the teacher's presence. showIMView creates or reuses one weakly
 * held chat view, fills it from the cache and binds its callbacks. Teacher presence, unread count,
 * the step ids and imState live here and are pushed to the view, the cache and the registered
 * listener; destroy resets all of it so init can run again.
 */
package cn.melberix.cv.imview

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import cn.melberix.cuupload.CuUploadConfig
import cn.melberix.cv.imview.data.IMAppInfo
import cn.melberix.cv.imview.data.IMCourseInfo
import cn.melberix.cv.imview.data.IMNetworkConfig
import cn.melberix.cv.imview.data.IMOtherConfig
import cn.melberix.cv.imview.entity.CallInfo
import cn.melberix.cv.imview.entity.IMCallStatus
import cn.melberix.cv.imview.entity.IMConfig
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.ScreenShareInfo
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.StepDataInfo
import cn.melberix.cv.imview.entity.TeacherInfo
import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.event.PermissionRequestEvent
import cn.melberix.cv.imview.entity.event.ScreenShotEvent
import cn.melberix.cv.imview.entity.event.VideoCallEvent
import cn.melberix.cv.imview.entity.event.VoiceCallEvent
import cn.melberix.cv.imview.entity.msg.ScreenShareMessage
import cn.melberix.cv.imview.entity.msg.SnapShotInfo
import cn.melberix.cv.imview.entity.msg.SnapShotStatus
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.helper.IMStateSpec
import cn.melberix.cv.imview.helper.MessageCache
import cn.melberix.cv.imview.helper.PlayerHelper
import cn.melberix.cv.imview.helper.PopupHelper
import cn.melberix.cv.imview.helper.ReceiveHelper
import cn.melberix.cv.imview.helper.RequestHelper
import cn.melberix.cv.imview.helper.ScreenShotModuleReporter
import cn.melberix.cv.imview.helper.SendHelper
import cn.melberix.cv.imview.helper.SensorTracker
import cn.melberix.cv.imview.helper.ToastHelper
import cn.melberix.cv.imview.http.ApiHelper
import cn.melberix.cv.imview.http.model.HistoryMessage
import cn.melberix.cv.imview.http.model.IMToken
import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.imview.http.request.TaskFlowStartRequest
import cn.melberix.cv.imview.http.request.TaskFlowStopRequest
import cn.melberix.cv.imview.http.resp.TaskFlowStartResponse
import cn.melberix.cv.imview.listener.IMAudioClickListener
import cn.melberix.cv.imview.listener.IMLogEventListener
import cn.melberix.cv.imview.listener.IMScreenShotListener
import cn.melberix.cv.imview.listener.IMVideoClickListener
import cn.melberix.cv.imview.listener.OnIMDataChangeListener
import cn.melberix.cv.imview.listener.OnPermissionInterceptorListener
import cn.melberix.cv.imview.listener.OnSensorTrackerEventListener
import cn.melberix.cv.imview.listener.messagecheck.VideoMessageCheck
import cn.melberix.cv.imview.ui.CvIMView
import cn.melberix.cv.imview.util.IMAudioFocusHelper
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent
import cn.melberix.cv.imview.util.convert

import com.melberix.im.IMClient
import com.melberix.im.engine.IMEngine
import com.melberix.im.listener.IMConnectionListener
import com.melberix.im.listener.IMPresenceListener
import com.luck.picture.lib.engine.VideoPlayerEngine

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * IM管理类,单例模式
 */
object CvIMManager {

    /**
     * Set through setAudioPlayStateCallback and cleared in destroy.
     */
    internal var playStateCallback: ((PlayerHelper.PlayEntity?, PlayerHelper.PlayState) -> Unit)? = null

    var receiveStrategyMessageCallback:((message:Message)->Unit)? = null

    var receiveAudioMessageCallback:((message:Message)->Unit)? = null

    var recallAudioMessageCallback:((message:Message)->Unit)? = null

    var playTipAudioCallback:((delayTime:Int)->Unit)? = null
    /**
     * Created in init from the network config, course info and view type, and nulled in destroy;
     * every network call in this object is skipped while it is null.
     */
    internal var apiHelper: ApiHelper? = null
        private set

    private var imAudioClickListener:IMAudioClickListener? = null


    var taskFlowStartCallback: ((TeacherId: Int) -> Unit)? = null

    /**
     * The view's tips-click callback reads this field at click time, so it can be replaced after
     * showIMView and still take effect.
     */
    var showTipsClickCallback: ((message: Message) -> Unit)? = null

    /**
     * Its serviceExpired flag gates login, systemReminder and the teacher-status and mine-state
     * refresh in showIMView.
     */
    internal var courseInfo: IMCourseInfo? = null
        private set

    /**
     * Set in init and handed to ApiHelper; showIMView takes its own imViewType parameter and does
     * not read this field.
     */
    internal var imViewType = IMViewType.OLD

    /**
     * Created by initAudioPlayer at most once, until destroy stops it and sets it back to null.
     */
    internal var playerHelper: PlayerHelper? = null
        private set

    var appInfo: IMAppInfo? = null
        private set

    /**
     * Built by parseTeacherResponse, which marks it ONLINE; updateTeacherStatus later changes its
     * state in place on the same instance.
     */
    var teacherInfo: TeacherInfo? = null
        private set

    internal var onStepDataInfoCallback: (() -> StepDataInfo?)? = null

    /**
     * Compared with the new value in setCallStatus to decide which call event to post; null means
     * no status was set since init or destroy.
     */
    var imCallStatus: IMCallStatus? = null
        private set

    val cachedTeacherInfo: TeacherInfo?
        get() = teacherInfo

    private var imOtherConfig: IMOtherConfig? = null


    fun setStepDataInfoCallback(onStepDataInfoCallback: (() -> StepDataInfo?)?) {
        CvIMManager.onStepDataInfoCallback = onStepDataInfoCallback
    }

    val iMOtherConfig: IMOtherConfig?
        get() = imOtherConfig

    /**
     * Null when no view has been shown yet or the weakly held view has been collected.
     */
    val context: Context?
        get() = imViewRef?.get()?.context

    /**
     * initAudioPlayer creates the player when it is missing, so the non-null assertion holds right
     * after it on the same thread.
     */
    val audioPlayer: PlayerHelper
        get() {
            initAudioPlayer()
            return playerHelper!!
        }

    /**
     * Seeded from the teacher response's unreadCount and reset to 0 by clearUnRead and destroy.
     */
    var unreadMsgCount = 0
        internal set
    /**
     * Main-looper handler for the delayed teacher-offline task, created on first need and dropped
     * in destroy after its callbacks are removed.
     */
    private var handler: Handler? = null
    /**
     * 获取教师在线状态
     */
    val teacherStatus: OnlineStatus
        get() = teacherInfo?.state ?: OnlineStatus.OFFLINE

    /**
     * Created on first use and passed to the presence subscription after each successful login.
     */
    private val imPresenceListener: IMPresenceListener by lazy { PresenceListenerFactory() }

    private var onConnectedListener: IMConnectionListener? = null

    internal var isDisconnected = false

    /**
     * Notifies the listener first, then merges the kicked state 2 into imState and marks the
     * teacher OFFLINE, which also merges 32 when teacher info exists.
     */
    internal fun onKickedByOtherDevice() {
        onIMDataChangeListener?.onKickedByOtherDevice()
        updateMineIMState(2)
        updateTeacherStatus(OnlineStatus.OFFLINE)
    }

    internal var onIMDataChangeListener: OnIMDataChangeListener? = null

    fun setOnIMDataChangeListener(onIMDataChangeListener: OnIMDataChangeListener?) {
        CvIMManager.onIMDataChangeListener = onIMDataChangeListener
    }

    /**
     * True only from the end of init until destroy; exposed through isInitialized.
     */
    private var initialized = false
    /**
     * Weak so this object does not keep the view and its context alive; getIMView replaces it when
     * the view is gone or belongs to another context.
     */
    internal var imViewRef: WeakReference<CvIMView>? = null

    /**
     * A new cache is made on each init and dropped in destroy; the view is filled from its list in
     * showIMView.
     */
    internal var messageCache: MessageCache? = null


    /**
     * Step id recorded by onInBack while the chat was showing. While it is set and differs from
     * currentInFrontStepId, clearUnRead does nothing; for example onInBack("a") then
     * onInFront("b") keeps the unread count, while onInFront("a") clears it and resets this to
     * null.
     */
    private var lastOnBackShowIMStepId: String? = null

    private var currentInFrontStepId: String? = null

    /**
     * Stored by sendIMOnline when the token request succeeds; its IMId is used for login, for the
     * receiver and when converting history messages.
     */
    internal var imToken: IMToken? = null
        private set

    internal var quickReplies: List<TeacherResponse.QuickReply>? = null

    private var receiveHelper: ReceiveHelper? = null

    private var requestHelper: RequestHelper? = null

    /**
     * Created once by parseTeacherResponse and afterwards only has its config rewritten; all sends
     * are skipped until the first teacher response arrives.
     */
    internal var sendHelper: SendHelper? = null
        private set


    /**
     * IM初始化
     * @param application
     * @param engine
     * @param courseInfo
     * @param networkConfig 网络相关配置
     * @param appInfo app信息
     * @param uploadUrl 上传地址
     * @param imOtherConfig 其他配置
     * @param imViewType 新老显示展示模式
     * @param isYoungerUser
     */
    fun init(
        application: Application,
        engine: IMEngine,
        courseInfo: IMCourseInfo,
        networkConfig: IMNetworkConfig,
        appInfo: IMAppInfo,
        uploadUrl: String,
        imOtherConfig: IMOtherConfig = IMOtherConfig(),
        imViewType: IMViewType = IMViewType.OLD,
        isYoungerUser: Boolean = false
    ) {
        Tracker.track(TrackerEvent.Init) {
            mapOf(
                "UserId" to courseInfo.userId,
                "TermId" to courseInfo.termId
            )
        }
        // Course and app info are stored before any helper is built, because parseTeacherResponse,
        // login and showIMView read them later from these fields.
        CvIMManager.appInfo = appInfo
        CvIMManager.courseInfo = courseInfo
        this.imOtherConfig = imOtherConfig
        this.imViewType = imViewType
        noPlayMediaToast = imOtherConfig.noPlayMediaToast
        this.isYoungerAgeUser = isYoungerUser
        // Kept in a field so destroy can remove the same instance from IMClient.
        onConnectedListener = CvIMConnectionListener()
        // A fresh cache per init, constructed with the three view data handler objects.
        messageCache = MessageCache(CvIMViewAddDataHandler, CvIMViewRemoveDataHandler, CvIMViewClearDataHandler)
        initAudioPlayer()
        // The chat client is initialized before the connection listener is added to it.
        IMClient.init(application, engine)
        IMClient.addConnectionListener(onConnectedListener as IMConnectionListener)
        val helper = ApiHelper(networkConfig, courseInfo, imViewType)
        apiHelper = helper
        requestHelper = RequestHelper(helper)
        // Configures the upload module with the given upload URL and the same interceptors and
        // project name as the network config.
        CuUploadConfig.Builder()
            .setBaseUrl(uploadUrl)
            .setInterceptors(networkConfig.interceptors)
            .setProjectName(networkConfig.projectName)
            .build()
        // imToken is still null here after a first init or a destroy, so the receiver starts
        // without an account id; sendIMOnline sets it once a token arrives.
        initReceiver()
        initialized = true
        // Guarded because EventBus throws when the same subscriber registers twice, so calling
        // init again without destroy does not fail at this step.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * 重置IM界面
     */
    fun reset() {
        imViewRef?.get()?.reset()
    }

    private fun initReceiver() {
        receiveHelper = ReceiveHelper(imToken?.IMId, ReceiveMessageHandler, RecallMessageHandler)
    }

    /**
     * 解析老师信息
     * @param teacher
     */
    internal fun parseTeacherResponse(teacher: TeacherResponse?) {
        // Takes the IM id of the first entry whose platform is 1; with no such entry or a null
        // response the send target becomes "0".
        val teacherId = teacher?.IMIdList?.find { it?.platform == 1 }?.IMId ?: "0"
        val mineId = courseInfo?.userId ?: ""
        val termId = courseInfo?.termId ?: ""
        val teacherName = teacher?.name ?: ""
        val info = TeacherInfo(teacherName, teacher?.teacherId, teacher?.avatar,
            teacher?.classId,teacher?.className,teacher?.noOperationTimeLimit,teacher?.stepStayTimeLimit,teacher?.xuebanTimeOutLimit)
        // A fresh response always marks the teacher ONLINE; presence updates and kicks can turn it
        // OFFLINE later.
        info.state = OnlineStatus.ONLINE
        teacherInfo = info
        quickReplies = teacher?.quickReplies
        // The same TeacherInfo instance is given to ApiHelper and SendHelper, so in-place state
        // changes made through updateTeacherStatus are visible to both.
        apiHelper?.teacherInfo = info
        val currentSendHelper = sendHelper
        // The helper is built only once; later responses rewrite target, user and term on its
        // existing config instead of replacing the helper.
        if (currentSendHelper == null) {
            sendHelper = SendHelper(
                IMConfig(teacherId, mineId, termId),
                apiHelper,
                SendMessageResultHandler,
            ).apply {
                this.setOnStepDataInfoCallback(StepDataInfoProvider)
            }
        } else {
            currentSendHelper.iMConfig?.run {
                targetId = teacherId
                userId = mineId
                this.termId = termId
            }
        }
        sendHelper?.teacherInfo = info
        // A null response or missing count resets the unread count to 0.
        unreadMsgCount = teacher?.unreadCount ?: 0
        Tracker.track(TrackerEvent.GotTeacherInfo) {
            mapOf(
                "TeacherId" to teacher?.teacherId,
                "TeacherName" to teacher?.name
            )
        }
    }

    internal fun handleScreenShare(msg: ScreenShareMessage?) {
        msg ?: return
        // Name and avatar from the cached teacher overwrite the message's values only when they
        // are non-empty, so without cached info the message passes through as received.
        teacherInfo?.name?.takeIf { it.isNotEmpty() }?.let { msg.info?.teacherName = teacherInfo?.name }
        teacherInfo?.avatar?.takeIf { it.isNotEmpty() }?.let { msg.info?.avatar = teacherInfo?.avatar }
        onIMDataChangeListener?.onReceiveScreenShareMessage(msg)
    }

    /**
     * Both listener overloads are called, so an implementer receives the count once through each
     * of them.
     */
    internal fun onUnreadCountChange(unreadCount: Int, isInFront: Boolean = false) {
        onIMDataChangeListener?.onUnreadCountChange(unreadCount)
        onIMDataChangeListener?.onUnreadCountChange(unreadCount, isInFront)
    }

    fun testRecallMessage() {
        messageCache?.cacheMessages
            ?.findLast { it.type != MessageType.SYSTEM }
            ?.let { messageCache?.recallMessage(it) }
    }

    /**
     * 监听离线状态
     */
    private fun startTimeoutMonitor(status: OnlineStatus) {
        stopTimeOutMonitor()
        if (status == OnlineStatus.OFFLINE) return
        if (handler == null) handler = Handler(Looper.getMainLooper())
        handler?.postDelayed({
            updateTeacherStatus(OnlineStatus.OFFLINE)
        }, 30000)
    }

    private fun stopTimeOutMonitor() {
        handler?.removeCallbacksAndMessages(null)
    }

    internal fun updateTeacherStatus(status: OnlineStatus) {
        // Only ONLINE and OFFLINE are applied; any other status is ignored entirely.
        if (status == OnlineStatus.ONLINE || status == OnlineStatus.OFFLINE) {
            // runCatching swallows any exception from the view or the listener, so a status update
            // does not throw to the caller.
            runCatching {
                // Without teacher info the state, the view and imState stay as they are, but the
                // listener is still told about the new status.
                teacherInfo?.let {
                    it.state = status
                    imViewRef?.get()?.setTeacherInfo(it)
                    updateTeacherIMState(status)
                }
                onIMDataChangeListener?.onTeacherStatusChange(status)
            }
        }
    }

    internal fun clearUnRead(isInFront: Boolean? = false) {
        // Clears only when no background step is pending or the same step is in front, and there
        // is something to clear or the caller asks; with the default false and unreadMsgCount 0
        // nothing happens, while null or true clears even at 0.
        if ((lastOnBackShowIMStepId == currentInFrontStepId || lastOnBackShowIMStepId == null) && (unreadMsgCount > 0 || isInFront != false)) {
            // Clears the server red dot, resets the local count, notifies listeners and sends a
            // read receipt, in that order.
            apiHelper?.cleanRedDot()
            unreadMsgCount = 0
            onUnreadCountChange(unreadMsgCount, false)
            sendHelper?.sendReadMessage()
        }
    }

    /**
     * With null it only pushes the current imState to the cache again; otherwise IMStateSpec first
     * merges the new mine state. Each message the cache reports is passed with its remove flag to
     * MineIMStateUpdate.
     */
    internal fun updateMineIMState(state: Int? = null) {
        state?.let { newState ->
            this.imState = IMStateSpec.updateMineState(this.imState, newState)
        }
        messageCache?.setIMState(imState) { message, isRemove -> message?.let { MineIMStateUpdate(it, isRemove) } }
    }

    /**
     * imState为0表示正常，2被踢，4断开，8连接中,32教师离线
     */
    internal var imState: Int = 0

    /**
     * Maps OFFLINE to teacher state 32 and every other status to 0, then pushes the merged imState
     * to the cache the same way as updateMineIMState.
     */
    private fun updateTeacherIMState(status: OnlineStatus) {
        imState = if (status == OnlineStatus.OFFLINE) {
            IMStateSpec.updateTeacherState(imState, 32)
        } else {
            IMStateSpec.updateTeacherState(imState, 0)
        }
        messageCache?.setIMState(imState) { message, isRemove -> message?.let { TeacherIMStateUpdate(it, isRemove) } }
    }

    fun removeOnIMDataChangeListener(listener: OnIMDataChangeListener?) {
        // Passing null clears whatever listener is set; passing a different listener leaves the
        // current one in place.
        if (listener == null || listener == onIMDataChangeListener) {
            this.onIMDataChangeListener = null
        }
    }

    fun setIMLogEventListener(listener: IMLogEventListener?) {
        Tracker.setEventListener(listener)
    }

    fun removeIMLogEventListener(listener: IMLogEventListener?) {
        Tracker.removeEventListener(listener)
    }

    internal var iMScreenShotListener:IMScreenShotListener? = null

    /**
     * 学生点击辅导截屏
     */
    fun setIMScreenShotListener(screenShotListener: IMScreenShotListener){
        this.iMScreenShotListener = screenShotListener
    }

    private var imVideoClickListener:IMVideoClickListener? = null

    fun setIMVideoClickListener(videoClickListener: IMVideoClickListener){
        this.imVideoClickListener = videoClickListener
    }

    fun setIMAudioClickListener(audioClickListener: IMAudioClickListener){
        this.imAudioClickListener = audioClickListener
    }

    /**
     * Same removal rule as removeOnIMDataChangeListener: null clears, only the stored listener
     * itself is removed.
     */
    fun removeIMScreenShotListener(listener: IMScreenShotListener?){
        if (listener == null || listener == iMScreenShotListener) {
            this.iMScreenShotListener = null
        }
    }

    fun removeIMAudioClickListener(listener: IMAudioClickListener?){
        if (listener == null || listener == imAudioClickListener) {
            this.imAudioClickListener = null
        }
    }

    fun removeIMVideoClickListener(listener: IMVideoClickListener?){
        if (listener == null || listener == imVideoClickListener) {
            this.imVideoClickListener = null
        }
    }

    private var onPermissionInterceptorListener: OnPermissionInterceptorListener? = null

    fun setPermissionInterceptorListener(permissionInterceptorListener: OnPermissionInterceptorListener?) {
        this.onPermissionInterceptorListener = permissionInterceptorListener
    }

    fun removePermissionInterceptorListener(permissionInterceptorListener: OnPermissionInterceptorListener?){
        if (permissionInterceptorListener == null || permissionInterceptorListener == onPermissionInterceptorListener) {
            this.onPermissionInterceptorListener = null
        }
    }

    /**
     * 设置SensorTracker监听器
     * @param listener OnSensorTrackerEventListener
     */
    fun setSensorTracker(listener: OnSensorTrackerEventListener?) {
        // SensorTracker holds a single listener, so a new one replaces the previous one.
        SensorTracker.listener = listener
    }

    /**
     * 移除SensorTracker监听器
     * @param listener OnSensorTrackerEventListener?
     */
    fun removeSensorTracker(listener: OnSensorTrackerEventListener?) {
        if (listener == null || listener == SensorTracker.listener) SensorTracker.listener = null
    }

    /**
     * 登录到IM服务器
     * @param iMId IM的账号ID
     * @param token 登录token
     * @param isKickedReconnect 是否被踢后重连
     */
    internal fun login(iMId: String?, token: String?, isKickedReconnect: Boolean? = false, callback: ((cost: Long, success: Boolean, errorMessage: String?) -> Unit)? = null) {
        // With the service expired no login is attempted: history is still reloaded from the
        // server and the callback reports failure with zero cost.
        if(courseInfo?.serviceExpired == true){
            getHistoryMessage()
            callback?.invoke(0,false,"IM答疑已过期")
            return
        }
        // The cost is measured here around the whole call.
        val start = SystemClock.elapsedRealtime()
        // Presence subscription runs only on success and before the caller's callback, so the
        // caller sees an already subscribed session.
        IMClient.login(iMId, token, CvIMLoginListener(isKickedReconnect, { cost, success, errorMessage ->
            if (success) handleSubscribeTeacherStatus()
            callback?.invoke(cost, success, errorMessage)
        }, start))
    }

    private fun handleSubscribeTeacherStatus() {
        // Passes the SendHelper's teacher info; when it is null only a failed subscription event
        // is tracked.
        subscribeTeacherPresences(sendHelper?.teacherInfo, imPresenceListener)
    }

    /*** 获取消息缓存 */
    fun getMessageCache(): ArrayList<Message>? {
        return messageCache?.cacheMessages
    }

    internal fun getHistoryMessage(messageId: String? = null, isKickedReconnect: Boolean? = false) {
        // A null id means a fresh load: failed outgoing messages are moved into notSendMessages
        // before the cache is cleared, so getMessagesWithNotSend can merge them back into the new
        // history. A non-null id keeps the cache and requests from that message.
        if (messageId == null) {
            notSendMessages.clear()
            messageCache?.cacheMessages?.forEach {
                if (it is SendMessage && (it.sendStatus == SendStatus.UPLOAD_FAILED || it.sendStatus == SendStatus.CHECK_FAILED || it.sendStatus == SendStatus.SEND_FAILED || it.sendStatus == SendStatus.SAVE_FAILED)) {
                    notSendMessages.add(it)
                }
            }
            messageCache?.clear()
        }
        // The fresh load sends an empty id; errors go to the error handler with a null message
        // turned into an empty string.
        apiHelper?.getHistoryMessages(messageId ?: "", HistoryMessageCallback(messageId, isKickedReconnect),
            errorCallback = { errorMessage -> GetHistoryMessageErrorHandler(errorMessage.orEmpty()) })
    }

    /**
     * Filled in cache order by a fresh history load and drained by getMessagesWithNotSend; also
     * cleared in destroy.
     */
    internal val notSendMessages: Queue<Message> = LinkedList()

    /**
     * 按发送时间把未发送成功的消息插回历史消息中
     */
    internal fun getMessagesWithNotSend(list: List<HistoryMessage>): ArrayList<Message> {
        // Merges by time, keeping order only when both the history list and the queue are
        // ascending. Queue times 5 and 20 with history 10 and 30 give 5, 10, 20, 30; a queued
        // message with the same time as a history message goes after it; a null time counts as 0.
        val newList = ArrayList<Message>()
        var message: Message? = notSendMessages.poll()
        for (historyMessage in list) {
            while (message != null) {
                if ((message.sentTime ?: 0L) >= (historyMessage.sendTime ?: 0L)) break
                newList.add(message)
                message = notSendMessages.poll()
            }
            newList.add(historyMessage.convert(imToken?.IMId))
        }
        // Remaining queued messages are appended at the end, so the queue is always empty when
        // this returns.
        while (message != null) {
            newList.add(message)
            message = notSendMessages.poll()
        }
        return newList
    }

    /**
     * 发送在线状态
     */
    fun sendIMOnline() {
        sendIMOnline(false, false)
    }

    fun sendIMOnline(isSendStatus: Boolean) {
        sendIMOnline(isSendStatus, false)
    }


    /**
     * 发送在线状态
     * isSendStatus已登录时是否发送在线状态消息
     */
    fun sendIMOnline(isSendStatus: Boolean, isSendAppOpen: Boolean) {
        // Not logged in: fetch token and teacher info, store the token and hand its id to the
        // receiver, parse the teacher, report unread, then log in with timing tracked. Logged in:
        // optionally send an ONLINE status message and refresh teacher info.
        if (!IMClient.isLogin()) apiHelper?.getTokenAndTeacherInfo(
            isSendAppOpen, onSuccess = { token, teacher, tokenCost, teacherCost ->
                this@CvIMManager.imToken = token
                receiveHelper?.imId = token?.IMId
                parseTeacherResponse(teacher)
                onUnreadCountChange(unreadMsgCount)
                login(imToken?.IMId, imToken?.imAccessToken, callback = SendIMOnlineTimingTrack(tokenCost, teacherCost))
            },
            onFailure = SendIMOnlineFailure
        ) else {
            // The status message is sent only when asked and the app does not use the new online
            // mode.
            if (isSendStatus && appInfo?.useNewOnline != true) sendHelper?.sendOnlineStatus(OnlineStatus.ONLINE)
            apiHelper?.getTeacherInfo(isSendAppOpen, onSuccess = SendIMOnlineSuccess)
        }
    }

    private fun subscribeTeacherPresences(info: TeacherInfo?, listener: IMPresenceListener) {
        if(info != null){
            // The subscription uses the SendHelper's target id, not an id from the info argument;
            // a missing target becomes an empty string.
            IMClient.subscribePresences(arrayListOf(sendHelper?.iMConfig?.targetId ?: ""), listener)
        }else{
            Tracker.track(TrackerEvent.SubscribePresences) { mapOf("Success" to false) }
        }
    }

    /**
     * 发送作品消息
     * @param linkName 课次名称
     * @param workId 作品id
     * @param ideType ide类型
     * @param pageType 页面类型
     * @param bgType 背景类型
     */
    fun sendWorkMessage(linkName: String, workId: String, ideType: String, pageType: Int?, bgType: String? = null) {
        sendHelper?.sendWorkMessage(linkName, workId, ideType, pageType, bgType)
    }

    /**
     * 发送原题消息
     * @param bizId 题目唯一id
     * @param questionId 题目id
     * @param linkName 课次名称
     * @param questionType 题目类型
     * @param pageType 页面类型
     * @param bgType 背景类型
     */
    fun sendQuestionMessage(bizId: String?, questionId: String, linkName: String?, questionType: String, pageType: Int?, bgType: String? = null) {
        sendHelper?.sendQuestionMessage(bizId, questionId, linkName, questionType, pageType, bgType)
    }

    fun setAudioPlayStateCallback(callback: ((PlayerHelper.PlayEntity?, PlayerHelper.PlayState) -> Unit)? = null){
        playStateCallback = callback
    }

    private fun initAudioPlayer() {
        // Keeps one player per init cycle; destroy nulls it so the next call creates a new one.
        if (playerHelper != null) return
        playerHelper = PlayerHelper(AudioPlayerStateHandler)
    }

    /**
     * Copied from the other config in init.
     */
    var noPlayMediaToast = ""

    /**
     * 展示IM的View
     * @param context
     * @param parent
     * @param index
     * @param params
     * @param animIn
     * @param animOut
     * @param callback
     * @param imViewType
     * @param notchMargin
     * @param closeCallback
     */
    fun showIMView(
        context: Context?, parent: ViewGroup?, index: Int = -1, params: ViewGroup.LayoutParams? = null,
        animIn: Int? = null, animOut: Int? = null, callback: (() -> Unit)? = null, imViewType: IMViewType = IMViewType.OLD,
        notchMargin: Int = 0,
        closeCallback: (() -> Unit)? = null,
    ) {
        // Opening the chat drops any pending background step, so clearUnRead below is not blocked
        // by a step mismatch.
        lastOnBackShowIMStepId = null
        val imView = getIMView(context, imViewType, notchMargin)
        if (imView != null) {
            imView.id = View.generateViewId()
            imView.setOutAnim(animOut)
            imView.onDismiss = callback
            onIMDataChangeListener?.onShowImChatView()
            imView.showIMView(parent, index, params, animIn)
            // When the cache exists, its list goes to the view and, unless the service has
            // expired, the known teacher state is applied again to the view, imState and the
            // listener.
            messageCache?.cacheMessages?.let { list ->
                imView.setDataList(list)
                if(courseInfo?.serviceExpired != true) teacherInfo?.state?.let {
                    updateTeacherStatus(it)
                }
            }
            val cachedTeacher = teacherInfo
            // Without cached teacher info the view is completed after an async fetch: teacher info
            // goes to the captured imView, while quick replies go to whatever imViewRef holds when
            // the response arrives.
            if (cachedTeacher == null) {
                apiHelper?.getTeacherInfo(
                    onSuccess = { teacher ->
                        parseTeacherResponse(teacher)
                        teacherInfo?.let { imView.setTeacherInfo(it) }
                        if(courseInfo?.serviceExpired != true)updateMineIMState()
                        imViewRef?.get()?.setQuickSendData(quickReplies)
                    },
                )
            } else {
                imView.setTeacherInfo(cachedTeacher)
                if(courseInfo?.serviceExpired != true)updateMineIMState()
                imViewRef?.get()?.setQuickSendData(quickReplies)
            }

            // Most callbacks are handler objects; runWorkCallback and showTipsClickCallback are
            // read at call time, so later changes to those fields take effect without showing the
            // view again.
            imView.sendTextCallback = SendTextFromInput
            imView.loadMoreCallback = HistoryMessageRequest
            imView.quickSendCallback = QuickReplySend
            imView.reconnectCallback = { sendIMOnline(true) }
            imView.audioConvertTxtClickCallback = VoiceConvertRequest
            imView.clearUnreadCallback = ClearUnreadAction
            imView.runWorkCallback = { runWorkCallback?.invoke(it) }
            imView.closeCallback = CloseClickHandler(closeCallback)
            imView.showTipsClickCallback = { showTipsClickCallback?.invoke(it) }
            imView.setIMAudioPlayCallback(AudioPlayCallback())
            // lastOnBackShowIMStepId was just reset, so with the default argument this clears only
            // when unreadMsgCount is above 0.
            clearUnRead()
            imView.setServiceExpired(courseInfo?.serviceExpired == true)
        }
    }

    private fun getIMView(
        context: Context?,
        type: IMViewType,
        notchMargin: Int,
    ): CvIMView? {
        // Returns null without a context, which makes showIMView do nothing.
        if (context == null) return null
        val imView = imViewRef?.get()
        // A new view is made when the old one was collected or was created with another context;
        // otherwise the existing view is reused and only its type and notch margin are updated.
        if (imView == null || imView.context != context) {
            imViewRef = WeakReference(CvIMView(context, imViewType = type, notchMargin = notchMargin))
        }
        return imViewRef?.get()?.apply {
            this.imViewType = type
            this.notchMargin = notchMargin
        }
    }

    fun isShowIMView(view: View? = null): Boolean {
        // With a view argument, true only when that view is the chat view's parent and the chat
        // view is showing.
        return if (view == null) imViewRef?.get()?.isShowIMView() ?: false
        else {
            if (view == imViewRef?.get()?.parent) {
                imViewRef?.get()?.isShowIMView() ?: false
            } else false
        }
    }

    fun hideIMView(view: View? = null) {
        // Uses the same parent check as isShowIMView; onDestroy is called on the view but the weak
        // reference itself is kept.
        if (view == null) imViewRef?.get()?.onDestroy()
        else {
            if (view == imViewRef?.get()?.parent)
                imViewRef?.get()?.onDestroy()
        }
    }

    /**
     * EventBus handlers run only after init registers this object and stop after destroy
     * unregisters it.
     */
    @Subscribe
    fun notifyPermissionRequest(request: PermissionRequestEvent) {
        // Without an interceptor the permission request is dropped.
        onPermissionInterceptorListener?.onPermissionInterceptor(request.type, PermissionRequestSuccessCallback(request))
    }

    @Subscribe
    fun notifyScreenShot(event: ScreenShotEvent) {
        // Without a screenshot listener nothing is reported to ScreenShotModuleReporter either.
        val listener = iMScreenShotListener ?: return
        val extra = ScreenShotModuleReporter.onStudentCaptureClick(event.captureStartElapsedRealtime)
        listener.getScreenShot(ScreenShotSuccessCallback(extra))
    }

    @Subscribe
    fun notifyPlayVideo(event: ClickVideoEvent){
        // Null or empty links show an inline toast and never reach the video listener.
        if(event.videoUrl.isNullOrEmpty()){
            imViewRef?.get()?.showToast("视频链接为空")
            return
        }
        imVideoClickListener?.playVideo(event)
    }

    @Subscribe
    fun notifyAudioPlayEvent(event: AudioPlayEvent){
        imAudioClickListener?.onAudioPlayEvent(event)
    }

    /**
     * 停止音频播放
     */
    fun stopAudio() {
        // Stops the player and the view's audio animation together so the UI does not keep
        // animating after playback ends.
        playerHelper?.stop()
        imViewRef?.get()?.stopAudioAnimator()
    }

    var runWorkCallback: ((Boolean) -> Unit)? = null

    //作品区状态回调
    fun setWorkPlayStatus(isPlay: Boolean) {
        imViewRef?.get()?.setWorkPlayStatus(isPlay)
    }

    /**
     * Forwarded unchanged; with no ApiHelper the callback is never called.
     */
    fun taskFlowStart(request: TaskFlowStartRequest, callback: ((TaskFlowStartResponse?) -> Unit)? = null) {
        apiHelper?.taskFlowStart(request, callback)
    }

    fun taskFlowStop(request: TaskFlowStopRequest, callback: ((Any?) -> Unit)? = null) {
        apiHelper?.taskFlowStop(request, callback)
    }

    /**
     * 系统提醒
     * @param duration 时长
     * @param description 提醒描述信息
     * @param source 默认传1
     * @param callback 服务过期时回调false
     */
    fun systemReminder(duration: Long?, description: String?, source: String? = "1", callback: ((isCanTaskFlowType: Boolean) -> Unit)? = null) {
        // An expired service answers false at once without a request.
        if(courseInfo?.serviceExpired == true){
            callback?.invoke(false)
            return
        }
        apiHelper?.systemReminder(duration, description, source, callback)
    }

    fun isNewUIModel(): Boolean{
        return imViewRef?.get()?.isNewUI() == true
    }

    fun resetNewUI(){
        imViewRef?.get()?.resetNewUI()
    }

    fun showIMInnerToast(message:String?){
        imViewRef?.get()?.showToast(message)
    }

    fun updateMessage(message: Message) {
        imViewRef?.get()?.updateData(message)
    }

    fun sendCallMessage(type: MessageType, callInfo: CallInfo){
       sendHelper?.sendCallMessage(type, callInfo)
    }

    fun setCallStatus(status: IMCallStatus) {
        val oldStatus = imCallStatus
        imCallStatus = status
        // At most one event is posted per change, and a video change takes precedence: the first
        // status, or one whose video flag changed, posts only VideoCallEvent. For example going
        // from no video and no voice to video and voice posts VideoCallEvent(true) and no voice
        // event.
        if (oldStatus == null || oldStatus.isVideoCalling != status.isVideoCalling) {
            EventBus.getDefault().post(VideoCallEvent(status.isVideoCalling))
        } else if (oldStatus.isVoiceCalling != status.isVoiceCalling) {
            EventBus.getDefault().post(VoiceCallEvent(status.isVoiceCalling))
        }
        // Any active call stops message audio, cancels a running recording and releases audio
        // focus held for message playback.
        if(status.isVoiceCalling || status.isVideoCalling){
            stopAudio()
            imViewRef?.get()?.cancelRecord()
            IMAudioFocusHelper.stopAllAudioMsgPlayFocus()
        }
    }

    fun sendScreenShareMessage(info: ScreenShareInfo?, timestamp: Int?){
        sendHelper?.sendScreenShareMessage(info, timestamp)
    }

    fun sendSnapShotMessage(url: String?, status: SnapShotStatus, info: SnapShotInfo?, timestamp: Long = 0){
        sendHelper?.sendSnapShotMessage(url, status, info, timestamp)
    }

    fun destroy() {
        // Cancels the pending offline task before the handler reference is dropped, so it cannot
        // fire after teardown.
        stopTimeOutMonitor()
        handler = null
        Tracker.track(TrackerEvent.Destroy)
        EventBus.getDefault().unregister(this)
        // Removes the same listener instance added in init before the client itself is destroyed.
        onConnectedListener?.let { IMClient.removeConnectionListener(it) }
        IMClient.destroy()
        Tracker.removeEventListener()
        imViewRef?.clear()
        imViewRef = null
        apiHelper?.destroy()
        apiHelper = null
        messageCache?.clear()
        messageCache = null
        sendHelper?.release()
        sendHelper = null
        receiveHelper?.release()
        receiveHelper = null
        onIMDataChangeListener = null
        onConnectedListener = null
        onPermissionInterceptorListener = null
        courseInfo = null
        teacherInfo = null
        quickReplies = null
        imToken = null
        unreadMsgCount = 0
        initialized = false
        offlineRequested = false
        notSendMessages.clear()
        imState = 0
        SensorTracker.listener = null
        ScreenShotModuleReporter.clear()
        requestHelper?.destroy()
        requestHelper = null
        ToastHelper.imToastInterface = null
        PopupHelper.imPopupInterface = null
        runWorkCallback = null
        // The player is stopped before its reference is dropped, so playback does not continue
        // after teardown.
        playerHelper?.stop()
        playerHelper = null
        playStateCallback = null
        onStepDataInfoCallback = null

        receiveAudioMessageCallback = null
        recallAudioMessageCallback = null
        receiveStrategyMessageCallback = null
        taskFlowStartCallback = null
        showTipsClickCallback = null
        playTipAudioCallback = null

        iMScreenShotListener = null

        imVideoClickListener = null

        albumVideoPlayerEngine = null

        lastOnBackShowIMStepId = null
        currentInFrontStepId = null

        isYoungerAgeUser = false

        VideoMessageCheck.clearRunnables()

        imCallStatus = null
    }

    fun sendIMOffline() {
    }

    var isYoungerAgeUser = false
        private set

    /**
     * 通知IM前台有新的内容展示
     * @param stepId 有新内容展示的stepId
     */
    fun onInFront(stepId: String? = null) {
        // For example after onInBack("a"), onInFront("b") only records "b", while onInFront("a")
        // clears unread if the chat shows, scrolls to the bottom and forgets "a".
        currentInFrontStepId = stepId
        if (lastOnBackShowIMStepId == stepId || lastOnBackShowIMStepId == null ) {
            if (isShowIMView()) clearUnRead()
            imViewRef?.get()?.scrollToBottom()
            lastOnBackShowIMStepId = null
        }
    }

    /**
     * 通知IM进入后台
     * @param stepId 当前展示IM的stepId
     */
    fun onInBack(stepId: String? = null) {
        // Audio always stops; only the first step seen while the chat shows is remembered, and
        // later calls keep it until onInFront with that step or showIMView resets it.
        stopAudio()
        if (lastOnBackShowIMStepId != null) return
        if (isShowIMView()) lastOnBackShowIMStepId = stepId
    }

    // IM当前登录状态
    val isLoggedIn: Boolean
        get() = IMClient.isLogin()

    val isInitialized: Boolean
        get() = initialized

    internal var offlineRequested = false

    fun logout(isKickOff: Boolean = false) {
        Tracker.track(TrackerEvent.Logout)
        // Tracked before the client call; no completion callback is passed.
        IMClient.logout(isKickOff, null)
    }

    val userid: String?
        get() = this.courseInfo?.userId
    val imTokenIMId: String?
        get() = this.imToken?.IMId
    val currentStepId: String?
        get() = this.currentInFrontStepId

    /**
     * 用户定义的toast
     */
    fun setIMToastImpl(iMToastInterface: ToastHelper.IMToastInterface) {
        ToastHelper.imToastInterface = iMToastInterface
    }

    /**
     * 用户定义的popup
     */
    fun setIMCommonPopupImpl(iMPopupInterface: PopupHelper.IMPopupInterface) {
        PopupHelper.imPopupInterface = iMPopupInterface
    }

    /**
     * Only stored here and cleared in destroy.
     */
    var albumVideoPlayerEngine: VideoPlayerEngine<*>? = null
}
