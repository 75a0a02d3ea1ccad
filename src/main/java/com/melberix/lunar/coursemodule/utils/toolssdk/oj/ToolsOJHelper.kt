/*
 * Runs a Python OJ coding exercise inside an embedded tools container: it builds a
 * WoodToolsManager once, loads a question, restores saved or preset code, and offers save, submit,
 * reset and configuration calls to the hosting screen. Loading waits on two branches: load()
 * fetches history code from the backend, while the container's load-finish callback sets the
 * sidebar and question info. setInitCode goes ahead only after both flags are set, and its success
 * calls onLoadSuccess, which sets isLoadComplete on the main handler and starts auto-save. Most
 * user actions return early until isLoadComplete is true. Submitting reads the editor code, saves
 * it, judges it and sends the result to the backend, reporting how long each step took and
 * delivering results through invokeOnMain.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.StudyPartnerStatus
import com.melberix.lunar.bean.oj.OJOnlineJudgeResultBean
import com.melberix.lunar.bean.oj.OJSubmitResultBean
import com.melberix.lunar.bean.oj.OJToolsBean
import com.melberix.lunar.coursemodule.utils.PerformanceTracker
import com.melberix.lunar.coursemodule.utils.keyboard.IToolsKeyBoardApi
import com.melberix.lunar.coursemodule.utils.toolssdk.api.OJApiHelper
import com.melberix.lunar.coursemodule.utils.toolssdk.base.ToolsBaseHelper
import com.melberix.lunar.coursemodule.utils.toolssdk.constant.ToolsButtonType
import com.melberix.lunar.coursemodule.utils.toolssdk.constant.ToolsType
import com.melberix.lunar.coursemodule.utils.toolssdk.constant.getToolType
import com.melberix.lunar.coursemodule.utils.toolssdk.constant.getToolsTypeStr
import com.melberix.lunar.coursemodule.utils.toolssdk.oj.interfaces.IToolsOJApi
import com.melberix.lunar.coursemodule.utils.toolssdk.oj.interfaces.IToolsOJCallback
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.retro2.interceptor.CookieInterceptor
import com.melberix.lunar.retro2.interceptor.HostInterceptor
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.retry.interceptor.NetRetryInterceptor
import com.melberix.toolssdk.cpp.consts.ConstCppEvent
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.model.dsbridge.CppCookieData
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButton
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener
import com.melberix.utils.util.isPadDevice

import org.json.JSONObject

/**
 * OJ工具模块工具类
 */
class ToolsOJHelper : ToolsBaseHelper(), IToolsOJApi, IToolsKeyBoardApi {
    /**
     * A non-null value marks the helper as initialized: init returns early while it is set, and
     * destroy clears it. Every container call goes through it with ?. so calls made before init or
     * after destroy are skipped and never reach their callbacks.
     */
    private var toolsManager: WoodToolsManager? = null
    /**
     * Backend access for history code, saving and submitting results; load hands it the current
     * toolsBean.
     */
    private var apiHelper: OJApiHelper? = null
    /**
     * Started by onLoadSuccess and by onResume once loading has completed; stopped by onLoadStart,
     * onPause and destroy.
     */
    private var autoSaveManager: AutoSaveManager? = null
    /**
     * Current question; null before load and after destroy. setQuestionInfo, setLeftBar,
     * setInitCode and resetCode do nothing while it is null, and the render-gone listener reloads
     * it.
     */
    private var toolsBean: OJToolsBean? = null
    private var toolsCallback: IToolsOJCallback? = null

    /** 是否获取到历史代码 */
    private var isHistoryCodeGot = false
    /**
     * Null means the backend returned no saved code, and setInitCode then falls back to the preset
     * material; it is only meaningful once isHistoryCodeGot is true.
     */
    private var historyCode: String? = null

    /** 是否设置完了题目信息 */
    var isQuestionInfoSet = false

    /** 开始答题时的开机时间ms */
    private var answerStartTimeMs: Long? = null

    /** 摄像机和麦克风状态回调回调 */
    private var mediaCallback: ToolsSdkMediaCallback? = null

    /**
     * Fixed to PYTHON_OJ; its string form tags logs and performance traces, and its type id
     * configures ToolsData and the container view in init.
     */
    fun getToolsType(): ToolsType {
        return ToolsType.PYTHON_OJ
    }

    /**
     * Prefers the manager's handler, then a cached mainHandler, and otherwise creates and caches a
     * main-looper Handler, so posting still works before init and after destroy.
     */
    override fun getHandler(): Handler {
        return toolsManager?.mainHandler ?: mainHandler ?: Handler(Looper.getMainLooper()).also {
            mainHandler = it
        }
    }

    /**
     * Question indexes are added only while toolsBean is set; caller params are added after them,
     * and the tool type string is also the log's category.
     */
    override fun log(message: String?, params: Map<String, String>?) {
        val toolsTypeStr = getToolsType().getToolsTypeStr()
        CMLog.createCustomLog().apply {
            toolsBean?.let {
                addIndex("toolType", toolsTypeStr)
                addIndex("courseId", it.courseId)
                addIndex("linkId", it.linkId)
                addIndex("stepId", it.stepId)
                addIndex("questionId", it.ojPythonDetail.questionId?.toString())
            }
            params?.forEach { (key, value) -> addIndex(key, value) }
            commitLogAndException(toolsTypeStr, message)
        }
    }

    /**
     * 初始化
     * @param context 上下文
     * @param lifecycle 生命周期
     * @param enterFrom 进入来源
     * @param safeAreaTopBar 是否启用安全区域顶部高度
     * @param toolsWebView 工具视图容器
     * @param toolsCallback 工具回调
     */
    fun init(
        context: Context,
        lifecycle: Lifecycle?,
        enterFrom: String?,
        safeAreaTopBar: Boolean,
        toolsWebView: ViewGroup,
        toolsCallback: IToolsOJCallback?
    ) {
        // A second init keeps the first manager, callback and lifecycle registration.
        if (toolsManager != null) {
            //不要重复初始化
            return
        }
        // Removing before adding keeps this observer registered only once on the lifecycle.
        lifecycle?.removeObserver(this)
        lifecycle?.addObserver(this)
        this.isLoadComplete = false
        this.toolsCallback = toolsCallback

        // 平板与手机使用不同的User-Agent
        val bindUserAgentPython = if (isPadDevice(context)) {
            "Mobile_Lunar_Pad/5.1.7 lunar2-turtle"
        } else {
            "Mobile_Lunar/5.1.7 lunar2-turtle"
        }
        // The session listener drives the load flow, and the render-gone listener reloads the
        // current question whenever it is set.
        toolsManager = WoodToolsManager.Builder()
            .setContext(context)
            .setToolsData(ToolsData(getToolsType().getToolType()))
            .setEnterFrom(enterFrom)
            .setExternalContainerView(toolsWebView, getToolsType().getToolType())
            .setUserData(
                UserData(
                    MelbeRixHelper.getAccountToken(),
                    MelbeRixHelper.getUserId(),
                    MelbeRixHelper.getCachedUserInfo()?.nickname
                )
            )
            .setCookie(CppCookieData(MelbeRixHelper.getAccountToken(), ".edu-app.example"))
            .setSessionListener(sessionListener)
            .setOrientationListener(object : CMToolsOrientationChangeListener {
                // An orientation of 0 is passed as true and any other value as false; the listener
                // reports handling only when an option was supplied.
                override fun changeOrientation(option: DeviceOption?): Boolean {
                    option?.run { onChangeOrientation(orientation == 0) }
                    return option != null
                }
            })
            .enableSafeAreaTopBarHeight(safeAreaTopBar)
            .bindUserAgentPython(bindUserAgentPython)
            .setUploadConfigPython(
                listOf(
                    CookieInterceptor(MainApplication.configVO.env),
                    HostInterceptor(MainApplication.configVO.env),
                    NetRetryInterceptor()
                ), "YOUR_UPLOAD_APP_ID", "https://open-service.edu-app.example"
            )
            .build()
            .apply { setRenderGoneListener { log("renderGoneListenerInvoke"); toolsBean?.let(::load) } }
        // Applies a media callback stored by an earlier setCallStateListener call, which may have
        // run while toolsManager was still null.
        setCallStateListener(mediaCallback)
        // Both helpers receive this instance and are rebuilt only after destroy has cleared
        // toolsManager.
        apiHelper = OJApiHelper(this)
        autoSaveManager = AutoSaveManager(this)
    }

    /**
     * Clears the join flags so a reload, including the render-gone one, waits again for fresh
     * history code and question info; auto-save stops so nothing is saved while loading.
     */
    fun onLoadStart() {
        log("作品开始加载")
        PerformanceTracker.startTracing()
        showStateCover()
        isLoadComplete = false
        isHistoryCodeGot = false
        historyCode = null
        isQuestionInfoSet = false
        autoSaveManager?.stopAutoSave()
    }

    /**
     * Records boot time as the answer start, which submitCode subtracts to get the answering time.
     */
    fun onLoadSuccess() {
        log("作品加载成功")
        answerStartTimeMs = SystemClock.elapsedRealtime()
        PerformanceTracker.stopTracing(
            getToolsType().getToolsTypeStr(),
            true,
            questionId = toolsBean?.ojPythonDetail?.questionId?.toString(),
        )
        // The flag, callback and auto-save start run on the handler thread, so actions that check
        // isLoadComplete see it set only after this runs.
        getHandler().post {
            isLoadComplete = true
            toolsCallback?.onLoadResult(true)
            autoSaveManager?.startAutoSave()
        }
    }

    /**
     * A null code or message is logged as an empty string.
     */
    fun onLoadFail(errorCode: Int?, errorMsg: String?) {
        log("作品加载失败", mapOf("errorCode" to "${errorCode ?: ""}", "errorMsg" to "${errorMsg ?: ""}"))
        PerformanceTracker.stopTracing(
            getToolsType().getToolsTypeStr(),
            false,
            errorCode?.toString(),
            questionId = toolsBean?.ojPythonDetail?.questionId?.toString(),
            exceptionMsg = errorMsg
        )
        getHandler().post {
            toolsCallback?.onLoadResult(false)
        }
    }

    /**
     * 加载python题目
     * @param toolsBean 题目信息
     */
    fun load(toolsBean: OJToolsBean) {
        // Both this helper and apiHelper hold the new bean before onLoadStart and the history
        // request run.
        this.toolsBean = toolsBean
        apiHelper?.toolsBean = toolsBean
        onLoadStart()
        // The history request starts right after loadUrl without waiting for it; setInitCode is
        // called both here and from toolLoadDidFinish, and only the call that finds both flags set
        // goes on.
        toolsManager?.loadUrl()
        apiHelper?.getPythonOJHistoryCode {
            isHistoryCodeGot = true
            historyCode = it
            // A failure to apply the code is reported as a load failure.
            setInitCode({ onLoadSuccess() }, { _, _ -> onLoadFail(null, "获取历史代码失败") })
        }
    }

    /**
     * Activity onActivityResult
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded so the container can handle results of activities it started.
        toolsManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Activity onResume
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        toolsManager?.onResume()
        // Auto-save restarts only for a question that finished loading, since onLoadSuccess starts
        // it otherwise.
        if (this.isLoadComplete) {
            autoSaveManager?.startAutoSave()
        }
    }

    /**
     * Activity onPause
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        toolsManager?.onPause()
        autoSaveManager?.stopAutoSave()
    }

    /**
     * Activity onStop
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        toolsManager?.onStop()
    }

    /**
     * Each release sits in its own runCatching so an exception in one does not stop the others;
     * once toolsManager is null, init can build a new manager.
     */
    override fun destroy() {
        super.destroy()
        runCatching {
            toolsManager?.destroy()
            toolsManager = null
        }
        runCatching {
            apiHelper?.destroy()
            apiHelper = null
        }
        runCatching {
            autoSaveManager?.stopAutoSave()
            autoSaveManager = null
        }
        toolsBean = null
        toolsCallback = null
        isHistoryCodeGot = false
        historyCode = null
        isQuestionInfoSet = false
        answerStartTimeMs = null
        mediaCallback = null
    }

    /**
     * 保存代码
     * @param resultCallback 保存结果回调
     */
    fun saveCode(resultCallback: (Boolean) -> Unit) {
        // Before loading completes no callback is invoked at all.
        if (!isLoadComplete) return
        // Reads the editor's current code, then saves it; a read or save failure reaches the
        // caller as false on the main thread.
        getOJCode({ code ->
            apiHelper?.savePythonOJCode(code) { success -> invokeOnMain(resultCallback, success) }
        }, { errorCode, errorMsg ->
            log("saveCode调用getOJCode失败: $errorCode, $errorMsg")
            invokeOnMain(resultCallback, false)
        })
    }

    /**
     * 提交代码
     * @param context 上下文
     * @param resultBean 在线评测结果
     * @param startCallback 开始提交回调
     * @param resultCallback 提交结果回调
     */
    override fun submitCode(
        context: Context,
        resultBean: OJOnlineJudgeResultBean?,
        startCallback: (Any?) -> Unit,
        resultCallback: (OJSubmitResultBean?) -> Unit
    ) {
        // Neither callback runs on this early return or the offline return below; offline only
        // shows a toast.
        if (!isLoadComplete) return
        if (!NetUtils.isNetworkAvailable(context)) {
            toastError(R.string.course_network_error)
            return
        }
        // For example, a load at 100000 ms of uptime and a submit at 160000 ms gives 60000 ms; if
        // no start was recorded, 0 is subtracted.
        val answerCostMs = SystemClock.elapsedRealtime() - (answerStartTimeMs ?: 0L)
        getOJCode({ code ->
            startCallback.invoke(Unit)
            // An earlier judge result is reused only when its code equals the editor's code; any
            // edit or a missing result forces save and judge again.
            if (resultBean == null || resultBean.code != code) {
                // 避免用旧的在线评测结果做提交
                saveCodeWhenSubmit(answerCostMs, code, resultCallback)
            } else {
                submitAnswerResult(answerCostMs, resultBean, resultCallback)
            }
        }, { errorCode, errorMsg ->
            log("submitCode调用getOJCode失败: $errorCode, $errorMsg")
            invokeOnMain(resultCallback, OJSubmitResultBean(OJSubmitResultBean.ResultType.FAIL_GET_CODE))
        })
    }

    /**
     * 提交代码前先保存，再判题
     */
    fun saveCodeWhenSubmit(
        answerCostMs: Long, code: String, resultCallback: (OJSubmitResultBean) -> Unit
    ) {
        // 记录保存代码开始时间
        val saveStartTimeMs = SystemClock.elapsedRealtime()
        // The save duration is reported under a fixed step name, and only a successful save goes
        // on to judging.
        apiHelper?.savePythonOJCode(code) { success ->
            // 保存代码事件耗时上报
            SensorsCustomReport.reportOnlineJudgeLoading(
                commonReportParams, "保存代码", SystemClock.elapsedRealtime() - saveStartTimeMs, success
            )
            if (success) {
                onlineJudgeWhenSubmit(answerCostMs, code, resultCallback)
            } else {
                // 保存代码失败、提交失败
                invokeOnMain(
                    resultCallback, OJSubmitResultBean(OJSubmitResultBean.ResultType.FAIL_SAVE_CODE)
                )
            }
        }
    }

    /**
     * 在线评测
     * @param answerCostMs 答题耗时
     * @param code 代码
     * @param resultCallback 提交结果回调
     */
    fun onlineJudgeWhenSubmit(
        answerCostMs: Long, code: String, resultCallback: (OJSubmitResultBean) -> Unit
    ) {
        // 记录在线评测开始时间
        val onlineJudgeStartTimeMs = SystemClock.elapsedRealtime()
        // Success and both failure paths each report the judging duration, with true only on
        // success.
        onlineJudge(code, { bean ->
            // 在线评测事件耗时上报
            SensorsCustomReport.reportOnlineJudgeLoading(
                commonReportParams,
                "工具判题",
                SystemClock.elapsedRealtime() - onlineJudgeStartTimeMs,
                true
            )
            submitAnswerResult(answerCostMs, bean, resultCallback)
        }, {
            // 在线评测事件耗时上报
            SensorsCustomReport.reportOnlineJudgeLoading(
                commonReportParams,
                "工具判题",
                SystemClock.elapsedRealtime() - onlineJudgeStartTimeMs,
                false
            )
            // 在线评测失败、提交失败
            invokeOnMain(
                resultCallback,
                OJSubmitResultBean(OJSubmitResultBean.ResultType.FAIL_ONLINE_JUDGE)
            )
        })
    }

    /**
     * 提交在线评测结果
     * @param answerCostMs 答题耗时
     * @param bean 在线评测结果
     * @param resultCallback 提交结果回调
     */
    fun submitAnswerResult(
        answerCostMs: Long,
        bean: OJOnlineJudgeResultBean,
        resultCallback: (OJSubmitResultBean) -> Unit
    ) {
        // Milliseconds become whole seconds by integer division, so 61500 ms is sent as 61.
        val startTimeMs = SystemClock.elapsedRealtime()
        apiHelper?.submitPythonOJResult(
            bean.code,
            answerCostMs / 1000,
            bean.isRight,
            bean.resultJson
        ) { success ->
            SensorsCustomReport.reportOnlineJudgeLoading(
                commonReportParams,
                "结果回传至后端",
                SystemClock.elapsedRealtime() - startTimeMs,
                success
            )
            // A failed upload returns FAIL_SUBMIT with the judge bean attached and no run stats; a
            // successful one returns right or wrong with run time and memory and no bean.
            invokeOnMain(
                resultCallback, OJSubmitResultBean(
                    when {
                        !success -> OJSubmitResultBean.ResultType.FAIL_SUBMIT
                        bean.isRight -> OJSubmitResultBean.ResultType.SUCCESS_RIGHT
                        else -> OJSubmitResultBean.ResultType.SUCCESS_WRONG
                    },
                    if (success) bean.runTimeMs else null,
                    if (success) bean.runMemoryBytes else null,
                    if (success) null else bean
                )
            )
        }
    }

    /**
     * 重置代码和控制台
     * @param resultCallback 重置结果回调
     */
    fun resetCodeAndConsole(resultCallback: (Boolean) -> Unit) {
        // Editor status is reset first and the code second; a failure at either step reports false
        // and stops.
        if (!isLoadComplete) return
        resetEditorStatus({
            resetCode({
                invokeOnMain(resultCallback, true)
            }, { errorCode, errorMsg ->
                log("resetCode调用resetCode失败: $errorCode, $errorMsg")
                invokeOnMain(resultCallback, false)
            })
        }, { _, _ ->
            invokeOnMain(resultCallback, false)
        })
    }

    /**
     * 获取按钮位置
     * @param type 按钮类型
     * @param resultCallback 回调
     */
    fun getButtonLocation(type: ToolsButtonType.Type, resultCallback: (Rect?) -> Unit) {
        // The container gives x, y, w and h in dp; right and bottom are x+w and y+h before
        // conversion, so x=10, w=40 gives dp2px(10) to dp2px(50).
        if (!isLoadComplete) return
        toolsManager?.getSidebarButtonRect(
            ToolsButtonType.getTargetId(type), { rect ->
                if (rect != null) {
                    invokeOnMain(
                        resultCallback, Rect(
                            ScreenUtils.dp2px(rect.x),
                            ScreenUtils.dp2px(rect.y),
                            ScreenUtils.dp2px(rect.x + rect.w),
                            ScreenUtils.dp2px(rect.y + rect.h)
                        )
                    )
                } else {
                    log("getButtonLocation失败")
                    invokeOnMain(resultCallback, null)
                }
            }, { errorCode, errorMsg ->
                log("getButtonLocation失败: $errorCode, $errorMsg")
                invokeOnMain(resultCallback, null)
            })
    }

    /** 显示设置弹窗 */
    fun showSettingsDialog(resultCallback: (Boolean) -> Unit) {
        // Passing true asks the container to show the dialog; the caller learns only whether the
        // request succeeded.
        if (!isLoadComplete) return
        log("showSettingsDialog")
        toolsManager?.OJSettingsDialogDisplay(true, {
            invokeOnMain(resultCallback, true)
        }, { errorCode, errorMsg ->
            log("showSettingsDialog失败：$errorCode, $errorMsg")
            invokeOnMain(resultCallback, false)
        })
    }

    /** 设置题目信息 */
    fun setQuestionInfo(
        successCallback: () -> Unit,
        errorCallback: (errorCode: Int?, errorMsg: String?) -> Unit
    ) {
        // Only ojPythonDetail is sent, wrapped under its own key and serialized by GsonUtil; with
        // no toolsBean neither callback runs, so a load waiting on this never finishes.
        toolsBean?.let { bean ->
            val data = HashMap<String, Any>().apply {
                put("ojPythonDetail", bean.ojPythonDetail)
            }
            toolsManager?.setConfigurations(GsonUtil.parseGson(data), {
                log("题目设置成功")
                successCallback.invoke()
            }, { errorCode, errorMsg ->
                log("题目设置失败: $errorCode, $errorMsg")
                errorCallback.invoke(errorCode, errorMsg)
            })
        }
    }

    /**
     * 设置练习题目左侧边栏按钮
     */
    fun setLeftBar() {
        // Exit and complete are always added, view-back and tips only when the bean enables them,
        // in that order; the ids must match those checked in processButtonEvent.
        toolsBean?.let { bean ->
            val buttonList = mutableListOf<SidebarButton>()
            buttonList.add(
                SidebarButton(
                    icon = "https://online-education.edu-app.example/444/1748259097856ic_python_more.png",
                    id = "button_exit",
                    title = "button_exit"
                )
            )
            buttonList.add(
                SidebarButton(
                    icon = "https://online-education.edu-app.example/444/1748259098983ic_python_submit.png",
                    id = "button_complete",
                    title = "button_complete"
                )
            )
            if (bean.showButtonViewBack) {
                buttonList.add(
                    SidebarButton(
                        icon = "https://online-education.edu-app.example/444/1748259098684ic_python_play.png",
                        id = "button_view_back",
                        title = "button_view_back"
                    )
                )
            }
            if (bean.showButtonTips) {
                buttonList.add(
                    SidebarButton(
                        icon = "https://online-education.edu-app.example/444/1748259099263ic_python_tips.png",
                        id = "button_tips",
                        title = "button_tips"
                    )
                )
            }
            // Results are only logged; a sidebar failure does not fail the load.
            toolsManager?.setSidebarButtons(buttonList, {
                log("sidebar设置成功")
            }, { errorCode, errorMsg ->
                log("sidebar设置失败: $errorCode, $errorMsg")
            })
        }
    }

    /** 题目信息设置完且历史代码获取到后，设置初始代码 */
    fun setInitCode(
        successCallback: () -> Unit,
        errorCallback: (errorCode: Int?, errorMsg: String?) -> Unit
    ) {
        // Joins the two load branches: the earlier caller returns here and the later one, with
        // both flags set, applies the code.
        if (!isQuestionInfoSet || !isHistoryCodeGot) return
        toolsBean?.let { bean ->
            val historyCodeToSet = historyCode
            // History code takes priority: material is used only when there is no history code and
            // its URL is not blank, and an empty history string still counts as history.
            val materialUrlToSet = bean.ojPythonDetail.ojInfo?.materialUrl?.takeIf {
                it.isNotBlank() && historyCodeToSet == null
            }
            // With no history and no usable material the editor keeps whatever the container
            // loaded, and loading succeeds.
            if (historyCodeToSet == null && materialUrlToSet == null) {
                //历史代码和预置素材都为空，无需设置，视为成功
                successCallback.invoke()
                return
            }
            // Exactly one of material URL and code is non-null here.
            toolsManager?.setOJCode(materialUrlToSet, historyCodeToSet, null, {
                log(if (historyCodeToSet != null) "设置历史代码成功" else "设置预置素材成功")
                successCallback.invoke()
            }, { errorCode, errorMsg ->
                log("${if (historyCodeToSet != null) "设置历史代码失败" else "设置预置素材失败"}: $errorCode, $errorMsg")
                errorCallback.invoke(errorCode, errorMsg)
            })
        }
    }

    /**
     * 重置代码
     */
    fun resetCode(
        successCallback: () -> Unit,
        errorCallback: (errorCode: Int?, errorMsg: String?) -> Unit
    ) {
        // Unlike setInitCode, saved history is ignored and only the preset material counts.
        toolsBean?.let { bean ->
            val materialUrlToReset = bean.ojPythonDetail.ojInfo?.materialUrl?.takeIf { it.isNotBlank() }
            //存在预置素材重置代码到预置素材；不存在预置素材重置代码到空文件
            toolsManager?.setOJCode(materialUrlToReset, if (materialUrlToReset == null) "" else null, null, {
                log("重置代码成功")
                successCallback.invoke()
            }, { errorCode, errorMsg ->
                log("重置代码失败: $errorCode, $errorMsg")
                errorCallback.invoke(errorCode, errorMsg)
            })
        }
    }

    /**
     * 获取代码
     */
    fun getOJCode(
        successCallback: (code: String) -> Unit,
        errorCallback: (errorCode: Int?, errorMsg: String?) -> Unit
    ) {
        // A null code from the container is passed on as an empty string, so callers always get
        // text.
        toolsManager?.getOJCode(OJCodeResultHandler { code -> successCallback.invoke(code ?: "") }, errorCallback)
    }

    /**
     * 在线评测
     */
    fun onlineJudge(
        code: String,
        successCallback: (bean: OJOnlineJudgeResultBean) -> Unit,
        errorCallback: () -> Unit
    ) {
        // With no manager neither callback runs; otherwise the judge result goes through
        // OnlineJudgeResultHandler, which is given the submitted code and this helper.
        toolsManager?.let { manager ->
            log("在线评测开始")
            manager.OJOnlineJudge(OnlineJudgeResultHandler(code, this, successCallback, errorCallback), { errorCode, errorMsg ->
                log("在线评测失败：$errorCode,$errorMsg")
                errorCallback.invoke()
            })
        }
    }

    /**
     * 重置编辑器状态
     */
    fun resetEditorStatus(
        successCallback: () -> Unit,
        errorCallback: (errorCode: Int?, errorMsg: String?) -> Unit
    ) {
        // Passes both outcomes straight through and only adds a log line on failure.
        toolsManager?.resetEditorStatus({
            // 回调没数据, 只要成功成调了就说明就成功了
            successCallback.invoke()
        }, { errorCode, errorMsg ->
            log("resetEditorStatus失败: $errorCode, $errorMsg")
            errorCallback.invoke(errorCode, errorMsg)
        })
    }

    fun setCourseInfo(
        map: HashMap<String, String>, resultCallback: ((errorCode: Int?, errorMsg: String?) -> Unit)?
    ) {
        // Exactly these keys are sent: a missing key becomes an empty string, and any other key in
        // the map is ignored.
        val paramsContent = JSONObject(
            mapOf(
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
                "package_attribute" to (map["package_attribute"] ?: "")
            )
        )
        val configMap = mapOf(
            "courseInfo" to paramsContent
        )
        // The success lambda is empty, so resultCallback runs only on failure.
        setConfigurations(configMap, {
        }, { errorCode, errorMsg ->
            resultCallback?.invoke(errorCode, errorMsg)
        })
    }

    /**
     * 处理按钮事件
     * @param event 事件数据
     */
    fun processButtonEvent(event: ToolsEvent) {
        // Ids match the buttons built in setLeftBar; any other id is ignored.
        val id = event.value?.get("id")
        if (id == "button_exit") {
            toolsCallback?.onButtonExit()
        } else if (id == "button_complete") {
            toolsCallback?.onButtonSubmit()
        } else if (id == "button_view_back") {
            toolsCallback?.onButtonViewBack()
        } else if (id == "button_tips") {
            toolsCallback?.onButtonTips()
        }
    }

    fun processStudyPartnerEvent(event: ToolsEvent) {
        // A visible value that is not a Boolean counts as false, and a trigger that is not a
        // String becomes empty.
        val visible = (event.value?.get("visible") as? Boolean) ?: false
        val trigger = (event.value?.get("trigger") as? String) ?: ""
        toolsCallback?.onStudyPartnerEvent(StudyPartnerStatus(visible, trigger))
    }

    /**
     * 回调监听
     */
    private val sessionListener = object : CMToolSessionListener {
        /** 每次加载作品开始时的回调 */
        override fun toolLoadDidStart() = Unit

        /** 加载失败，函数参数为错误信息 */
        override fun toolLoadDidFail(result: IResult<ToolsError>, data: Exception?) {
            // Failures reported after loading has completed are ignored, so the caller never gets
            // a failure after a success for the same load.
            if (!isLoadComplete) onLoadFail(result.status, result.toString())
        }

        /** 加载完成 */
        override fun toolLoadDidFinish() {
            // Hides the loading cover before the sidebar and question info are set, then joins
            // with the history branch through setInitCode.
            dismissStateView()
            setLeftBar()
            // Setting the flag before calling setInitCode lets that call go ahead when history
            // code has already arrived.
            setQuestionInfo({ isQuestionInfoSet = true; setInitCode({ onLoadSuccess() }, { _, _ -> onLoadFail(null, "设置历史代码或预置素材失败") }) },
                { _, _ -> onLoadFail(null, "设置题目数据失败") })
        }

        /**
         * container事件的回调函数，由event名字分发
         */
        override fun toolSessionEvent(event: ToolsEvent) {
            // Passes events to the outer method, which moves them onto the handler thread.
            this@ToolsOJHelper.toolSessionEvent(event)
        }
    }

    /**
     * 回调处理
     */
    fun toolSessionEvent(event: ToolsEvent) {
        // Events are handled on the handler thread; sidebar clicks go through debounce,
        // study-partner visibility does not, and other event names are ignored.
        getHandler().post {
            when (event.name) {
                /** 侧边栏按钮点击事件 */
                ConstCppEvent.SIDEBAR_BUTTON_CLICK -> debounce { processButtonEvent(event) }
                /** 伴学按钮显示状态改变事件 */
                "STUDY_PARTNER_SET_VISIBLE" -> processStudyPartnerEvent(event)
            }
        }
    }

    override fun setKeyboardType(
        type: String,
        resultCallback: (Boolean) -> Unit
    ) {
        // Stored in the container under the same key that getKeyboardType reads.
        val map = HashMap<String, String>()
        map["settingsKeyboardType"] = type
        setConfigurations(
            map,
            { resultCallback?.invoke(true) },
            { _, _ -> resultCallback?.invoke(false) })
    }

    override fun getKeyboardType(resultCallback: (String, Boolean) -> Unit) {
        // The stored value is used only when it is a String. A value of any other type, or null,
        // is reported as a failure.
        toolsManager?.getConfigurations(
            "settingsKeyboardType",
            { value -> if (value is String) resultCallback?.invoke(value, true) else resultCallback?.invoke("", false) },
            { _, _ -> resultCallback?.invoke("", false) }
        )
    }

    fun setPresetWord(
        fastInput: String,
        resultCallback: ((Boolean, String?) -> Unit)?
    ) {
        // The container's error message is passed to the caller on failure.
        val map = HashMap<String, String>()
        map["virtualKeyboardPresetWord"] = fastInput
        setConfigurations(
            map,
            { resultCallback?.invoke(true, null) },
            { _, errorMsg -> resultCallback?.invoke(false, errorMsg) })
    }

    override fun stopAllAudioPlay(resultCallback: (Boolean) -> Unit) {
        // Results are delivered on the main thread, and failures are logged first.
        toolsManager?.sendPayloadEventNameOnMessage(
            "stopAllAudioPlay",
            { invokeOnMain(resultCallback, true) },
            { errorCode, errorMsg ->
                log("stopAllAudioPlay失败：$errorCode, $errorMsg")
                invokeOnMain(resultCallback, false)
            })
    }

    fun showStateCover() {
        toolsManager?.showStateCover()
    }

    fun dismissStateView() {
        toolsManager?.dismissStateView()
    }

    /**
     * With no manager neither callback runs.
     */
    fun setConfigurations(option: Map<String, Any>,
                          success: () -> Unit,
                          fail: (errorCode: Int?, errorMsg: String?) -> Unit) {
        toolsManager?.setConfigurations(option, success, fail)
    }

    /**
     * Stores the callback so a later init can apply it, and applies it now if a manager already
     * exists.
     */
    fun setCallStateListener(mediaCallback: ToolsSdkMediaCallback?) {
        this.mediaCallback = mediaCallback
        this.toolsManager?.setMicrophoneStateCallback(mediaCallback?.microphoneStateCallback)
        this.toolsManager?.setCameraStateCallback(mediaCallback?.cameraStateCallback)
    }


    /**
     * Pushes the host's current microphone and camera states to the container.
     */
    fun onCallStateChange(isOffHookLiveData: Boolean, isCameraRecordState: Boolean) {
        this.toolsManager?.notifyMicrophoneStateChange(isOffHookLiveData)
        this.toolsManager?.notifyCameraStateChange(isCameraRecordState)
    }

    companion object
}
