/*
 * Enters a live classroom: `init` stores the app id and listener, creates a single ApiHelper and
 * routes the event helper's logs to the listener. The two `get…AndEnter` entry points fetch room
 * data, cache gray flags and pass the payload to `startClassRoom`. `startClassRoom` snapshots the
 * screen configuration and display metrics, builds the launch config and launches the classroom
 * SDK. It then registers a room handler that puts the snapshot back when the room closes or the
 * user leaves. `init` must run before the entry points, because their requests go through
 * apiHelper, which only `init` creates.
 */
package com.melberix.live

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import com.evdedex.edu.component.bean.CourseDataBean
import com.melberix.live.http.ApiHelper
import com.melberix.live.http.data.LiveCourseInfo
import com.melberix.live.http.data.LiveEnterResponse
import com.melberix.live.http.data.LiveNetworkConfig
import com.melberix.live.http.data.LiveUserInfoResponse
import com.melberix.live.listener.OnLiveDataChangeListener
import com.melberix.live.utils.timer.LiveWatchTimeTracer
import com.hyphenate.easeim.modules.EaseIM
import com.hyphenate.easeim.modules.utils.AgoraEventHelper
import com.hyphenate.easeim.modules.utils.LiveGrayHelper
import com.hyphenate.easeim.modules.utils.LiveUserInfoCacheHelper
import com.hyphenate.easeim.modules.view.ui.widget.RoomType
import io.agora.agoraeducore.core.context.AgoraEduContextClassState
import io.agora.agoraeducore.core.context.AgoraEduContextUserLeaveReason
import io.agora.agoraeducore.core.internal.launch.AgoraEduEvent
import io.agora.agoraeducore.core.internal.launch.AgoraEduLatencyLevel
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig
import io.agora.agoraeducore.core.internal.launch.AgoraSDKInitUtils
import io.agora.agoraeducore.core.internal.state.FCRHandlerManager
import io.agora.agoraeducore.core.internal.state.FCRRoomHandler
import io.agora.agoraeducore.core.utils.SkinUtils
import io.agora.classroom.sdk.AgoraClassSdkConfig
import io.agora.classroom.sdk.AgoraClassroomSDK

object LiveRoomManager {
    /**
     * Empty until `init`; `startClassRoom` copies it into both the launch config and the SDK
     * config.
     */
    private var appId: String = ""
    /**
     * Receives every log event raised here; while it is null, those reports are simply dropped.
     */
    internal var onLiveDataChangeListener: OnLiveDataChangeListener? = null
    /**
     * Overwritten by each `startClassRoom` call that gets a non-null liveConfig and read by the
     * room handler at restore time, so a second launch replaces the snapshot that earlier handlers
     * will restore.
     */
    internal var configuration: Configuration? = null // 保存原来的config，退出课堂时恢复
    internal var displayMetrics: DisplayMetrics? = null // 保存原来的DisplayMetrics，退出课堂时恢复

    /**
     * Built only by the first `init`; later `init` calls keep this instance and ignore their
     * networkConfig.
     */
    private var apiHelper: ApiHelper? = null

    /**
     * 初始化接口
     *
     * @param context context
     * @param appId 课堂 appId
     * @param networkConfig [LiveNetworkConfig] you can set the network common params in [LiveNetworkConfig]
     * @param onLiveDataChangeListener [OnLiveDataChangeListener] Postback IM&LOG&.....
     */
    fun init(context: Context, appId: String, networkConfig: LiveNetworkConfig, onLiveDataChangeListener: OnLiveDataChangeListener?) {
        // Runs on every `init` call, before anything else is configured.
        AgoraSDKInitUtils.initSDK(context)
        this.appId = appId
        this.onLiveDataChangeListener = onLiveDataChangeListener
        // Forces the day skin whenever `init` runs.
        SkinUtils.setNightMode(false)
        // 网络请求模块配置
        if (null === apiHelper) {
            // The null check makes the helper a one-time creation across repeated `init` calls.
            apiHelper = ApiHelper(networkConfig)
        }

        // Both lambdas read the listener when they fire rather than capturing it, so a listener
        // set by a later `init` receives these reports too.
        AgoraEventHelper.apply {
            eventReport = { event, map ->
                LiveRoomManager.onLiveDataChangeListener?.onLogEvent(event, map)
            }
            setReportBusinessLog { event, msg ->
                LiveRoomManager.onLiveDataChangeListener?.onBusinessLog(event, msg)
            }
        }
    }

    /**
     * 设置刘海屏的 margin
     */
    fun setNotchMargin(notchMargin: Int) {
        // Only stored on the event helper; nothing in this object reads it back.
        AgoraEventHelper.notchMargin = notchMargin
    }

    /**
     * 销毁接口
     */
    fun destroy() {
        // Leaves apiHelper pointing at the destroyed instance.
        apiHelper?.destroy()
    }

    /**
     * 根据直播间配置组装启动参数并进入课堂
     */
    fun startClassRoom(
        context: Context,
        status: Int?,
        liveConfig: LiveEnterResponse.LiveConfig?,
        onFinishLoadingCallback: ((Boolean) -> Unit)? = null,
        startGroupCallback: (() -> Unit)? = null,
        finishActivityCallback: (() -> Unit)? = null,
        liveWatchTimeTracer: LiveWatchTimeTracer? = null,
        onBackPressedCallback: ((Context, startLiveBy: () -> Unit) -> Unit)? = null,
    ) {

        // Built before the null check, so with a null liveConfig every field of the course data is
        // null.
        AgoraEventHelper.courseDataBean = (
            CourseDataBean(
                liveConfig?.roomUuid,
                liveConfig?.roomType,
                liveConfig?.roomName,
                liveConfig?.courseId,
                liveConfig?.courseName,
                liveConfig?.classId,
                liveConfig?.className,
                liveConfig?.termId,
                liveConfig?.termName,
                liveConfig?.packageId,
                liveConfig?.packageName
            )
        )

        // Both callbacks are stored globally before the null check, so they replace earlier ones
        // even when this launch is abandoned.
        AgoraEventHelper.finishActivityCallback = finishActivityCallback

        AgoraEventHelper.onBackPressedCallback = onBackPressedCallback

        // Missing config: logs live_interface_error with the status, ends loading with false,
        // tracks a room-info failure with code 0 and returns before any snapshot or launch.
        if (null == liveConfig) {
            val result = hashMapOf<String, String>()
            result["status"] = status.toString()
            result["error_msg"] = "liveConfig is empty"
            onLiveDataChangeListener?.onLogEvent("live_interface_error", result)

            onFinishLoadingCallback?.invoke(false)
            AgoraEventHelper.trackLivePageLoadEnded(AgoraEventHelper.LoadResult.API_FAILED_GET_ROOM_INFO, 0, "liveConfig is empty")
            return
        }

        // Copies are taken so that the classroom changing the context's resources does not alter
        // the values restored later.
        configuration = Configuration(context.resources.configuration) // 保存原来的config
        displayMetrics = DisplayMetrics().also { // 保存原来的DisplayMetrics
            it.setTo(context.resources.displayMetrics)
        }
        // The snapshot values are also pushed to the event helper for the classroom side to read.
        AgoraEventHelper.configDensityDpi = configuration?.densityDpi ?: 0
        AgoraEventHelper.fontScale = configuration?.fontScale ?: 1F
        AgoraEventHelper.density = displayMetrics?.density ?: 0F
        AgoraEventHelper.scaledDensity = displayMetrics?.scaledDensity ?: 0F
        AgoraEventHelper.displayDensityDpi = displayMetrics?.densityDpi ?: 0

        // Missing strings become empty, and a missing roleType or roomType falls back to 2.
        val launchConfig = AgoraEduLaunchConfig(
            liveConfig.userName ?: "",
            liveConfig.userUuid ?: "",
            liveConfig.roomName ?: "",
            liveConfig.roomUuid ?: "",
            liveConfig.roleType ?: 2,
            liveConfig.roomType ?: 2,
            liveConfig.rtmToken ?: "",
            null,
            0
        )

        val latencyLevel = liveConfig.latencyLevel
        // Maps 1 to Low and 2 to UltraLow; null or any other value, for example 3, also gives Low.
        launchConfig.latencyLevel = when (latencyLevel) {
            1 -> {
                AgoraEduLatencyLevel.AgoraEduLatencyLevelLow
            }
            2 -> {
                AgoraEduLatencyLevel.AgoraEduLatencyLevelUltraLow
            }
            else -> {
                AgoraEduLatencyLevel.AgoraEduLatencyLevelLow
            }
        }

        launchConfig.appId = appId

        // The region is fixed here and does not come from the room config.
        launchConfig.region = "CN"

        // The SDK config uses the same appId stored by `init`.
        AgoraClassroomSDK.setConfig(AgoraClassSdkConfig(appId))

        // 设置 IM Token
        EaseIM.getInstance().setImToken(liveConfig.imAccessToken ?: "")

        // Cleared before each launch so avatars from an earlier room cannot leak in; only
        // small-class rooms refill it, asynchronously, and other room types leave it empty.
        LiveUserInfoCacheHelper.clearData()
        // 小型直播间用户列表
        if (liveConfig.roomType == RoomType.SMALL_CLASS.value) {
            getLiveUserInfo(liveConfig.roomUuid)
        }

        // Each event the launch reports passes through here; every one ends loading with false,
        // and only Ready also starts the group callback and binds the watch-time tracer.
        AgoraClassroomSDK.launch(context, launchConfig) {
            // Any event other than Ready or StartGroup counts as a failed entry and is logged and
            // tracked with the event's value; StartGroup only ends loading.
            if (it.value != AgoraEduEvent.AgoraEduEventReady.value && it.value != AgoraEduEvent.AgoraEduEventStartGroup.value) {
                val result = hashMapOf<String, String>()
                result["error_msg"] = "进入课堂失败"
                result["live_config"] = liveConfig.getRoomInfoStr()
                result["launch_state_value"] = it.value.toString()
                result["launch_state_name"] = it.name
                result["roomId"] = liveConfig.roomUuid ?: ""
                result["roomType"] = liveConfig.roomType.toString()
                onLiveDataChangeListener?.onLogEvent("live_room_error", result)

                AgoraEventHelper.trackLivePageLoadEnded(AgoraEventHelper.LoadResult.LIVE_START_FAILED, it.value, "进入课堂失败")
            }
            when (it.value) {
                AgoraEduEvent.AgoraEduEventReady.value -> {
                    startGroupCallback?.invoke()
                    liveWatchTimeTracer?.bindLive(launchConfig)
                }
                else -> {}
            }
            onFinishLoadingCallback?.invoke(false)
        }

        // The handler is keyed by roomUuid, or by an empty string when it is null, and captures
        // this call's context for the restore.
        FCRHandlerManager.addRoomHandlerListener(liveConfig.roomUuid ?: "", object : FCRRoomHandler {
            /**
             * 课堂状态变化回调
             *
             * @param state [AgoraEduContextClassState] 课堂状态枚举
             */
            override fun onClassStateUpdated(state: AgoraEduContextClassState) {
                val result = hashMapOf<String, String>()
                result["state_name"] = state.name
                result["state_value"] = state.value.toString()
                onLiveDataChangeListener?.onLogEvent("live_class_state", result)
                // Only RoomClosed restores the configuration; other class states are just logged.
                if (state.value == AgoraEduContextClassState.RoomClosed.value) {
                    // Applies the snapshot taken at launch back onto the context's resources.
                    context.resources.updateConfiguration(configuration, displayMetrics)
                }
            }

            /**
             * 课堂房间状态变化回调，退出房间、强制退出房间、房间云端状态变化回调
             *
             * @param state [AgoraEduContextUserLeaveReason] 课堂离开原因枚举
             */
            override fun onRoomStateUpdated(state: AgoraEduContextUserLeaveReason) {
                // Every leave reason, unlike class states, triggers the restore below.
                val result = hashMapOf<String, String>()
                result["state_name"] = state.name
                result["state_value"] = state.value.toString()
                onLiveDataChangeListener?.onLogEvent("live_room_state", result)
                // 回到原来config
                context.resources.updateConfiguration(configuration, displayMetrics)
            }

        })
    }

    /**
     * 直播间启动入口-通过课程信息，获取直播间配置并进入
     *
     * @param context 上下文context
     * @param termId 期id
     * @param courseId 课id
     * @param lessonId 课次id
     * @param roomUuid 课堂id
     * @param onLoadingEndCallback 加载状态回调(true 开始 loading，false 结束 loading)
     * @param onStartGroupCallback 进入课堂成功回调
     * @param onFinishActivityCallback 课堂关闭回调
     * @param liveWatchTimeTracer [LiveWatchTimeTracer] 用于观看时长统计
     * @param onBackPressedCallback 课堂内返回回调
     */
    fun getCourseLiveRoomDataAndEnter(
        context: Context,
        termId: Long,
        courseId: Long,
        lessonId: Long,
        roomUuid: String,
        onLoadingEndCallback: ((Boolean) -> Unit)? = null,
        onStartGroupCallback: (() -> Unit)? = null,
        onFinishActivityCallback: (() -> Unit)? = null,
        liveWatchTimeTracer: LiveWatchTimeTracer? = null,
        onBackPressedCallback: ((Context, startLiveBy: () -> Unit) -> Unit)? = null,
    ) {
        // Tracking starts with all four ids, before the request is sent.
        AgoraEventHelper.trackLivePageLoadStarted(hashMapOf<String, String>().apply {
            put("term_id", termId.toString())
            put("course_id", courseId.toString())
            put("link_id", lessonId.toString())
            put("room_id", roomUuid)
        })

        // Loading turns on before the request; the paths below that run turn it off with false.
        onLoadingEndCallback?.invoke(true) // 触发直播间loading

        apiHelper?.getCourseLiveRoomData(
            LiveCourseInfo(
                termId, courseId, lessonId, roomUuid
            ), {
                // The status passed on, and logged only when the payload is null, is the statusV2
                // value.
                it?.status = it?.statusV2
                // pass为false表示没有获取到直播配置，不允许进入直播间
                if (it?.pass == false) {
                    // Only an explicit pass of false stops entry; a null response or null pass
                    // goes on, and a null payload then fails inside `startClassRoom`.
                    onLiveDataChangeListener?.onLogEvent("live_room_un_support", hashMapOf<String, String>().apply {
                        this["toast"] = it?.toast ?: ""
                    })
                    onLoadingEndCallback?.invoke(false)

                    AgoraEventHelper.trackLivePageLoadEnded(AgoraEventHelper.LoadResult.LIVE_NOT_SUPPORT)
                    return@getCourseLiveRoomData
                }
                // 从接口数据里拿到灰度信息
                it?.grayDetails?.let { grayDetails ->
                    grayDetails.forEach { grayDetail ->
                        grayDetail.version.apply {
                            // Blank versions are skipped; a version whose isGray is null is cached
                            // as not gray.
                            if (this.isNullOrBlank()) return@apply
                            LiveGrayHelper.putCacheData(roomUuid, this, grayDetail.isGray ?: false)
                        }
                    }
                }
                // All callbacks and the tracer are handed on, so `startClassRoom` owns the
                // loading-end and failure reporting from here.
                startClassRoom(context, it?.status, it?.payload, onLoadingEndCallback, onStartGroupCallback, onFinishActivityCallback, liveWatchTimeTracer, onBackPressedCallback)
            }, { errorCode, errorMsg ->
                onLoadingEndCallback?.invoke(false)
                // A failed request ends loading, logs the code and message and tracks a room-info
                // failure.
                onLiveDataChangeListener?.onLogEvent("live_interface_error", hashMapOf<String, String>().apply {
                    this["error_msg"] = errorMsg ?: ""
                    this["error_code"] = errorCode.toString()
                })

                AgoraEventHelper.trackLivePageLoadEnded(AgoraEventHelper.LoadResult.API_FAILED_GET_ROOM_INFO, errorCode, errorMsg)
            })
    }


    /**
     * 直播间启动入口
     *
     * @param context 上下文context
     * @param roomUuid 课堂id
     * @param onLoadingEndCallback 加载状态回调(true 开始 loading，false 结束 loading)
     * @param onStartGroupCallback 进入课堂成功回调
     * @param onFinishActivityCallback 课堂关闭回调
     * @param roomNotExist the room's data could not be had (the caller may fall back to another page)
     */
    fun getLiveRoomDataAndEnter(
        context: Context,
        roomUuid: String,
        onLoadingEndCallback: ((Boolean) -> Unit)? = null,
        onStartGroupCallback: (() -> Unit)? = null,
        onFinishActivityCallback: (() -> Unit)? = null,
        roomNotExist: (() -> Unit)? = null,
    ) {
        AgoraEventHelper.trackLivePageLoadStarted(hashMapOf<String, String>().apply {
            put("room_id", roomUuid)
        })

        onLoadingEndCallback?.invoke(true) // 触发直播间loading

        apiHelper?.getLiveRoomData(
            roomUuid, {
                // Same handling as the course entry: the status is replaced by statusV2 before
                // use.
                it?.status = it?.statusV2
                // pass为false表示没有获取到直播配置，不允许进入直播间
                if (it?.pass == false) {
                    // Logs the toast so the listener can show it; roomNotExist is not called on
                    // this path.
                    onLiveDataChangeListener?.onLogEvent("live_room_un_support", hashMapOf<String, String>().apply {
                        this["toast"] = it?.toast ?: ""
                    })
                    onLoadingEndCallback?.invoke(false)

                    AgoraEventHelper.trackLivePageLoadEnded(AgoraEventHelper.LoadResult.LIVE_NOT_SUPPORT)
                    return@getLiveRoomData
                }
                // 从接口数据里拿到灰度信息
                it?.grayDetails?.let { grayDetails ->
                    grayDetails.forEach { grayDetail ->
                        grayDetail.version.apply {
                            // Gray flags are cached per roomUuid in the same way as in the course
                            // entry.
                            if (this.isNullOrBlank()) return@apply
                            LiveGrayHelper.putCacheData(roomUuid, this, grayDetail.isGray ?: false)
                        }
                    }
                }

                // No tracer or back-press callback is passed, so `startClassRoom` stores null as
                // the global back-press callback.
                startClassRoom(context, it?.status, it?.payload, onLoadingEndCallback, onStartGroupCallback, onFinishActivityCallback)
            }, { errorCode, errorMsg ->
                onLoadingEndCallback?.invoke(false)
                onLiveDataChangeListener?.onLogEvent("live_interface_error", hashMapOf<String, String>().apply {
                    this["error_msg"] = errorMsg ?: ""
                    this["error_code"] = errorCode.toString()
                })

                AgoraEventHelper.trackLivePageLoadEnded(AgoraEventHelper.LoadResult.API_FAILED_GET_ROOM_INFO, errorCode, errorMsg)
                // Runs last, only after the request itself fails.
                roomNotExist?.invoke()
            })
    }


    /**
     * 获取直播间用户信息
     *
     * @param roomUuid 课堂id
     */
    fun getLiveUserInfo(roomUuid: String?) {
        // A null id returns without sending a request.
        roomUuid ?: return
        // Results only fill the avatar cache; nothing is returned, and callers do not wait for it.
        apiHelper?.getLiveUserInfo(roomUuid, { response: LiveUserInfoResponse? ->
            response?.userInfo?.forEach {
                val swUserId = it?.swUserId
                val avatarUrl = it?.avatarUrl
                // Entries are cached only when the entry, its id and its avatar URL are all
                // non-null and non-empty; the rest are dropped.
                if (it != null
                    && swUserId != null && swUserId.isNotEmpty()
                    && avatarUrl != null && avatarUrl.isNotEmpty()
                ) {
                    LiveUserInfoCacheHelper.putCacheData(it.swUserId, it.avatarUrl)
                }
            }
        }, { errorCode, errorMsg ->
            onLiveDataChangeListener?.onLogEvent("live_agora", hashMapOf<String, String>().apply {
                this["error_msg"] = errorMsg ?: ""
                this["error_code"] = errorCode.toString()
                this["content"] = "live/user-info接口异常"
            })
        })
    }
}
