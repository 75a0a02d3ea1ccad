/*
 * A single shared object wraps one CMToolsManager2 editor instance: init builds it into a
 * container view, loadWork and reloadWork feed it work and course URLs, and most other methods
 * forward to the manager or post messages to its WRCppView. Almost every call does nothing when no
 * manager exists. All callers share the fields, such as the ids remembered for reloads, the left
 * bar items, and the camera and view callbacks that init's listeners read at event time. destroy
 * resets nearly all of this state; toolsWorkType and the two throttle timestamps survive it. The
 * handler getter prefers the manager's main handler and only otherwise builds and caches a
 * main-looper one in mHandler.
 */
package com.melberix.lunar.coursemodule.utils

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melberix.cmlog.CMLog
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.lunar.assist.bean.RuleListItem
import com.melberix.lunar.coursemodule.knaitutor.AiTutorToolPayload
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.studypartner.knstudypartner.PluginMessageUtil
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.evolving.android.callweb.CTPostMessageManger
import com.melberix.toolssdk.evolving.android.callweb.PostMessageManagerImpl
import com.melberix.toolssdk.manager.StageType
import com.melberix.toolssdk.model.dsbridge.ConfigurationEvent
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.GetCurrentWorkUrl
import com.melberix.toolssdk.model.dsbridge.LeftBarItem
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.dsbridge.WorkCurrentGuideResult
import com.melberix.toolssdk.model.dsbridge.WorkGuideFinishResult
import com.melberix.toolssdk.module.offlinepackage.CTOfflinePackageUtils
import com.melberix.toolssdk.utils.CTWorkUtils
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener
import com.melberix.utils.util.CuUtils
import okhttp3.internal.toLongOrDefault
import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * 工具统一交互帮助类
 */
object CMToolsHelper : DefaultLifecycleObserver {

    /**
     * Picks the enter-from value in init. destroy clears it, so after an explicit destroy it has
     * to be set again.
     */
    private var isFromCourse = false

    /**
     * Saved by loadWork and read again by the render-gone listener, so a reload uses the most
     * recent load's URLs.
     */
    internal var courseUrl: String? = null

    /**
     * 加载时的作品id
     */
    internal var workId: String? = null

    /**
     * 加载时的作品url
     */
    internal var workUrl: String? = null

    /**
     * 工具的页面是否完全加载完毕
     */
    var isLoadComplete = false
        /**
         * Only code in this module can set it. init, loadWork and destroy reset it to false, and
         * saveWork and setLeftBar check it.
         */
        internal set

    /**
     * Created lazily by the handler getter only when there is no manager handler. destroy drops
     * its pending messages.
     */
    private var mHandler: Handler? = null

    /**
     * Kept even when the bar can't be applied yet, because setLeftBar only pushes items to the
     * page after loading completes.
     */
    internal var leftItems: List<LeftBarItem>? = null

    /**
     * Receives 200 or 400 from setToolsLeftBar, with a short status text.
     */
    internal var leftBarCallback: ((Int, String) -> Unit)? = null
    /**
     * processButtonEvent calls this for the five left bar button ids.
     */
    private var buttonCallback: ButtonCallback? = null
    /**
     * Orientation requests from the manager go through this; without it they report false.
     */
    internal var toolsCallback: ToolsCallback? = null

    /**
     * Read at event time by the listeners that init registers, so they can change at any moment.
     * init's teardown of a previous manager nulls them, though.
     */
    var completeUseCameraCallback: (() -> Unit)? = null
    var prepareUseCameraCallback: ((callback: (Boolean) -> Unit) -> Unit)? = null
    var viewHierarchyChangeCallback: ((Boolean) -> Unit)? = null

    /**
     * Null until init and after destroy. Every forwarding method uses a safe call, so calls made
     * then are silently dropped.
     */
    private var cmToolsManager: CMToolsManager2? = null

    /**
     * Used after init only to label log lines via getToolsTypeStr. destroy does not clear it.
     */
    internal var toolsWorkType: CMToolsWorkType? = null

    /**
     * One listener instance, handed to every manager that init builds (load start/finish/fail,
     * saves, buttons and the Neko runtime status: ToolsSessionListener).
     */
    private val sessionListener = ToolsSessionListener()

    // 记录 Neko 是否正在运行
    var isRunningNeko = false
        /**
         * destroy resets it to false.
         */
        internal set

    // 点击时间
    private var lestDebounceTime = 0L

    /**
     * Reports false when the option is null or no toolsCallback is set. Orientation 0 is passed on
     * as true and any other value as false, for example 1 gives changeOrientation(false).
     */
    private val orientationListener = object : CMToolsOrientationChangeListener {
        override fun changeOrientation(deviceOption: DeviceOption?): Boolean {
            deviceOption ?: return false
            return toolsCallback?.changeOrientation(deviceOption.orientation == 0) ?: false
        }
    }

    /**
     * Has to be called before init to affect the enter-from value, since init reads it while
     * building the manager.
     */
    fun setFromCourse(isFromCourse: Boolean) {
        this.isFromCourse = isFromCourse
    }

    /**
     * 初始化 cmToolsManager
     * @param type 横屏还是竖屏
     */
    fun init(
        context: Context,
        container: ViewGroup,
        toolsWorkType: CMToolsWorkType = CMToolsWorkType.TANYUE_KN,
        type: StageType? = null,
        isKidsKN: Boolean? = null,
        hideUploadBy1703Error: Boolean = false,
        toolsCallback: ToolsCallback? = null
    ): CMToolsHelper {
        // 当前仅用到KN传， 为区分多个KN页面
        val currentActivityHashcode = if (toolsWorkType == CMToolsWorkType.TANYUE_KN) {
            // Only KN gets a tag: the activity's identity hash as a string. Two KN activities
            // therefore get different tags, and the teardown below passes this new activity's tag.
            context.hashCode().toString()
        } else {
            null
        }
        // Tears down the previous manager before a new one is built. This also clears callbacks,
        // work ids, the left bar and the button callback, so those must be set after init. The
        // course flag, which callers set before init, is kept.
        if (cmToolsManager != null) {
            // 清除之前的编辑器实例
            val isFromCourse = isFromCourse
            destroy(currentActivityHashcode)
            this.isFromCourse = isFromCourse
        }

        // Tracing restarts on every init, including re-inits.
        PerformanceTracker.startTracing()

        // Assigned after the teardown above, because destroy nulls toolsCallback.
        this.toolsCallback = toolsCallback
        this.toolsWorkType = toolsWorkType
        this.isLoadComplete = false
        // The enter-from value comes from isFromCourse, and both the container and ToolsData use
        // the getTypeValue string. Token and user id are read from MelbeRixHelper once, at build
        // time, and the same sessionListener and orientationListener instances are reused for
        // every manager.
        cmToolsManager =
            CMToolsManager2.Builder().setContext(context)
                .setEnterFrom(if (isFromCourse) CTWorkUtils.WORK_ENTER_FROM_COURSE else CTWorkUtils.WORK_ENTER_FROM_FREE)
                .setExternalContainerView(container, toolsWorkType.getTypeValue())
                .setToolsData(ToolsData(toolsWorkType.getTypeValue())) // 基础数据
                .setUserData(
                    UserData(
                        MelbeRixHelper.accountToken, MelbeRixHelper.userId
                    )
                ).setSessionListener(sessionListener).setOrientationListener(orientationListener)
                .build2()

        if (currentActivityHashcode != null) {
            // Set only for KN, matching the hashcode passed to destroy on re-init.
            cmToolsManager?.activityContainerTag = currentActivityHashcode
        }
        PreloadEditorHelper.debugLog("初始化 ${getToolsTypeStr(this.toolsWorkType)} 工具：$currentActivityHashcode")

        // Re-applies the stored media callback to the new manager. If a previous manager was torn
        // down above, destroy has already nulled it, so setCallStateListener must be called again
        // after init.
        setCallStateListener(mediaCallback)

        // 渲染进程退出后重新加载作品
        cmToolsManager?.setRenderGoneListener {
            // workId, workUrl and courseUrl are read when the render process dies, so they are the
            // latest loaded values. type and isKidsKN are the ones given to this init call.
            loadWork(workId, workUrl, courseUrl, type, isKidsKN, hideUploadBy1703Error)
        }

        // If no prepare callback is set, the manager's callback is never invoked.
        cmToolsManager?.setCameraPrepareListener { callback ->
            prepareUseCameraCallback?.invoke(callback)
        }

        cmToolsManager?.setCameraCloseCallback {
            completeUseCameraCallback?.invoke()
        }

        // The listener's second argument is ignored; only visibility is passed on.
        cmToolsManager?.setViewHierarchyChangeListener { visible, _ ->
            viewHierarchyChangeCallback?.invoke(visible)
        }

        // Returns the helper so setLeftBar and setButtonCallback can be chained after init.
        return this
    }

    /**
     * Forwards the activity result to the manager; dropped when none exists.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        cmToolsManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Forwards the launcher; it has to be called after init, since it is dropped when no manager
     * exists.
     */
    fun setActivityResultLauncher(
        launcher: ActivityResultLauncher<Intent>
    ) {
        cmToolsManager?.setActivityResultLauncher(launcher)
    }

    /**
     * Forwards the launcher's result to the manager; dropped when none exists.
     */
    fun activityResultCallback(activityResult: ActivityResult) {
        cmToolsManager?.activityResultCallback(activityResult)
    }

    /**
     * 加载作品
     */
    fun loadWork(
        workId: String? = null,
        workUrl: String? = null,
        courseUrl: String? = null,
        type: StageType? = null,
        isKidsKN: Boolean? = null,
        containH5: Boolean = false
    ) {
        // Logs the three inputs before the load state is reset below.
        PreloadEditorHelper.debugLog("加载作品, workId: $workId, workUrl: $workUrl, courseUrl: $courseUrl")
        // 是否完成初加载
        isLoadComplete = false
        // Stored so the render-gone listener in init can repeat this load.
        this.workId = workId
        this.workUrl = workUrl
        this.courseUrl = courseUrl

        val currentToolsStr = getToolsTypeStr(toolsWorkType)
        // A null or unknown stage type is logged as an empty string, and isKidsKN can be logged as
        // "null".
        CMLog.createCustomLog().addIndex("workId", workId)
            .addIndex("workUrl", workUrl)
            .addIndex("courseUrl", courseUrl)
            .addIndex(
                "stageType",
                if (type == StageType.Landscape) "landscape" else if (type == StageType.Portrait) "portrait" else ""
            )
            .addIndex("isKidsKN", isKidsKN.toString())
            .commitLogAndException(currentToolsStr, "加载${currentToolsStr}作品")

        // The kids KN page is marked in the load's first extra; a page with H5 is always loaded
        // fresh (no cache).
        cmToolsManager?.loadUrl(
            workId = workId, workCourse = courseUrl, workUrl = workUrl,
            useCache = false, stageType = type, extra1 = if (isKidsKN == true) "kids" else null
        )
    }

    /**
     * 重新加载作品
     */
    fun reloadWork(courseUrl: String?, loadCallback: (Boolean) -> Unit) {
        // Logged even when the reload is not attempted.
        CMLog.createCustomLog().addIndex("courseUrl", courseUrl)
            .commitLogAndException(getToolsTypeStr(toolsWorkType), "重新加载")
        // A local copy lets the null check smart-cast the manager.
        val managerParent = cmToolsManager
        if (courseUrl != null && managerParent != null) {
            // Reloads by course URL only, with null work id and work URL. Any failure is reported
            // as false, and its code and message are dropped.
            managerParent.loadWorkByUpdate(
                null,
                null,
                courseUrl,
                { loadCallback(true) },
                { code, msg -> loadCallback(false) }
            )
        } else {
            // With no course URL or no manager, the callback gets false at once.
            loadCallback(false)
        }
    }

    /**
     * Before the load completes, the callback gets null immediately and nothing is saved.
     */
    fun saveWork(saveUrl: String?, function: ((SaveResult?) -> Unit)?) {
        if (!isLoadComplete) {
            function?.invoke(null)
            return
        }
        // A null saveUrl falls back to the default work name string resource.
        val url = saveUrl ?: CuUtils.getApp().getString(com.melberix.lunar.R.string.cs_tools_default_work_name)
        // Failure and a null result both reach the caller as null. With no manager, the callback
        // is never called.
        cmToolsManager?.saveWork(
            url, { result ->
                function?.invoke(result)
            }, { _, _ ->
                function?.invoke(null)
            }
        )
    }

    /**
     * 是否有作品id
     */
    fun hasWorkId(): Boolean {
        // A work id counts only if it parses as a positive long: "123" gives true, while null,
        // "abc" (read as 0) and "-5" give false.
        if ((workId?.toLongOrDefault(0L) ?: 0L) > 0L) {
            return true
        }
        return false
    }

    fun checkEventBlock(resultCallback: (Boolean) -> Unit) {
        // With no manager or no view, resultCallback is never called. A failed check is reported
        // as false.
        cmToolsManager?.getWRCppView()?.run {
            // The block type is passed as this literal string.
            CTPostMessageManger.checkBlockType(this, "ToolboxName.EVENTS", { found ->
                resultCallback(found)
            }, { _, _ ->
                resultCallback(false)
            })
        }
    }

    /**
     * 依据按钮的类型获取按钮位置
     */
    fun getButtonLocation(
        type: CMButtonType, resultCallback: (Rect) -> Unit, fail: ((Int, String) -> Unit)? = null
    ) {
        // The button type is mapped to the page's element id first, for example COMPLETE becomes
        // "button_complete".
        val targetId = getTargetId(type)
        cmToolsManager?.getWRCppView()?.run {
            // Float edges are truncated by toInt, so a left of 10.7 becomes 10.
            CTPostMessageManger.getTargetIframe(this, targetId, { result ->
                val rect = result.data
                resultCallback(
                    Rect(
                        rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt()
                    )
                )
            }, { _, _ ->
                // A failed lookup reports 400.
                fail?.invoke(400, "生成素材失败，请稍候重试")
            })
        }
    }

    /**
     * 更改用户数据
     * @param token 用户token
     * @param userId 用户id
     * @param appId 应用id
     */
    fun setUserData(
        token: String?, userId: Long, appId: String?, success: () -> Unit, fail: (Int, String?) -> Unit,
    ) {
        // Forwards to the manager; with no manager, neither success nor fail is called.
        cmToolsManager?.let {
            it.setUserData(token, userId, appId, success, fail)
        }
    }

    /**
     * 获取目标id
     */
    private fun getTargetId(type: CMButtonType): String {
        // The when is exhaustive over CMButtonType without an else, so a new button type must be
        // added here. The first three ids match the ids that setLeftBar uses.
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
     * 获取当前使用的工具类型
     */
    internal fun getToolsTypeStr(type: CMToolsWorkType?): String {
        // Log labels only: ROKI is labeled "Kids" here but sent as "ROKI" by getTypeValue. A null
        // type becomes "未知".
        return when (type) {
            CMToolsWorkType.TANYUE_KN -> "KN"
            CMToolsWorkType.NEKO -> "NEKO"
            CMToolsWorkType.ROKI -> "Kids"
            CMToolsWorkType.EXAMPLE -> "EXAMPLE"
            CMToolsWorkType.KIDS_AI -> "KIDS_AI"
            else -> "未知"
        }
    }

    /**
     * 设置左侧bar
     */
    fun setLeftBar(
        showExit: Boolean,
        showReturn: Boolean,
        showComplete: Boolean,
        showViewBack: Boolean,
        showTips: Boolean,
        leftBarCallback: ((index: Int, content: String) -> Unit)?
    ): CMToolsHelper {
        // Items are always added in this fixed order: exit, return, complete, view back, tips. If
        // every flag is false, the list is empty.
        val itemList = mutableListOf<LeftBarItem>()
        if (showExit) {
            // Each item uses the same string for both its id fields, and those strings are the
            // button values that processButtonEvent matches.
            itemList.add(LeftBarItem("https://assets.example/444/1692878888919ic_more@3x.png", "button_exit", "button_exit"))
        }
        if (showReturn) {
            itemList.add(
                LeftBarItem(
                    "https://assets.example/444/1773299911572ic_quit.png",
                    "button_return",
                    "button_return"
                )
            )
        }
        if (showComplete) {
            itemList.add(
                LeftBarItem(
                    "https://assets.example/444/1756870331155icn_class_finish@3x.png",
                    "button_complete",
                    "button_complete"
                )
            )
        }
        if (showViewBack) {
            itemList.add(
                LeftBarItem(
                    "https://assets.example/444/1756870331796icn_class_repeat@3x.png",
                    "button_view_back",
                    "button_view_back"
                )
            )
        }
        if (showTips) {
            itemList.add(
                LeftBarItem(
                    "https://assets.example/444/1756870332019icn_class_tips@3x.png",
                    "button_tips",
                    "button_tips"
                )
            )
        }

        // Stored whatever the load state, so they are kept until a later setToolsLeftBar call.
        this.leftItems = itemList
        this.leftBarCallback = leftBarCallback
        // Pushes to the page only after loading completes; otherwise the callback is not called
        // now.
        if(isLoadComplete){
            setToolsLeftBar(itemList, leftBarCallback)
        }
        return this
    }

    internal fun setToolsLeftBar(itemList: List<LeftBarItem>, leftBarCallback: ((index: Int, content: String) -> Unit)?){
        // The callback gets 200 on success or 400 on failure. With no manager or view, nothing is
        // sent and the callback never fires.
        cmToolsManager?.getWRCppView()?.run {
            CTPostMessageManger.setLeftBarItemsConfigurations(
                this,
                ConfigurationEvent(itemList),
                success = {
                    leftBarCallback?.invoke(200, "设置完成")
                },
                fail = { _, _ ->
                    leftBarCallback?.invoke(400, "设置失败")
                }
            )
        }
    }

    /**
     * 设置课程路径相关信息
     * @param map 课程路径相关信息
     * @param bcmUrl 编译资源
     * @param rule 判定规则
     * @param aiTutorToolPayload 特殊的工具结构
     */
    fun setCourseInfo(
        map: Map<String, String?>,
        bcmUrl: String?,
        rule: List<RuleListItem>?,
        aiTutorToolPayload: AiTutorToolPayload? = null
    ){
        // All twelve keys are always present, and a missing or null map entry becomes an empty
        // string.
        val courseParams = JSONObject(mapOf(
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
            "class_id" to (map["class_id"] ?: ""),
            "class_name" to (map["class_name"] ?: "")
        )).apply {
            // The two guide step fields are added only when a payload is given.
            if (aiTutorToolPayload != null){
                put("topBlocksStep", aiTutorToolPayload.topBlocksStep)
                put("aiTutorStep", aiTutorToolPayload.aiTutorstep)
            }
        }
        // The rules are serialized with Gson and parsed back as a JSON array. A null list, an
        // empty result or a parse exception all give an empty array.
        val jsonArr = rule?.let {
            runCatching {
                val str = GsonUtil.parseGson(it)
                if (str.isNullOrEmpty()) JSONArray() else JSONArray(str)
            }.getOrNull()
        } ?: JSONArray()
        // On Android, JSONObject.put with a null value removes the key, so a null bcmUrl leaves it
        // out.
        val bcmCompareParams = JSONObject().apply {
            put("bcmUrl", bcmUrl)
            put("rule", jsonArr)
        }
        // Both objects are sent in one setConfigurations call, and the result is only logged.
        setConfigurations(
            mapOf(
                "courseInfo" to courseParams,
                "bcmCompareParams" to bcmCompareParams
            ),
            {
                PreloadEditorHelper.debugLog("设置课程路径相关信息 setCourseInfo success")
            },
            { code, msg ->
                PreloadEditorHelper.debugLog("设置课程路径相关信息 setCourseInfo fail, code: $code, msg: $msg")
            }
        )
    }

    /**
     * Values other than the five left bar ids, and a missing value, are ignored. With no button
     * callback set, nothing happens.
     */
    fun processButtonEvent(data: ToolsEvent) {
        val type = data.value?.get("button")
        if (type == "button_exit") {
            buttonCallback?.onExit()
        } else if (type == "button_return") {
            buttonCallback?.onReturn()
        } else if (type == "button_complete") {
            buttonCallback?.onComplete()
        } else if (type == "button_view_back") {
            buttonCallback?.onViewBack()
        } else if (type == "button_tips") {
            buttonCallback?.onTips()
        }
    }

    /**
     * Runs the action only if more than interval ms have passed since the last accepted call;
     * other calls are dropped, not delayed. With 1000 ms, calls at 5000, 5600 and 6001 run, skip
     * and run. All actions share one timestamp based on wall-clock time, and destroy does not
     * reset it.
     */
    internal fun debounce(interval: Long = 1000, action: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lestDebounceTime > interval) {
            lestDebounceTime = currentTime
            action()
        }
    }

    /**
     * Called after init, because init's teardown of a previous manager nulls the button callback.
     */
    fun setButtonCallback(buttonCallback: ButtonCallback?): CMToolsHelper {
        this.buttonCallback = buttonCallback
        return this
    }

    /**
     * 隐藏刘海区域
     */
    fun hideNotchMargin() {
        // Set on CMToolsManager2 itself rather than on the current instance, so it applies even
        // when no manager exists.
        CMToolsManager2.notchMargin = CreativeStoreConstants.NOTCHMARGIN.toFloat()
    }

    /**
     * 启动运行
     */
    fun runStage(boolean: Boolean) {
        // The view may be null when no manager exists; that null is passed straight to
        // PluginMessageUtil.
        PluginMessageUtil.runStage(cmToolsManager?.getWRCppView(), boolean)
    }

    /**
     * 获取Handler
     */
    val handler: Handler
        get() = cmToolsManager?.mainHandler ?: mHandler ?: Handler(Looper.getMainLooper()).also { mHandler = it }

    /**
     * 获取工具controller
     */
    fun getToolController(): CMToolsManager2? {
        // Null before init and after destroy.
        return this.cmToolsManager
    }

    fun startScreenShot(callback: ((ok: Boolean) -> Unit)?) {
        // With no manager, the callback is never invoked.
        cmToolsManager?.startScreenshot { ok ->
            callback?.invoke(ok)
        }
    }

    fun endScreenshot(callback: ((ok: Boolean) -> Unit)?) {
        // With no manager, the callback is never invoked.
        cmToolsManager?.endScreenshot { ok ->
            callback?.invoke(ok)
        }
    }

    /**
     * 获取工具版本
     */
    fun getSdkVersion(): String? {
        // Null when no manager exists.
        return this.cmToolsManager?.getSdkVersion()
    }

    /**
     * 设置工具配置
     */
    fun setConfigurations(
        option: Map<String, Any?>,
        success: () -> Unit,
        fail: (code: Int, msg: String) -> Unit,
    ) {
        // The generic channel used by setCourseInfo and setCurrentWorkStep. With no manager,
        // neither callback fires.
        cmToolsManager?.let {
            it.setConfigurations(option, success, fail)
        }
    }

    /**
     * 是否展示作品上传按钮
     */
    fun visibleUploadButton(
        isShowLocalImg: Boolean,
        success: () -> Unit,
        fail: (code: Int, msg: String) -> Unit,
    ) {
        // Forwards the flag; with no manager, neither callback fires.
        cmToolsManager?.let {
            it.visibleUploadButton(isShowLocalImg, success, fail)
        }
    }

    /**
     * 开启做题引导
     */
    fun startWorkGuide(guideSignList: Array<String>?) {
        // A null list skips both the start call and the log line.
        if (guideSignList != null) {
            cmToolsManager?.startWorkGuide(guideSignList)
            CMLog.createCustomLog().add("guideSignList", guideSignList.joinToString()).commitLogAndException(
                getToolsTypeStr(toolsWorkType), "调用工具开始引导"
            )
        }
    }

    /**
     * 关闭引导
     */
    fun closeWorkGuide() {
        // The log line is written even when no manager exists.
        cmToolsManager?.closeWorkGuide()
        CMLog.createCustomLog().commitLogAndException(getToolsTypeStr(toolsWorkType), "调用工具关闭引导")
    }

    /**
     * 播放引导音效
     */
    fun playGuideBgm() {
        // Dropped when no manager exists.
        cmToolsManager?.playGuideBgm()
    }

    /**
     * 停止播放引导音效
     */
    fun stopGuideBgm() {
        cmToolsManager?.stopGuideBgm()
    }

    /**
     * 获取引导结束状态
     */
    fun getWorkGuideFinish(result: (WorkGuideFinishResult?) -> Unit) {
        // With no manager, result is called at once with null, so the caller always gets an
        // answer.
        cmToolsManager?.getWorkGuideFinish { finishResult -> result(finishResult) } ?: result(null)
    }

    /**
     * 获取当前引导步骤
     */
    fun getCurrentGuideStep(result: (WorkCurrentGuideResult?) -> Unit) {
        // With no manager, result is called at once with null.
        cmToolsManager?.getCurrentGuideStep { stepResult -> result(stepResult) } ?: result(null)
    }

    /**
     * 设置素材配置
     */
    fun setMaterialConfigs(
        option: Map<String, Any?>,
        success: () -> Unit,
        fail: (code: Int, msg: String) -> Unit,
    ) {
        // Forwards to the manager; with no manager, neither callback fires.
        cmToolsManager?.let {
            it.setMaterialConfigs(option, success, fail)
        }
    }

    /**
     * 添加素材
     */
    fun addMaterials(
        actors: Array<String>,
        scenes: Array<String>,
        success: () -> Unit,
        fail: (code: Int, msg: String) -> Unit,
    ) {
        // Forwards both arrays; with no manager, neither callback fires.
        cmToolsManager?.let {
            it.addMaterials(actors, scenes, success, fail)
        }
    }

    /**
     * 做题引导中自动化脚本监听相机业务
     */
    fun setPrepareUseCameraListener(prepareUseCameraCallback: ((callback: (ok: Boolean) -> Unit) -> Unit)?) {
        // Same effect as assigning prepareUseCameraCallback directly; the listener registered in
        // init reads the new value on its next event.
        this.prepareUseCameraCallback = prepareUseCameraCallback
    }

    /**
     * 做题引导中自动化脚本监听完成确认业务
     */
    fun setCompleteUseCameraListener(completeUseCameraCallback: (() -> Unit)?) {
        // Same effect as assigning completeUseCameraCallback directly.
        this.completeUseCameraCallback = completeUseCameraCallback
    }

    /**
     * 隐藏转场层完成业务
     */
    fun setViewHierarchyChangeListener(viewHierarchyChangeCallback: ((ok: Boolean) -> Unit)?) {
        // Same effect as assigning viewHierarchyChangeCallback directly.
        this.viewHierarchyChangeCallback = viewHierarchyChangeCallback
    }

    fun setNewWorkMode(status: Boolean, setNewWorkModeCallback: ((code: Boolean?) -> Unit)?) {
        // The optional callback is wrapped in a SetNewWorkModeResult object for the manager.
        cmToolsManager?.setNewWorkMode(status, SetNewWorkModeResult(setNewWorkModeCallback))
    }

    fun getNewWorkModeImPosition(resultCallback: (top: Int, bottom: Int, leftMargin: Int, rightMargin:Int) -> Unit){
        // The four-value callback is wrapped in NewWorkModeImPositionCallback; with no manager, it
        // never fires.
        cmToolsManager?.getNewWorkModeImPosition(NewWorkModeImPositionCallback(resultCallback))
    }

    fun getNewWorkModeImWidth(resultCallback: (width :Int) -> Unit){
        // The callback is wrapped in NewWorkModeImWidthCallback; with no manager, it never fires.
        cmToolsManager?.getNewWorkModeImWidth(NewWorkModeImWidthCallback(resultCallback))
    }

    fun setNewWorkModeTagText(text: String?, setNewWorkModeTagTextCallback: ((code: Boolean)-> Unit)? = null){
        // The text and the optional callback are passed through; the callback is wrapped in
        // SetNewWorkModeTagTextResult.
        cmToolsManager?.setNewWorkModeTagText(text, SetNewWorkModeTagTextResult(setNewWorkModeTagTextCallback))
    }

    fun setNewWorkModeImVisible(status: Boolean, setNewWorkModeImVisibleCallback: ((code: Boolean) -> Unit)? = null){
        // The optional callback is wrapped in SetNewWorkModeImVisibleResult.
        cmToolsManager?.setNewWorkModeImVisible(status, SetNewWorkModeImVisibleResult(setNewWorkModeImVisibleCallback))
    }

    // 获取当前Neko是否已经准备好数据接收编辑器数据
    fun getNekoRuntimeStatus(getNekoRuntimeStatusCallback: ((status: Boolean) -> Unit)? = null) {
        // The optional callback is wrapped in NekoRuntimeStatusCallback. With no manager, it never
        // fires.
        cmToolsManager?.getNekoRuntimeStatus(NekoRuntimeStatusCallback(getNekoRuntimeStatusCallback))
    }

    /**
     * 退出全屏或横屏预览
     */
    fun quitFullScreen(fullScreenCallback: ((ok: Boolean) -> Unit)? = null) {
        // With no manager, the callback is never invoked.
        cmToolsManager?.quitFullScreen(fullScreenCallback)
    }

    fun stopWork() {
        // Sends a stop (false) run command straight to the view; the outcome is only logged.
        cmToolsManager?.getWRCppView()?.run {
            PostMessageManagerImpl.runnerStage(this, false,
                {
                    PreloadEditorHelper.debugLog("发送停止指令完成")
                },
                { _, _ ->
                    PreloadEditorHelper.debugLog("发送停止指令失败")
                }
            )
        }
    }

    fun startCreate() {
        // Dropped when no manager exists.
        cmToolsManager?.startCreate()
    }

    fun hasInit(): Boolean {
        // True only between init and destroy.
        return cmToolsManager != null
    }

    /**
     * 修改工具页面展示状态
     */
    fun changeToolsPageShow(isShow: Boolean) {
        // Dropped when no manager exists.
        cmToolsManager?.changeToolsPageShow(isShow)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Forwards the lifecycle stop to the manager; it does nothing when no manager exists.
        cmToolsManager?.onStop()
    }

    // 更新工具语音通话状态
    fun setCallStateListener(mediaCallback: ToolsSdkMediaCallback?) {
        // Stored so init can apply it to a later manager, and applied now to any current one. A
        // null argument passes null to both state callbacks.
        this.mediaCallback = mediaCallback
        cmToolsManager?.setMicrophoneStateCallback(this.mediaCallback?.microphoneStateCallback)
        cmToolsManager?.setCameraStateCallback(this.mediaCallback?.cameraStateCallback)
    }

    /**
     * destroy clears it, which is why init only re-applies it when no previous manager was torn
     * down.
     */
    private var mediaCallback: ToolsSdkMediaCallback? = null

    fun onCallStateChange(toolsMicOpen: Boolean, toolsCameraOpen: Boolean) {
        // Microphone and camera states are pushed to the manager separately, microphone first.
        cmToolsManager?.notifyMicrophoneStateChange(toolsMicOpen)
        cmToolsManager?.notifyCameraStateChange(toolsCameraOpen)
    }

    /**
     * Throttle timestamp, not reset by destroy.
     */
    private var lastRefreshOfflineModelTimeMs: Long = 0L;
    fun refreshOfflineModelAllType() {
        // Uses elapsedRealtime, so wall-clock changes don't affect the throttle. Calls at 10000
        // and 11500 ms skip the second; a call at 12000 ms runs.
        val nowMs = SystemClock.elapsedRealtime();
        if (nowMs - lastRefreshOfflineModelTimeMs < 2000L) {
            return;
        }
        lastRefreshOfflineModelTimeMs = nowMs;
        // Runs without a manager, since it goes through CTOfflinePackageUtils directly.
        CTOfflinePackageUtils.getPackageInfoFromServerAllType()
    }

    fun setCurrentWorkStep(workStep: Int?) {
        // A null step is sent as a null map value; success and failure are only logged.
        setConfigurations(
            mapOf("currentWorkStep" to workStep),
            {
                PreloadEditorHelper.debugLog("设置步骤成功")
            },
            { code, msg ->
                PreloadEditorHelper.debugLog("设置步骤失败: $msg")
            }
        )
    }

    fun getLastWorkChangeTime(onTime: ((Long) -> Unit)?, onError: ((String) -> Unit)?) {
        // With no manager or view, onError gets a fixed message instead. Success and failure each
        // get their own wrapper.
        cmToolsManager?.getWRCppView()?.run {
            PostMessageManagerImpl.getLastWorkChangeTime(
                this,
                LastWorkChangeTimeCallback(onTime, onError),
                LastWorkChangeTimeFailCallback(onError)
            )
        } ?: onError?.invoke("WRCppView为null")
    }

    /**
     * 销毁该配置
     * @param currentActivityHashcode 针对KN记录的Hashcode
     */
    fun destroy(currentActivityHashcode: String? = null) {
        // Manager teardown runs inside runCatching, so an exception there does not prevent the
        // field resets below.
        runCatching {
            PreloadEditorHelper.debugLog("销毁 ${getToolsTypeStr(toolsWorkType)} 工具：$currentActivityHashcode")
            cmToolsManager?.onStop()
            cmToolsManager?.destroy(currentActivityHashcode)
            cmToolsManager = null
        }
        // Resets callbacks, ids, load state and flags. toolsWorkType and the throttle timestamps
        // are kept.
        completeUseCameraCallback = null
        prepareUseCameraCallback = null
        viewHierarchyChangeCallback = null
        workId = null
        workUrl = null
        courseUrl = null
        isLoadComplete = false
        leftItems = null
        leftBarCallback = null
        buttonCallback = null
        toolsCallback = null
        isRunningNeko = false
        isFromCourse = false

        // Pending posts on the fallback handler are cancelled before it is dropped.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        mediaCallback = null
    }

    /**
     * 获取当前作品链接
     */
    fun getCurrentWorkUrl(callback: (GetCurrentWorkUrl?) -> Unit) {
        // With no manager, the callback is never invoked.
        cmToolsManager?.getCurrentWorkUrl(callback)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}

/**
 * The string sent to the manager for each tool type; note that NEKO is sent as "KN". The when has
 * no else, so a new enum value fails to compile until mapped here.
 */
fun CMToolsWorkType.getTypeValue() = when (this) {
    CMToolsWorkType.TANYUE_KN -> "TANYUE_KN"
    CMToolsWorkType.NEKO -> "KN"
    CMToolsWorkType.ROKI -> "ROKI"
    CMToolsWorkType.EXAMPLE -> "EXAMPLE"
    CMToolsWorkType.KIDS_AI -> "AI_KIDS"
}
