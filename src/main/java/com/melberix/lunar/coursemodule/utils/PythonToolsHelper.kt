/*
 * Wraps a WoodToolsManager that runs a Python coding tool inside a given container view, and
 * exposes its loading, saving, sidebar, editor-setting and media calls to the app. init must run
 * first. It builds the manager with the user token, cookie, upload interceptors and listeners, and
 * until then, or after destroy, most calls do nothing. loadWork starts a load, and the session
 * listener's finish callback sets isLoadComplete on the main thread, applies any stored left-bar
 * items and reports success to ToolsCallback. saveWork and setLeftBar read that flag. Sidebar
 * clicks return as session events that are debounced and routed to ButtonCallback.
 */
package com.melberix.lunar.coursemodule.utils

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.util.PlatformConfig
import cn.melberix.android.account.util.PreferencesUtil
import cn.melberix.android.account.util.TimeUtil

import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.course.StepTaskDetail
import com.melberix.lunar.coursemodule.utils.keyboard.IToolsKeyBoardApi
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.retro2.interceptor.CookieInterceptor
import com.melberix.lunar.retro2.interceptor.HostInterceptor
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.retry.interceptor.NetRetryInterceptor
import com.melberix.toolssdk.cpp.consts.ConstCppEvent
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.evolving.android.kotlin.dto.callwebresult.WorkSnapshotData
import com.melberix.toolssdk.model.dsbridge.CppCookieData
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpReqData
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarWidth
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.melberix.toolssdk.model.dsbridge.python.GetWorkStatus
import com.melberix.toolssdk.model.dsbridge.python.SetSidebarTaskContent
import com.melberix.toolssdk.utils.CTWorkUtils
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.melberix.utils.util.isPadDevice

import okhttp3.Interceptor
import okhttp3.internal.toLongOrDefault

import org.json.JSONObject

/**
 * Works as the keyboard and media API for the tool and as a lifecycle observer, though only the
 * lifecycle stop event is forwarded to the manager.
 */
class PythonToolsHelper : IToolsKeyBoardApi, IToolsMediaApi, DefaultLifecycleObserver {
    private var mediaCallback: ToolsSdkMediaCallback? = null

    /**
     * Null before init and after a completed destroy. While it is non-null, a further init returns
     * at once without rebuilding.
     */
    private var pythonToolsManager: WoodToolsManager? = null

    companion object

    /**
     * If a manager already exists, it returns this unchanged, so a second call's toolsCallback and
     * other arguments are ignored. Otherwise it resets isLoadComplete, logs a blank token if there
     * is one, and builds the manager. The user agent has a pad variant chosen by
     * context.isPadDevice(). The cookie carries the same token as UserData.
     */
    fun init(
        context: Context,
        toolsWebView: ViewGroup,
        isCourse: Boolean,
        enableSafeAreaTopBarHeight: Boolean,
        toolsCallback: ToolsCallback?
    ): PythonToolsHelper {
        PerformanceTracker.startTracing()
        if (pythonToolsManager != null) {
            return this
        }
        this.toolsCallback = toolsCallback
        isLoadComplete = false

        val token = MelbeRixHelper.getAccountToken()
        uploadTokenLog()
        val userId = MelbeRixHelper.getUserId()
        val user = MelbeRixAccount.getCachedUserInfo()
        val userName = user?.nickname
        pythonToolsManager = WoodToolsManager.Builder()
            .setContext(context)
            .setEnterFrom(if (isCourse) CTWorkUtils.WORK_ENTER_FROM_COURSE else CTWorkUtils.WORK_ENTER_FROM_FREE)
            .setExternalContainerView(toolsWebView, getToolsType())
            .setUserData(UserData(token = token, userId = userId, username = userName))
            .setToolsData(ToolsData(getToolsType()))
            .setCookie(CppCookieData(token, ".edu-platform.example"))
            .setSessionListener(sessionListener)
            .setOrientationListener(orientationListener)
            .enableSafeAreaTopBarHeight(enableSafeAreaTopBarHeight)
            .bindUserAgentPython(
                if (context.isPadDevice()) {
                    "Mobile_Lunar_Pad/5.1.7 lunar2-turtle"
                } else {
                    "Mobile_Lunar/5.1.7 lunar2-turtle"
                }
            )
            //加入拦截器
            .setUploadConfigPython(
                listOf<Interceptor>(
                    CookieInterceptor(MainApplication.configVO.env),
                    HostInterceptor(MainApplication.configVO.env),
                    NetRetryInterceptor()
                ),
                "YOUR_UPLOAD_APP_ID",
                "https://open-service.edu-platform.example"
            )
            .setCameraPrepareListener { prepareUseCameraCallback?.invoke(it) ?: it.invoke(true) }
            .setCameraCloseCallback { completeUseCameraCallback?.invoke() }
            .build()
        // The container tag is the context's hashCode as a decimal string; for example, hash
        // 123456 gives "123456".
        val hash = context.hashCode().toString()
        pythonToolsManager?.setActivityContainerTag(hash)
        PreloadEditorHelper.debugLog("初始化Python工具：$hash")
        // Only the contains flag is forwarded; viewId is dropped.
        pythonToolsManager?.setViewHierarchyChangeListener { isContains, viewId ->
            viewHierarchyChangeCallback?.invoke(isContains)
        }
        // Registers a media listener given through setCallStateListener before init, which could
        // not reach the manager until now.
        setCallStateListener(mediaCallback)
        // After the tool's renderer is gone, it logs and reloads with the current workContent.
        // Once setContent has succeeded, workContent is null, so this reload takes the
        // workId/workUrl branch of loadWork.
        pythonToolsManager?.setRenderGoneListener {
            CMLog.createCustomLog()
                .addIndex("workId", workId)
                .addIndex("workUrl", workUrl)
                .commitLogAndException("PythonToolsHelper", "renderGoneListenerInvoke")
            loadWork(workContent)

        }
        return this
    }

    /**
     * Runs only diagnostics. When the account token is null or blank, it commits two logs, and the
     * "record" index is "true" if a non-empty token_value preference is stored. runCatching stops
     * any exception from escaping into init.
     */
    fun uploadTokenLog() {
        runCatching {
            val token = MelbeRixAccount.getAccountToken()
            if (token.isNullOrBlank()) {
                CMLog.createCustomLog()
                    .addIndex("workId", workId)
                    .addIndex("workUrl", workUrl)
                    .commitLogAndException("PythonToolsHelper", "tokenIsEmpty")
                CMLog.createCustomLog()
                    .addIndex("currentTime", TimeUtil.getCurrentTime().toString())
                    .addIndex("userInfo", PlatformConfig.getUserInfo()?.toString())
                    .addIndex("isTokenPassed", PlatformConfig.isTokenPassed().toString())
                    .addIndex("record", PreferencesUtil.getString(MainApplication.context, "token_value", null).isNullOrEmpty().not().toString())
                    .commitLogAndException("PythonToolsHelper", "tokenEmptyInfo")
            }
        }

    }


    /**
     * Each callback that touches state or ToolsCallback first posts to the main-looper handler, so
     * isLoadComplete and the callbacks are only changed and invoked on the main thread.
     */
    private val sessionListener = object : CMToolSessionListener {

        override fun toolLoadDidStart() {
        }

        // This is the only place that sets isLoadComplete to true. Left-bar items stored by an
        // earlier setLeftBar are sent here, before loadSuccess is reported.
        override fun toolLoadDidFinish() {
            PerformanceTracker.stopTracing(getToolsTypeStr(toolsWorkType), true, workId = workId, workUrl = workUrl)
            getHandler().post {
                isLoadComplete = true
                leftItems?.let { setToolsLeftBar(it, leftBarCallback) }
                toolsCallback?.loadSuccess()
            }
        }


        // Tracing records the failure in every case, but loadFail is reported only while the load
        // has not yet completed; a failure after a finished load reaches no callback.
        override fun toolLoadDidFail(arg: IResult<ToolsError>, exception: Exception?) {
            PerformanceTracker.stopTracing(getToolsTypeStr(toolsWorkType), false, GsonUtil.parseGson(arg), workId, workUrl, exceptionMsg = exception?.message)
            getHandler().post {
                if (!isLoadComplete) {
                    toolsCallback?.loadFail(arg.status, arg.toString())
                }
            }
        }

        // Sidebar clicks pass through the shared 1000 ms debounce before dispatch, yet every
        // event, clicks included, is still forwarded to sessionEvent.
        override fun toolSessionEvent(arg: ToolsEvent) {
            getHandler().post {
                if (arg.name == ConstCppEvent.SIDEBAR_BUTTON_CLICK) {
                    debounce {
                        processButtonEvent(arg)
                    }
                }
                toolsCallback?.sessionEvent(arg)
            }
        }
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pythonToolsManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Handler on the main looper, returned by getHandler and used by both listeners.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val orientationListener = object : CMToolsOrientationChangeListener {
        // A null option returns false. Otherwise it returns true at once, and the posted callback
        // later receives true when orientation is 0 and false for any other value.
        override fun changeOrientation(arg: DeviceOption?): Boolean {
            if (arg == null) {
                return false
            }
            getHandler().post {
                toolsCallback?.changeOrientation(
                    arg.orientation == 0
                )
            }
            return true
        }
    }

    /**
     * Stores the content for setContent and render-gone reloads, and clears isLoadComplete until
     * the next finish callback. With content, the tool loads empty. Without it, the id is passed
     * only if hasWorkId() holds, so a workId of "0" or "abc" is sent as null next to workUrl.
     */
    fun loadWork(content: String?) {
        workContent = content
        val toolsType = getToolsTypeStr(toolsWorkType)
        CMLog.createCustomLog()
            .addIndex("workId", workId)
            .addIndex("workUrl", workUrl)
            .addIndex("workContent", workContent)
            .commitLogAndException(toolsType, "加载${toolsType}作品")
        isLoadComplete = false
        if (hasContent()) {
            pythonToolsManager?.loadUrl()
        } else {
            pythonToolsManager?.loadUrl(workId = if (hasWorkId()) workId else null, workUrl = workUrl)
        }
    }

    // "{}" is an empty work and counts as no content
    fun hasContent(): Boolean = !workContent.isNullOrEmpty() && workContent != "{}"


    /**
     * Does nothing while workContent is null. On success it clears workContent and calls
     * loadSuccess whatever isSuccess() returns. On failure the content is kept and a null message
     * becomes "".
     */
    fun setContent() {
        workContent?.let {
            pythonToolsManager?.apply {
                setWork(it, { cppWebReturnResult ->
                    CMLog.createCustomLog()
                        .addIndex("success", cppWebReturnResult.isSuccess().toString())
                        .addIndex("content", workContent)
                        .commitLogAndException(getToolsTypeStr(toolsWorkType), "setContent")
                    workContent = null
                    toolsCallback?.loadSuccess()
                }, { status, msg -> toolsCallback?.loadFail(status, msg ?: "") })
            }
        }
    }


    /**
     * Reloads by URL only. When workUrl is null, nothing is requested and loadCallback is never
     * called.
     */
    fun reloadWork(loadCallback: (Boolean) -> Unit) {
        CMLog.createCustomLog()
            .addIndex("workUrl", workUrl)
            .commitLogAndException(getToolsTypeStr(toolsWorkType), "重新加载")


        workUrl?.apply {
            pythonToolsManager?.reloadWork(
                workId = null, workCourse = null, workUrl = this,
                success = { loadCallback(true) },
                fail = { _, _ -> loadCallback(false) }
            )
        }
    }

    // region 保存作品

    fun saveWork(
        version: String?,
        callback: ((result: SaveWorkResult?) -> Unit)?
    ) {
        // Before the load completes, the callback gets null at once and the tool is not asked to
        // save.
        if (!isLoadComplete) {
            callback?.invoke(null)
            return
        }
        // A workId of "0" is sent as null so the tool saves a new work. On success workId is
        // replaced by the returned id, which becomes null if the result or its id is null.
        // The tool names the save by its second argument; the version is sent there.
        pythonToolsManager?.saveWork(
            if (workId == "0") null else workId,
            version,
            { result: SaveWorkResult? ->
                workId = result?.work_id
                // workId is overwritten before the check below. For example, work_id "15" gives 15
                // > 0 and the result is delivered, while "0" or "abc" give 0 and the callback gets
                // null.
                CMLog.createCustomLog()
                    .addIndex("workId", result?.work_id)
                    .addIndex("workUrl", result?.work_url)
                    .addIndex("workContent", result?.work_name)
                    .commitLogAndException("Python", "保存Python作品")
                // only a result with a positive work id counts as saved
                result?.takeIf { (it.work_id?.toIntOrNull() ?: 0) > 0 }?.let { callback?.invoke(it) }
                    ?: callback?.invoke(null)
            },
            { _, _ -> callback?.invoke(null) }
        )
    }

    /**
     * Set by callers, replaced after each save, cleared by destroy, and written into every load,
     * save and render-gone log.
     */
    var workId: String? = null
    var workUrl: String? = null

    // endregion

    var isLoadComplete: Boolean = false
        /**
         * Only this class changes the flag: init, loadWork and destroy set it to false, and
         * toolLoadDidFinish sets it to true.
         */
        private set

    /**
     * Pending work JSON: set by loadWork, cleared by a successful setContent and by destroy.
     */
    private var workContent: String? = null


    /**
     * Non-numeric text becomes 0 through toLongOrDefault, so "42" is true, while null, "0", "-3"
     * and "abc" are false.
     */
    fun hasWorkId(): Boolean = (workId?.toLongOrDefault(0L) ?: 0L) > 0L

    /**
     * Builds the Rect from the corner and the size; x=10, y=20, w=30, h=40 gives Rect(10, 20, 40,
     * 60), with fractions cut by toInt. On a null rect or a failure, the callback is never called.
     */
    fun getButtonLocation(type: CMButtonType, callback: (Rect) -> Unit) {
        pythonToolsManager?.getSidebarButtonRect(getTargetId(type), { rect ->
            // The tool answers in dp-free page pixels: x, y, width and height.
            rect?.let { callback(Rect(it.x.toInt(), it.y.toInt(), (it.x + it.w).toInt(), (it.y + it.h).toInt())) }
        }, { _, _ -> })
    }

    /**
     * Because the when is used as an expression, any new CMButtonType value needs a branch here
     * before the code compiles.
     */
    fun getTargetId(type: CMButtonType): String {
        return when (type) {
            CMButtonType.COMPLETE -> "button_complete"
            CMButtonType.VIEW_BACK -> "button_view_back"
            CMButtonType.TIPS -> "button_tips"
            CMButtonType.HELP -> "button_tool_help"
            CMButtonType.TASKS -> "button_tool_task"
            CMButtonType.RUN -> "RunnerBtn"
            CMButtonType.STAGE_ON -> "OpenBlocksMode"
            CMButtonType.STAGE_OFF -> "CloseBlocksMode"
            CMButtonType.NEW_KN_TASK_TIP -> "NewWorkModeTag"
            CMButtonType.PYTHON_PLAY -> "button_tool_play"
            CMButtonType.CPP_PLAY -> "RUNNER"
        }
    }

    /**
     * Stored so toolLoadDidFinish can send the bar when setLeftBar is called before loading ends.
     */
    private var leftItems: List<JSONObject>? = null
    private var leftBarCallback: ((Int, String) -> Unit)? = null


    /**
     * Builds buttons in a fixed order: exit, return, complete, view back, tips. Each button's id
     * equals its title and matches the ids in processButtonEvent. With every flag false, an empty
     * list is stored and sent. Returns this for chaining.
     */
    fun setLeftBar(
        isExit: Boolean,
        isReturn: Boolean,
        isComplete:Boolean,
        isViewBack:Boolean,
        isTips:Boolean,
        buttonCallback: ((Int, String) -> Unit)?
    ): PythonToolsHelper {
        val items = mutableListOf<JSONObject>()
        if (isExit) {
            items.add(JSONObject()
                .put("id","button_exit")
                .put("title","button_exit")
                .put("icon","https://online-education.edu-platform.example/444/1728447903545ic_more.png")
            )
        }

        if (isReturn) {
            items.add(JSONObject()
                .put("id","button_return")
                .put("title","button_return")
                .put("icon","https://online-education.edu-platform.example/444/1728442901341equit.png")
            )
        }

        if (isComplete) {
            items.add(JSONObject()
                .put("id","button_complete")
                .put("title","button_complete")
                .put("icon","https://online-education.edu-platform.example/444/1728447902270ic_complete.png")
            )
        }

        if (isViewBack) {
            items.add(JSONObject()
                .put("id","button_view_back")
                .put("title","button_view_back")
                .put("icon","https://online-education.edu-platform.example/444/1728447903807ic_play.png")
            )
        }
        if (isTips) {
            items.add(JSONObject()
                .put("id","button_tips")
                    .put("title","button_tips")
                    .put("icon","https://online-education.edu-platform.example/444/1728447904125ic_tips.png")
                )

        }


        leftItems = items
        leftBarCallback = buttonCallback
        if (isLoadComplete) {
            setToolsLeftBar(items, buttonCallback)
        }
        return this
    }


    /**
     * Success reaches the callback as (0, ""), and failures pass the tool's code and message
     * through.
     */
    fun setToolsLeftBar(
        items: List<JSONObject>,
        callback: ((Int, String) -> Unit)?
    ) {
        val confMap = HashMap<String, Any>()
        confMap["sidebarButtons"] = items
        setConfigurations(confMap, { callback?.invoke(0, "") }, { code, msg -> callback?.invoke(code, msg) })
    }


    /**
     * button_tips and button_tool_help both call onTips. Any other id, or a missing value, is
     * ignored.
     */
    fun processButtonEvent(event: ToolsEvent) {
        when (event.value?.get("id")) {
            "button_exit" -> buttonCallback?.onExit()
            "button_return" -> buttonCallback?.onReturn()
            "button_complete" -> buttonCallback?.onComplete()
            "button_view_back" -> buttonCallback?.onViewBack()
            "button_tips" -> buttonCallback?.onTips()
            "button_tool_help" -> buttonCallback?.onTips()
            else -> null
        }
    }

    /**
     * Time of the last accepted call. The initial 0 lets the first call through.
     */
    private var lestDebounceTime = 0L
    /**
     * The timestamp moves only when the block runs, and the gap must exceed the interval strictly.
     * With taps at t, t+600 and t+1200, the first and third run and the second is dropped; a tap
     * at exactly t+1000 would also be dropped.
     */
    fun debounce(intervalMillis: Long = 1000, block: () -> Unit) {
        val now = System.currentTimeMillis()
        if (now - lestDebounceTime > intervalMillis) {
            lestDebounceTime = now
            block.invoke()
        }
    }

    private var buttonCallback: ButtonCallback? = null
    fun setButtonCallback(callback: ButtonCallback?): PythonToolsHelper {
        buttonCallback = callback
        return this
    }

    /**
     * A missing key becomes "". The success lambda is empty, so the callback hears only failures.
     */
    fun setCourseInfo(map: HashMap<String, String>, callback: ((Int, String) -> Unit)?) {
        val item = JSONObject(mapOf(
            "package_id" to (map["package_id"] ?: ""),
            "package_name" to (map["package_name"] ?: ""),
            "term_id" to (map["term_id"] ?: ""),
            "term_name" to (map["term_name"] ?: ""),
            "course_id" to (map["course_id"] ?: ""),
            "course_name" to (map["course_name"] ?: ""),
            "link_id" to (map["link_id"] ?: ""),
            "link_name" to (map["link_name"] ?: ""),
            "step_id" to (map["step_id"] ?: ""),
            "step_name" to (map["step_name"] ?: ""),
            "package_attribute" to (map["package_attribute"] ?: ""),
            "term_name" to (map["term_name"] ?: ""),
        ))
        val confMap = mapOf("courseInfo" to item)

        setConfigurations(confMap, {}, { code, msg -> callback?.invoke(code, msg) })
    }

    /**
     * isRun is sent as 1 or 0. A failure reaches the callback as null.
     */
    fun checkRegexpResult(isAssess: Boolean, isRun: Boolean, callback: ((data: CppExecuteRegExpRspData?) -> Unit)) {
        pythonToolsManager?.executeRegExp(CppExecuteRegExpReqData(isAssess, if (isRun) 1 else 0), { callback(it) }, { _, _ -> callback(null) })
    }

    fun getHandler(): Handler = mainHandler

    /**
     * Every configuration setter goes through here. When the manager is null, neither onSuccess
     * nor onFail runs.
     */
    fun setConfigurations(config: Map<String, Any>, onSuccess: () -> Unit, onFail: (Int, String) -> Unit) {
        pythonToolsManager?.setConfigurations(config, onSuccess, onFail)
    }

    fun getPythonToolsManager() = pythonToolsManager
    private var toolsCallback: ToolsCallback? = null


    private var completeUseCameraCallback: (() -> Unit)? = null
    /**
     * Receives the tool's grant callback and must invoke it with the decision, as the default in
     * init does with true.
     */
    private var prepareUseCameraCallback: (((Boolean) -> Unit) -> Unit)? = null

    private var viewHierarchyChangeCallback: ((Boolean) -> Unit)? = null
    private var toolsWorkType: CMToolsWorkType? = null

    private var workName: String? = null

    /**
     * The field reset below runs even if the manager's destroy throws inside runCatching. After a
     * completed destroy, init can build a new manager.
     */
    fun destroy(hash: String?) {
        runCatching {
            PreloadEditorHelper.debugLog("销毁Python工具：$hash")
            pythonToolsManager?.destroy(hash)

            pythonToolsManager = null
        }
        completeUseCameraCallback = null
        prepareUseCameraCallback = null
        viewHierarchyChangeCallback = null
        workName = null
        workId = null
        workUrl = null
        isLoadComplete = false
        leftItems = null
        leftBarCallback = null
        buttonCallback = null
        toolsCallback = null
        workContent = null
        mediaCallback = null
    }

    fun getAllSetting(callback: ((result: CppWebReturnResult) -> Unit)?) {
        // Failures are dropped, so the callback runs only on success.
        pythonToolsManager?.getConfigurations("settingsAll", { callback?.invoke(it) }, { _, _ -> })
    }
    //region 硬件键盘
    override fun getKeyboardType(callback: (data: String, isSuccess: Boolean) -> Unit) {
        // A null keyboardType is reported as "", together with the result's isSuccess().
        pythonToolsManager?.getConfigurations(
            "settingsKeyboardType",
            { callback?.invoke(it.keyboardType ?: "", it.isSuccess()) },
            { _, _ -> callback?.invoke("", false) }
        )
    }

    fun setEditorFontSize(size: String, callback: ((isSuccess: Boolean) -> Unit)?) {
        val confMap = HashMap<String, Any>()
        confMap["settingsFontSize"] = size
        setConfigurations(confMap, { callback?.invoke(true) }, { _, _ -> callback?.invoke(false) })
    }

    fun setEditorDarkMode(isDark: Boolean, callback: ((isSuccess: Boolean) -> Unit)?) {
        val confMap = HashMap<String, Any>()
        confMap["settingsDarkTheme"] = isDark
        setConfigurations(confMap, { callback?.invoke(true) }, { _, _ -> callback?.invoke(false) })
    }

    fun setEditorAutoComplete(isAutoComplete: Boolean, callback: ((isSuccess: Boolean) -> Unit)?) {
        val confMap = HashMap<String, Any>()
        confMap["settingsAutocomplete"] = isAutoComplete
        setConfigurations(confMap, { callback?.invoke(true) }, { _, _ -> callback?.invoke(false) })
    }

    fun setEditorConsoleLocalization(isLocalize: Boolean, callback: ((isSuccess: Boolean) -> Unit)?) {
        val confMap = HashMap<String, Any>()
        confMap["settingsConsoleLocalization"] = isLocalize
        setConfigurations(confMap, { callback?.invoke(true) }, { _, _ -> callback?.invoke(false) })
    }

    override fun setKeyboardType(type: String, callback: (isSuccess: Boolean) -> Unit) {
        val confMap = HashMap<String, Any>()
        confMap["settingsKeyboardType"] = type
        setConfigurations(confMap, { callback?.invoke(true) }, { _, _ -> callback?.invoke(false) })
    }
    //endregion

    //region 侧边栏任务
    fun resetSidebarTaskStatus() {
        // The sidebar calls in this region pass empty callbacks, so results and failures are
        // dropped.
        pythonToolsManager?.resetSidebarTaskStatus({}, { _, _ -> })
    }

    fun setTaskVisible(isVisible: Boolean) {
        val confMap = HashMap<String, Any>()
        confMap["sidebarButtonTaskVisible"] = isVisible
        setConfigurations(confMap, {}, { _, _ -> })
    }

    fun setPromptVisible(isVisible: Boolean) {
        val confMap = HashMap<String, Any>()
        confMap["sidebarButtonHelpVisible"] = isVisible
        setConfigurations(confMap, {}, { _, _ -> })
    }

    fun setTaskContent(isClear: Boolean, content: StepTaskDetail) {
        pythonToolsManager?.setSidebarTaskContent(SetSidebarTaskContent(isClear, content), {}, { _, _ -> })
    }

    fun checkWorkStatus(callback: (status: GetWorkStatus) -> Unit) {
        // A missing status is answered as an empty one (nothing changed, not played).
        pythonToolsManager?.getWorkStatus { callback(it ?: GetWorkStatus()) }
    }

    fun getWorkSnapshot(onSuccess: (WorkSnapshotData) -> Unit, onFail: (status: Int, message: String?) -> Unit) {
        // A missing manager is reported to onFail with status -2, a missing snapshot with -1.
        val manager = pythonToolsManager ?: return onFail(-2, "Python tools manager is null")
        manager.getWorkSnapshot({ data -> if (data != null) onSuccess(data) else onFail(-1, "no snapshot") }, onFail)
    }

    override fun stopSidebarTaskMedia() {
        pythonToolsManager?.stopSidebarTaskMedia({}, { _, _ -> })
    }

    fun resetWorkStatus() {
        pythonToolsManager?.resetWorkStatus({}, { _, _ -> })
    }

    //endregion

    // region 编辑器标记相关
    fun setEditorClearMarkLine(callback: ((isSuccess: Boolean) -> Unit)?) {
        val action = "clearEditorMarkLine"
        // Only a literal true reply counts as success; null or false gives false.
        pythonToolsManager?.postPythonMessage(action, null) { callback?.invoke(it == true) }
    }

    fun checkIfCurrentWoodProjectEmpty(callback: ((isEmpty: Boolean) -> Unit)?) {
        // A failure is reported as not empty.
        pythonToolsManager?.checkIfCurrentWoodProjectEmpty({ callback?.invoke(it.successField) }, { _, _ -> callback?.invoke(false) })
    }

    fun setRegexpConfig(json: String?, callback: ((isSuccess: Boolean, msg: String) -> Unit)?) {
        val confMap = HashMap<String, Any>()
        // A null json is sent as "".
        confMap["regExpConfigJson"] = json ?: ""
        setConfigurations(confMap, { callback?.invoke(true, "") }, { _, msg -> callback?.invoke(false, msg) })
    }

    fun setPresetWord(fastInput: String, callback: ((isSuccess: Boolean, msg: String) -> Unit)?) {
        val confMap = HashMap<String, Any>()
        confMap["virtualKeyboardPresetWord"] = fastInput
        setConfigurations(confMap, { callback?.invoke(true, "") }, { _, msg -> callback?.invoke(false, msg) })
    }

    fun setEditorCodeMarkRegexpLine(regexp: String, callback: ((isMark: Boolean) -> Unit)?) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["regExp"] = regexp
        val action = "markEditorRegexpLine"
        pythonToolsManager?.postPythonMessage(action, paramsMap) { callback?.invoke(it == true) }
    }

    // endregion

    //region 获取侧边栏宽度
    fun getSidebarWidth(callback: ((isSuccess: Boolean, message: SidebarWidth?) -> Unit)?) {
        val action = "sidebarWidth"
        // Width and minWidth are read with optDouble, so a missing key gives NaN. The SidebarWidth
        // is null when the tool returns no raw data.
        pythonToolsManager?.getConfigurations(
            action,
            { callback?.invoke(it.isSuccess(), it.successOriginData?.let { data -> SidebarWidth(data.optDouble("width").toFloat(), data.optDouble("minWidth").toFloat()) }) },
            { _, _ -> callback?.invoke(false, null) }
        )
    }

    //endregion

    //region 重置编辑器

    fun resetEditorStatus(call: (Boolean) -> Unit) {
        val action = "resetEditorStatus"
        pythonToolsManager?.postPythonMessage(action, null) { call(it == true) }
    }
    //endregion

    fun playWork() {
        pythonToolsManager?.playWork({}, { _, _ -> })
    }

    fun stopWork() {
        pythonToolsManager?.stopWork({}, { _, _ -> })
    }

    fun checkIfCurrentWoodProjectChanged(callback: ((isChanged: Boolean) -> Unit)?) {

        // version is 1 when workUrl ends in ".py" and 2 otherwise, a null URL included; for
        // example, ".../main.py" gives 1.
        val index = JSONObject().apply {
            put("url", workUrl)
            if (workUrl?.endsWith(".py") == true) {
                put("version", 1)
            } else {
                put("version", 2)
            }
        }

        pythonToolsManager?.checkIfCurrentWoodProjectChanged(
            index,
            { callback?.invoke(it.successField) }, { _, _ -> callback?.invoke(false) }
        )
    }

    fun setViewHierarchyChangeListener(callback: ((isContainsTool: Boolean) -> Unit)?) {
        viewHierarchyChangeCallback = callback
    }

    fun addMaterialClassification(name: String?, url: String?, callback: ((isSuccess: Boolean) -> Unit)?) {
        val action = "addMaterialClassification"
        val params = mapOf(
            "name" to (name ?: "课程"),
            "url" to (url ?: "")
        )

        // A null name gets a fixed default, and a null url becomes "". Success requires a literal
        // true reply.
        pythonToolsManager?.postPythonMessage(action, HashMap<String, Any?>(params)) { callback?.invoke(it == true) }
    }


    // region 生命周期
    fun bindFragment(fragment: Fragment) {
        pythonToolsManager?.bindFragment(fragment)
    }

    fun onPause() {
        pythonToolsManager?.onPause()
    }

    fun onResume() {
        pythonToolsManager?.onResume()
    }

    fun onStop() {
        pythonToolsManager?.onStop()
    }

    /**
     * Of the lifecycle events, only stop reaches the manager. The lifecycle onDestroy below is
     * empty, so it never calls destroy(hash).
     */
    override fun onStop(owner: LifecycleOwner) {
        pythonToolsManager?.onStop()
    }


    // endregion
    // region 状态UI

    fun showError(style: Int) {
        pythonToolsManager?.showStateError(style)
    }

    fun showStateCover() {
        pythonToolsManager?.showStateCover()
    }

    fun dismissStateView() {
        pythonToolsManager?.dismissStateView()
    }

    fun setStateButtonsListener(listener: LoadingFullScreenPop.ButtonOnClickListener) {
        pythonToolsManager?.setStateButtonsListener(listener)
    }

    fun showStateError(style: Int) {
        pythonToolsManager?.showStateError(style)
    }

    // endregion

    // region 媒体状态
    fun setCallStateListener(listener: ToolsSdkMediaCallback?) {
        // Stored as well as applied, so init can register it on a manager built later. A null
        // listener passes null for both callbacks.
        mediaCallback = listener
        pythonToolsManager?.apply {
            setMicrophoneStateCallback(listener?.microphoneStateCallback)
            setCameraStateCallback(listener?.cameraStateCallback)
        }
    }

    fun onCallStateChange(microphoneEnable: Boolean, cameraEnable: Boolean) {
        pythonToolsManager?.apply {
            notifyMicrophoneStateChange(microphoneEnable)
            notifyCameraStateChange(cameraEnable)
        }
    }

    // endregion
    override fun onDestroy(owner: LifecycleOwner) {
    }

    fun startCreate() {
        pythonToolsManager?.startCreate()
    }

    /**
     * Expanded means the task button's state equals 1f, and a null status gives false. When the
     * manager is null, apply yields null and the `?:` reports false at once.
     */
    fun getPermanentTaskExpanded(onResult: ((isExpanded: Boolean) -> Unit)?) {
        pythonToolsManager?.apply {
            getSidebarButtonStatus("button_tool_task") { onResult?.invoke(it?.state == 1f) }

        } ?: onResult?.invoke(false)
    }

    /**
     * Returns "Python" for any type, including null. The result serves as the log tag and the
     * tracing label.
     */
    fun getToolsTypeStr(type: CMToolsWorkType?): String {
        return "Python"
    }

   /**
    * The tool type given to the builder for both the container view and ToolsData.
    */
   fun getToolsType(): String  {
       return  "PYTHON"
    }

}
