/*
 * Builds a WoodToolsManager for an embedded tool and drives it: loading and reloading work, saving
 * and sharing, sidebar buttons, configuration, the timed result check and media and orientation
 * events. init must run first, because almost every other call goes through the manager with ?.
 * and does nothing while it is null. The session listener posts load results to the main thread,
 * where it sets isLoadComplete, applies any stored left bar and fetches the check time limit.
 * saveWork and checkRegexpResult return null until those steps are done. destroy clears all shared
 * state so init can build a new manager.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.course.StepTaskDetail
import com.melberix.lunar.coursemodule.utils.ButtonCallback
import com.melberix.lunar.coursemodule.utils.CMButtonType
import com.melberix.lunar.coursemodule.utils.CMToolsWorkType
import com.melberix.lunar.coursemodule.utils.IToolsMediaApi
import com.melberix.lunar.coursemodule.utils.PerformanceTracker
import com.melberix.lunar.coursemodule.utils.TimeoutRunnable
import com.melberix.lunar.coursemodule.utils.ToolsCallback
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.toolssdk.cpp.consts.ConstCppEvent
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.cpp.view.WoodWebView
import com.melberix.toolssdk.model.dsbridge.CppCookieData
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpReqData
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData
import com.melberix.toolssdk.model.dsbridge.cpp.IMSidebarButtonRect
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButton
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.melberix.toolssdk.model.dsbridge.python.GetWorkStatus
import com.melberix.toolssdk.model.dsbridge.python.SetSidebarTaskContent
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener
import com.melberix.utils.util.CuScreenUtils
import org.json.JSONObject

@Suppress("TooManyFunctions")
class CppToolsHelper : DefaultLifecycleObserver, IToolsMediaApi {

    /**
     * Bound to the main looper, so every posted callback, and the check timeout, runs on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    val handler: Handler get() = mainHandler
    private var cppToolsManager: WoodToolsManager? = null
    /**
     * Set to true only by the load-finished post in sessionListener, and set back to false only by
     * init and destroy. A later load or reload leaves it true.
     */
    var isLoadComplete = false
        private set
    /**
     * Set by loadWork and replaced by the id of each accepted save, so a later share or reload
     * uses the newest id.
     */
    var workId: String? = null
        private set
    private var workUrl: String? = null
    private var courseUrl: String? = null
    private var mediaCallback: ToolsSdkMediaCallback? = null
    private var toolsCallback: ToolsCallback? = null

    private var toolsWorkType: CMToolsWorkType? = null

    val toolManager: WoodToolsManager?
        get() = cppToolsManager

    fun init(
        context: Context,
        container: ViewGroup?,
        safeAreaTopBarHeight: Boolean,
        toolsCallback: ToolsCallback?
    ): CppToolsHelper {
        // Tracing starts before the early return, so a repeat init call starts tracing again even
        // though it builds nothing.
        PerformanceTracker.startTracing()

        // Keeps one manager per helper. A second call keeps the first container and callback until
        // destroy clears the manager.
        if (cppToolsManager != null) return this

        this.toolsCallback = toolsCallback
        isLoadComplete = false

        val token = MelbeRixHelper.getAccountToken()
        val userId = MelbeRixHelper.getUserId()
        val nickname = MelbeRixHelper.getCachedUserInfo()?.nickname
        // The container must not be null, because the !! throws a NullPointerException before any
        // manager is built.
        cppToolsManager = WoodToolsManager.Builder()
            .setContext(context)
            .setExternalContainerView(container!!, "CPP")
            .setUserData(UserData(token, userId, nickname))
            .setToolsData(ToolsData("CPP"))
            .setCookie(CppCookieData(token, ".edu-platform.example"))
            .setSessionListener(sessionListener)
            .setOrientationListener(orientationListener)
            .enableSafeAreaTopBarHeight(safeAreaTopBarHeight)
            .build()

        // Applies a media callback that setCallStateListener stored before the manager existed.
        setCallStateListener(mediaCallback)

        // When the web view's renderer goes away, the listener logs the stored ids and loads the
        // same work again.
        cppToolsManager?.setRenderGoneListener {
            CMLog.createCustomLog()
                .addIndex("workId", workId)
                .addIndex("workUrl", workUrl)
                .addIndex("courseUrl", courseUrl)
                .commitLogAndException("CppToolsHelper", "renderGoneListenerInvoke")
            // Reads the fields that the last loadWork stored, so loadWork must set them before the
            // tool can fail.
            loadWork(workId, workUrl, courseUrl)
        }
        return this
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        cppToolsManager?.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * All three arguments default to null, and each call overwrites the stored workId, workUrl and
     * courseUrl, including with null.
     */
    fun loadWork(
        workId: String? = null,
        workUrl: String? = null,
        courseUrl: String? = null
    ) {
        // Stored before loading so the render-gone reload and the tracing logs in sessionListener
        // see the same values.
        this.workId = workId
        this.workUrl = workUrl
        this.courseUrl = courseUrl
        val typeStr = getToolsTypeStr(toolsWorkType)
        CMLog.createCustomLog()
            .addIndex("workId", workId)
            .addIndex("workUrl", workUrl)
            .addIndex("courseUrl", courseUrl)
            .commitLogAndException(typeStr, "加载${typeStr}作品")
        toolManager?.loadUrl(
            workId = workId,
            workCourse = courseUrl,
            workUrl = workUrl
        )
    }

    /**
     * Holds a single pending reload callback. A newer reloadWork replaces it, and the replaced
     * callback is never invoked.
     */
    private var resetCallback: ((Boolean) -> Unit)? = null
    fun reloadWork(
        courseUrl: String?,
        loadCallback: (isSuccess: Boolean) -> Unit
    ) {
        val typeStr = getToolsTypeStr(toolsWorkType)
        CMLog.createCustomLog()
            .addIndex("courseUrl", courseUrl)
            .commitLogAndException(typeStr, "重新加载")
        // A null courseUrl only logs, and loadCallback is never called in that case.
        if (courseUrl != null) {
            resetCallback = loadCallback
            // The course url is passed as workUrl. The result comes back through onResetResult
            // from the load-finished or load-failed listener.
            toolManager?.loadUrl(workUrl = courseUrl)
        }
    }

    /**
     * Runs at most once per stored callback because it clears the callback. It also runs after
     * plain loadWork loads, where it finds nothing stored unless a reload is pending.
     */
    fun onResetResult(isSuccess: Boolean) {
        resetCallback?.invoke(isSuccess)
        resetCallback = null
    }


    companion object

    /**
     * Gives null right away until the tool has finished loading. A result counts only when work_id
     * parses to an Int above zero: "123" is accepted and becomes workId, while "0", "abc" or null
     * give null. A failure also gives null.
     */
    fun saveWork(initWorkConfig: String?, callback: ((SaveWorkResult?) -> Unit)?) {
        if (!isLoadComplete) {
            callback?.invoke(null)
            return
        }
        // The tool saves under the work it holds; the init config names the save.
        toolManager?.saveWork(
            workId,
            initWorkConfig,
            { result: SaveWorkResult? ->
                // 只有作品id有效时才算保存成功
                result?.takeIf { (it.work_id?.toIntOrNull() ?: 0) > 0 }
                    ?.let {
                        // Adopting the returned id means the next save or share uses the id the
                        // tool just created.
                        workId = it.work_id
                        callback?.invoke(it)
                    }
                    ?: callback?.invoke(null)
            },
            { _, _ -> callback?.invoke(null) }
        )
    }

    /**
     * Shares only after saveWork accepts a result, using that result's work_id. The callback gets
     * the save result on share success and null when either step fails.
     */
    fun shareWork(initWorkConfig: String?, callback: ((SaveWorkResult?) -> Unit)?) {
        saveWork(
            initWorkConfig
        ) { result ->
            if (result != null) {
                cppToolsManager?.shareWork(
                    result.work_id,
                    8,
                    { callback?.invoke(result) },
                    { _, _ -> callback?.invoke(null) }
                )
            } else {
                callback?.invoke(null)
            }
        }
    }

    /**
     * The tool reports the button in dp. Right and bottom come from adding w and h before
     * conversion, for example x 10 and w 20 give right = dp2px(30). A null rect or a failure never
     * calls resultCallback.
     */
    fun getButtonLocation(type: CMButtonType, resultCallback: ((Rect) -> Unit)) {
        toolManager?.getSidebarButtonRect(
            getTargetId(type),
            { rect ->
                if (rect != null) {
                    resultCallback.invoke(
                        Rect(
                            CuScreenUtils.dp2px(rect.x),
                            CuScreenUtils.dp2px(rect.y),
                            CuScreenUtils.dp2px(rect.x + rect.w),
                            CuScreenUtils.dp2px(rect.y + rect.h)
                        )
                    )
                }
            },
            { _, _ -> }
        )
    }

    /**
     * The when is exhaustive, so adding a CMButtonType value needs a branch here. The COMPLETE,
     * VIEW_BACK and TIPS ids match the ones setLeftBar registers and processButtonEvent
     * dispatches.
     */
    fun getTargetId(type: CMButtonType): String {
        return when (type) {
            CMButtonType.COMPLETE -> "button_complete" // 完成按钮
            CMButtonType.VIEW_BACK -> "button_view_back" // 查看回顾按钮
            CMButtonType.TIPS -> "button_tips" // 学习提示按钮
            CMButtonType.RUN -> "RunnerBtn" // 运行按钮
            CMButtonType.STAGE_ON -> "OpenBlocksMode" // 开启舞台按钮
            CMButtonType.STAGE_OFF -> "CloseBlocksMode" // 关闭舞台按钮
            CMButtonType.NEW_KN_TASK_TIP -> "NewWorkModeTag" // New标签
            CMButtonType.HELP -> "button_tool_help" // 提示按钮
            CMButtonType.TASKS -> "button_tool_task" // 任务按钮
            CMButtonType.PYTHON_PLAY -> "button_tool_play" // 播放按钮
            CMButtonType.CPP_PLAY -> "RUNNER"// 运行按钮
        }
    }

    /**
     * Kept so toolLoadDidFinish can apply the bar when setLeftBar ran before loading finished.
     */
    private var leftItems: List<SidebarButton>? = null
    private var leftBarCallback: ((id: Int, name: String) -> Unit)? = null

    /**
     * Buttons are added in a fixed order (exit, return, complete, view back, tips), and each
     * disabled flag leaves its button out.
     */
    fun setLeftBar(
        showExit: Boolean,
        showReturn: Boolean,
        showComplete: Boolean,
        showViewBack: Boolean,
        showTips: Boolean,
        leftBarCallback: ((id: Int, name: String) -> Unit)?
    ): CppToolsHelper {
        val list = mutableListOf<SidebarButton>()
        if (showExit) list.add(
            SidebarButton(
                "https://static.edu-platform.example/444/1692878888919ic_more@3x.png",
                "button_exit", "button_exit"
            )
        )
        if (showReturn) list.add(
            SidebarButton(
                "https://static.edu-platform.example/444/1692878888919ic_more@3x.png",
                "button_return", "button_return"
            )
        )
        if (showComplete) list.add(
            SidebarButton(
                "https://static.edu-platform.example/444/1735889681594ic_complete.png",
                "button_complete", "button_complete"
            )
        )
        if (showViewBack) list.add(
            SidebarButton(
                "https://static.edu-platform.example/444/1735889683462ic_play.png",
                "button_view_back", "button_view_back"
            )
        )
        if (showTips) list.add(
            SidebarButton(
                "https://static.edu-platform.example/444/1735889683727ic_tips.png",
                "button_tips", "button_tips"
            )
        )

        // Each call replaces the stored list and callback, so the newest call wins on the next
        // load.
        this.leftItems = list
        this.leftBarCallback = leftBarCallback

        // Before loading finishes the list is only stored. The load-finished post in
        // sessionListener sends it later.
        if (isLoadComplete) {
            setToolsLeftBar(list, leftBarCallback)
        }
        return this
    }

    /**
     * Success reaches leftBarCallback as (0, ""), and a failure passes the tool's code with a null
     * message turned into "".
     */
    fun setToolsLeftBar(
        list: List<SidebarButton>,
        leftBarCallback: ((id: Int, name: String) -> Unit)?
    ) {
        toolManager?.setSidebarButtons(
            buttons = list,
            { leftBarCallback?.invoke(0, "") },
            { code, message -> leftBarCallback?.invoke(code, message ?: "") }
        )
    }

    private var buttonCallback: ButtonCallback? = null

    fun setButtonCallback(buttonCallback: ButtonCallback?): CppToolsHelper {
        this.buttonCallback = buttonCallback
        return this
    }

    /**
     * The id comes from the event's value map. Ids with no branch, and a null value map, do
     * nothing.
     */
    fun processButtonEvent(event: ToolsEvent) {
        val id = event.value?.get("id")
        when {
            id == "button_exit" -> buttonCallback?.onExit()
            id == "button_return" -> buttonCallback?.onReturn()
            id == "button_complete" -> buttonCallback?.onComplete()
            id == "button_view_back" -> buttonCallback?.onViewBack()
            id == "button_tips" -> buttonCallback?.onTips()
            // The tool's help button and the left-bar tips button both lead to onTips.
            id == "button_tool_help" -> buttonCallback?.onTips()
        }
    }

    /**
     * 设置对学伴检测结果的评判规则。
     *
     * @param regExpRule 对学伴检测结果的评判规则，用于匹配特定条件。
     */
    fun setRegExpRule(regExpRule: String?) {
        // A null rule is sent as an empty string under the same key, and the tool's success or
        // failure result is ignored.
        setConfigurations(
            mapOf("regExpConfigJson" to (regExpRule ?: "")),
            {},
            { _, _ -> }
        )
    }

    /**
     * 设置课程相关信息。
     */
    fun setCourseInfo(courseInfo: HashMap<String, String>) {
        // Only these ten keys are sent. Missing keys become empty strings, and any other key in
        // courseInfo is dropped.
        val courseInfoJson = JSONObject(
            mapOf(
                "package_id" to (courseInfo["package_id"] ?: ""),//所属的课程包id
                "package_name" to (courseInfo["package_name"] ?: ""),//所属的课程包名称
                "term_id" to (courseInfo["term_id"] ?: ""),
                "term_name" to (courseInfo["term_name"] ?: ""),
                "course_id" to (courseInfo["course_id"] ?: ""),
                "course_name" to (courseInfo["course_name"] ?: ""),
                "link_id" to (courseInfo["link_id"] ?: ""),
                "link_name" to (courseInfo["link_name"] ?: ""),
                "step_id" to (courseInfo["step_id"] ?: ""),//所属stepId
                "step_name" to (courseInfo["step_name"] ?: ""), //所属step名称
            )
        )
        setConfigurations(
            mapOf("courseInfo" to courseInfoJson),
            {},
            { _, _ -> }
        )
    }

    /**
     * Milliseconds, filled by refreshAIMatchTimeLimit. It stays null until that call succeeds
     * after loading, and destroy resets it.
     */
    private var aiMatchTimeLimitMs: Long? = null

    fun checkRegexpResult(
        regExpEnabled: Boolean,
        regExpFlag: Boolean,
        callback: (CppExecuteRegExpRspData?) -> Unit
    ) {
        val limit = aiMatchTimeLimitMs
        // A missing or non-positive limit, for example before the load-finished refresh has
        // returned, answers null without asking the tool.
        if (limit == null || limit <= 0) {
            CMLog.createCustomLog()
                .commitLogAndException(getToolsTypeStr(toolsWorkType), "学伴检测没有超时时长")
            callback.invoke(null)
            return
        }
        startExecuteRegExp(regExpEnabled, regExpFlag, limit, callback)
    }

    private var timeoutRunnable: TimeoutRunnable? = null
    /**
     * Runs one timed check. The timeout, success and fail paths race, and only the first path that
     * still finds this call's runnable waiting invokes callback. Every other path only logs, so
     * callback fires at most once.
     */
    fun startExecuteRegExp(
        regExpEnabled: Boolean,
        regExpFlag: Boolean,
        timeMs: Long,
        callback: (CppExecuteRegExpRspData?) -> Unit
    ) {
        // Cancels an earlier pending check, so its late result fails the isWaiting test and is
        // only logged.
        removeTimeoutRunnable()
        val time = System.currentTimeMillis()
        // The runnable is tagged with this call's start time, which isWaiting is later checked
        // against.
        val runnable = TimeoutRunnable(time) {
            val typeStr = getToolsTypeStr(toolsWorkType)
            CMLog.createCustomLog().commitLogAndException(typeStr, "学伴检测超时")
            callback.invoke(null)
            removeTimeoutRunnable()
        }
        // With a limit of 30000 ms, callback gets null 30 s later unless a result arrives first.
        handler.postDelayed(runnable, timeMs)
        timeoutRunnable = runnable

        // request_type is 1 when regExpFlag is set and 0 when it is not.
        val request = CppExecuteRegExpReqData(
            skip_allow = regExpEnabled,
            request_type = if (regExpFlag) 1 else 0
        )
        // Once removeTimeoutRunnable has nulled the field, timeoutRunnable?.isWaiting(time) ==
        // true is false, so late results only log.
        toolManager?.executeRegExp(
            request,
            success = {
                // 超时后返回的结果只记录不回调
                if (timeoutRunnable?.isWaiting(time) == true) {
                    removeTimeoutRunnable()
                    val typeStr = getToolsTypeStr(toolsWorkType)
                    CMLog.createCustomLog()
                        .addIndex("检测结果", GsonUtil.parseGson(it))
                        .commitLogAndException(typeStr, "学伴检测成功")
                    callback.invoke(it)
                } else {
                    val typeStr = getToolsTypeStr(toolsWorkType)
                    CMLog.createCustomLog()
                        .addIndex("检测结果", GsonUtil.parseGson(it))
                        .commitLogAndException(typeStr, "学伴检测成功时忽略")
                }
            },
            fail = { code, message ->
                if (timeoutRunnable?.isWaiting(time) == true) {
                    // A failure inside the time window still gives callback null, the same as a
                    // timeout.
                    removeTimeoutRunnable()
                    val typeStr = getToolsTypeStr(toolsWorkType)
                    CMLog.createCustomLog()
                        .addIndex("errorCode", code.toString())
                        .addIndex("message", message.toString())
                        .commitLogAndException(typeStr, "学伴检测失败")
                    callback.invoke(null)
                } else {
                    val typeStr = getToolsTypeStr(toolsWorkType)
                    CMLog.createCustomLog()
                        .addIndex("errorCode", code.toString())
                        .addIndex("message", message.toString())
                        .commitLogAndException(typeStr, "学伴检测失败时忽略")
                }
            }
        )
    }

    /**
     * Every configuration setter here goes through this call, so all of them do nothing while no
     * manager exists.
     */
    fun setConfigurations(
        option: Map<String, *>,
        successCall: () -> Unit,
        failCall: (code: Int, message: String?) -> Unit,
    ) {
        toolManager?.setConfigurations(option, successCall, failCall)
    }

    private var workName: String? = null

    /**
     * Registered as a lifecycle observer, the helper forwards the owner's stop to the tool.
     */
    override fun onStop(owner: LifecycleOwner) {
        toolManager?.onStop()
    }


    /**
     * Both states are pushed on each call, even when only one of them changed.
     */
    fun onCallStateChange(isMicrophoneOn: Boolean, isCameraOn: Boolean) {
        toolManager?.notifyMicrophoneStateChange(isMicrophoneOn)
        toolManager?.notifyCameraStateChange(isCameraOn)
    }

    /**
     * The callback is stored as well as applied, so init can apply it to a manager built later. A
     * null mediaCallback passes null to both setters.
     */
    fun setCallStateListener(mediaCallback: ToolsSdkMediaCallback?) {
        this.mediaCallback = mediaCallback
        toolManager?.setMicrophoneStateCallback(mediaCallback?.microphoneStateCallback)
        toolManager?.setCameraStateCallback(this.mediaCallback?.cameraStateCallback)
    }

    /**
     * Clearing cppToolsManager lets the next init build a new manager, and the pending check
     * timeout is cancelled.
     */
    fun destroy() {
        // Wrapped so an exception from the tool's destroy does not stop the state below from being
        // cleared.
        kotlin.runCatching {
            toolManager?.destroy()
            cppToolsManager = null
        }
        // Done outside the runCatching so the timer is removed even when the manager's destroy
        // throws.
        removeTimeoutRunnable()
        workName = null
        workId = null
        workUrl = null
        courseUrl = null
        isLoadComplete = false
        toolsWebView = null// 用于复位舞台用
        leftItems = null
        leftBarCallback = null
        buttonCallback = null
        toolsCallback = null
        aiMatchTimeLimitMs = null
        mediaCallback = null
    }

    /**
     * Unposts the timer and clears it. The field is nulled even if that throws, which makes
     * pending results take the logging-only branch.
     */
    fun removeTimeoutRunnable() {
        kotlin.runCatching {
            timeoutRunnable?.let { handler.removeCallbacks(it) }
            timeoutRunnable?.clear()
        }
        timeoutRunnable = null
    }

    private var toolsWebView: WoodWebView? = null

    /**
     * Delegates to CppToolMessageUtil with the stored web view field.
     */
    fun runStage(show: Boolean) {
        CppToolMessageUtil.runStage(toolsWebView, show)
    }

    /**
     * 获取学伴检测超时时间
     */
    fun refreshAIMatchTimeLimit(callback: ((timeMs: Long?) -> Unit)?) {
        // The tool reports seconds, and the value is turned into milliseconds, for example 30
        // becomes 30000.
        toolManager?.getAiMatchTimeLimit(
            null
        ) { result: CppWebReturnResult ->
            val limit = result.takeIf { it.isSuccess() }?.timeLimitField
            if (limit != null) {
                aiMatchTimeLimitMs = limit.toLong() * 1000
                callback?.invoke(aiMatchTimeLimitMs)
            } else {
                // A failed or empty result logs and gives null. The earlier stored limit, if any,
                // is kept.
                CMLog.createCustomLog()
                    .addIndex("message", GsonUtil.parseGson(result))
                    .commitLogAndException(getToolsTypeStr(toolsWorkType), "getAIMatchTimeLimit失败")
                callback?.invoke(null)
            }
        }
    }

    /**
     * The tool returns dp, converted here to px. A null rect gives 0 for all four values.
     */
    fun getSidebarImPosition(
        resultCallback: ((
            x: Int,
            y: Int,
            width: Int,
            height: Int
        ) -> Unit), //满足要求：x ， y ,width, height
        failCall: ((code: Int, message: String?) -> Unit)
    ) {
        // With no manager, failCall runs at once with code 0.
        if (toolManager != null) {
            toolManager?.getSidebarImPosition(
                success = { rect: IMSidebarButtonRect? ->
                    // sdk提供是dp单位，此处统一dp转px
                    val x = if (rect != null) CuScreenUtils.dp2px(rect.x) else 0
                    val y = if (rect != null) CuScreenUtils.dp2px(rect.y) else 0
                    val width = if (rect != null) CuScreenUtils.dp2px(rect.width) else 0
                    val height = if (rect != null) CuScreenUtils.dp2px(rect.height) else 0
                    handler.post {
                        // Success is posted to the main thread, while failCall runs on whatever
                        // thread the tool reports on.
                        resultCallback.invoke(x, y, width, height)
                    }
                    CMLog.createCustomLog()
                        .commitLogAndException(
                            "CppToolsHelper#getSidebarImPosition",
                            "获取IM入口位置: x:${x}, y:${y}, width:${width}, height:${height}"
                        )
                },
                fail = { code, message -> failCall.invoke(code, message) }
            )
        } else {
            failCall.invoke(0, "获取IM入口位置失败 cppToolsManager is null")
        }
    }

    fun checkWorkStatus(callback: ((GetWorkStatus?) -> Unit)?) {
        toolManager?.getWorkStatus { callback?.invoke(it) }
    }

    /**
     * A null status or a played flag that is not true counts as false.
     */
    fun checkRunResult(callback: ((Boolean) -> Unit)) {
        checkWorkStatus { callback.invoke(it?.played == true) }
    }

    /**
     * A null status counts as unchanged.
     */
    fun checkIsChanged(callback: ((Boolean) -> Unit)) {
        checkWorkStatus { callback.invoke(it?.changed == true) }
    }

    /**
     * Both reset calls ignore the tool's success and failure callbacks.
     */
    fun resetWorkStatus() {
        toolManager?.resetWorkStatus({}, { _, _ -> })
    }

    fun resetSidebarTaskStatus() {
        toolManager?.resetSidebarTaskStatus({}, { _, _ -> })
    }

    /**
     * Sends the flag as a one-key configuration and ignores the result.
     */
    fun setTaskVisible(visible: Boolean) {
        setConfigurations(
            option = hashMapOf(
                "sidebarButtonTaskVisible" to visible
            ),
            successCall = {},
            failCall = { _, _ -> }
        )
    }

    fun setPromptVisible(visible: Boolean) {
        setConfigurations(
            option = hashMapOf(
                "sidebarButtonHelpVisible" to visible
            ),
            successCall = {},
            failCall = { _, _ -> }
        )
    }

    fun setTaskContent(activityId: Boolean, detail: StepTaskDetail) {
        toolManager?.setSidebarTaskContent(
            setSidebarTaskContent = SetSidebarTaskContent(activityId, detail),
            success = {},
            fail = { _, _ -> }
        )
    }

    override fun stopSidebarTaskMedia() {
        toolManager?.stopSidebarTaskMedia({}, { _, _ -> })
    }

    /**
     * Expanded only when the task button's state equals 1f. A null status or a missing manager
     * gives false.
     */
    fun getPermanentTaskExpanded(result: ((Boolean) -> Unit)?) {
        if (toolManager != null) {
            toolManager?.getSidebarButtonStatus(
                id = "button_tool_task",
                restData = { result?.invoke(it?.state == 1f) }
            )
        } else {
            result?.invoke(false)
        }
    }

    fun stopWork() {
        toolManager?.stopWork({}, { _, _ -> })
    }

    fun getToolsTypeStr(type: CMToolsWorkType?): String {
        return "Tart"
    }

    /**
     * Calls are accepted only when more than duration ms have passed since the last accepted one,
     * and the strict check means a call exactly duration ms later is dropped. With the default of
     * 1000 and an accepted call at 1000, a call at 2000 is dropped and one at 2001 runs. The
     * timestamp starts at 0, so the first call always runs.
     */
    fun debounce(duration: Long = 1000, action: () -> Unit) {
        val now = System.currentTimeMillis()
        if (now - lestDebounceTime > duration) {
            lestDebounceTime = now
            action.invoke()
        }
    }

    /**
     * Tool callbacks can arrive off the main thread, so each branch posts its state changes and
     * app callbacks through handler.
     */
    private val sessionListener = object : CMToolSessionListener {

        override fun toolLoadDidStart() {
        }

        // Only sidebar clicks are debounced before dispatch. Every event, including a dropped
        // click, still reaches toolsCallback.sessionEvent.
        override fun toolSessionEvent(event: ToolsEvent) {
            handler.post {
                if (event.name == ConstCppEvent.SIDEBAR_BUTTON_CLICK) {
                    debounce {
                        processButtonEvent(event)
                    }
                }
                toolsCallback?.sessionEvent(event)
            }
        }

        // Tracing is stopped on the calling thread, before the main-thread post runs.
        override fun toolLoadDidFinish() {
            PerformanceTracker.stopTracing(
                getToolsTypeStr(toolsWorkType),
                true,
                workId = workId,
                workUrl = workUrl,
                courseUrl = courseUrl
            )
            handler.post {
                // Setting this first lets the code that follows in this post, and later saves and
                // checks, see the tool as loaded.
                isLoadComplete = true
                // 工具加载完成后可以设置侧边栏按钮
                leftItems?.also { setToolsLeftBar(it, leftBarCallback) }
                toolsCallback?.loadSuccess()
                refreshAIMatchTimeLimit { }
            }
            // Called directly rather than posted, so a reload callback can run before
            // isLoadComplete is set.
            onResetResult(true)
        }

        // Tracing records the error, the stored ids and the exception message.
        override fun toolLoadDidFail(error: IResult<ToolsError>, e: Exception?) {
            PerformanceTracker.stopTracing(
                getToolsTypeStr(toolsWorkType),
                false,
                GsonUtil.parseGson(error),
                workId,
                workUrl,
                courseUrl,
                exceptionMsg = e?.message
            )
            handler.post {
                // Failures after a successful load, such as a failed reload, skip loadFail because
                // isLoadComplete stays true. They are still reported to a pending reload callback.
                if (isLoadComplete == false) {
                    toolsCallback?.loadFail(
                        errCode = error.status,
                        errMsg = error.toString()
                    )
                }
            }
            onResetResult(false)
        }
    }

    /**
     * The timestamp of the last accepted debounce action, shared by every caller of debounce.
     */
    private var lestDebounceTime = 0L

    private val orientationListener = object : CMToolsOrientationChangeListener {
        override fun changeOrientation(option: DeviceOption?): Boolean {
            // A null option returns false and posts nothing. Otherwise the app is told whether
            // orientation equals 0, and true is returned.
            return if (option != null) {
                handler.post {
                    toolsCallback?.changeOrientation(option.orientation == 0)
                }
                true
            } else {
                false
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
