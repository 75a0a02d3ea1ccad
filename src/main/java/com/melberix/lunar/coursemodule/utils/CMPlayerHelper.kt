/*
 * Loads a "KN_PLAYER" work into a caller-supplied container through CMToolsManager2 and relays
 * load results, session events and orientation requests to a ToolsCallback. init must run before
 * loadWork, because every forwarding call does nothing while the manager is null. Listener
 * callbacks are re-posted to the manager's main handler, where isLoadComplete is set on success
 * and then blocks later failure reports. The last workId and URLs are stored so that a
 * render-process exit can reload the same work. As a lifecycle observer, onStop stops and resets
 * the player, and onDestroy clears all state.
 */
package com.melberix.lunar.coursemodule.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.model.dsbridge.DeviceOption
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener

class CMPlayerHelper : DefaultLifecycleObserver {

    companion object {
        private const val TYPE_HAS_VIRTUAL_KEY_BOARD = "HAS_VIRTUAL_KEY_BOARD"
    }

    /**
     * Kept along with workId for performance tracing, logging and the reload after a
     * render-process exit.
     */
    private var workUrl: String? = null
    private var courseUrl: String? = null

    var isLoadComplete: Boolean = false // 是否加载完毕
        private set

    private var toolsCallback: ToolsCallback? = null // 加载成功/失败、会话事件、方向改变回调

    private var cmToolsManager: CMToolsManager2? = null

    private var virtualKeyBoardStatusCallback: ((hasVirtualKeyboard: Boolean) -> Unit)? = null

    private val sessionListener = object : CMToolSessionListener {
        override fun toolLoadDidStart() {
        }

        // Tracing runs on the listener's own thread, while the flag and the callback run on the
        // main handler; if the manager is already gone, getHandler is null and nothing is posted.
        override fun toolLoadDidFinish() {
            PerformanceTracker.stopTracing("KN_PLAYER",
                    true,
                    workId = workId,
                    workUrl = workUrl,
                    courseUrl = courseUrl)
            getHandler()?.post {
                isLoadComplete = true
                toolsCallback?.loadSuccess()
            }
        }

        // Tracing records every failure, but the callback below is skipped once this load has
        // already finished.
        override fun toolLoadDidFail(toolsError: IResult<ToolsError>, e: Exception?) {
            PerformanceTracker.stopTracing("KN_PLAYER",
                    false,
                    failReason = GsonUtil.parseGson(toolsError),
                    workId = workId,
                    workUrl = workUrl,
                    courseUrl = courseUrl,
                    exceptionMsg = e?.message)
            getHandler()?.post {
                // 加载完成后不再回调失败
                if (!isLoadComplete) {
                    toolsCallback?.loadFail(toolsError.status, toolsError.toString())
                }
            }
        }

        // A PLAYER event whose type is HAS_VIRTUAL_KEY_BOARD also updates the keyboard callback,
        // and a missing or non-Boolean value counts as false; every event still goes on to
        // sessionEvent.
        override fun toolSessionEvent(arg: ToolsEvent) {
            getHandler()?.post {
                // 虚拟键盘前端状态回调
                if (arg.name == "PLAYER") {
                    if (arg.value?.get("type") == TYPE_HAS_VIRTUAL_KEY_BOARD) {
                        val hasVirtualKeyBoard = arg.value?.get("hasVirtualKeyBoard") as? Boolean ?: false
                        virtualKeyBoardStatusCallback?.invoke(hasVirtualKeyBoard)
                    }
                }
                toolsCallback?.sessionEvent(arg)
            }
        }
    }

    private val orientationListener = object : CMToolsOrientationChangeListener {
        // Returns false only for a null option; otherwise it posts orientation == 0 as a Boolean
        // (0 gives true, any other value gives false) and reports the request as handled.
        override fun changeOrientation(option: DeviceOption?): Boolean {
            return if (option == null) {
                false
            } else {
                getHandler()?.post {
                    toolsCallback?.changeOrientation(option.orientation == 0)
                }
                true
            }
        }
    }

    private var workId: String? = null

    fun init(context: Context,
             toolsWebView: ViewGroup,
             toolsCallback: ToolsCallback? = null,
             renderErrorCallback: (() -> Unit)? = null
    ) = apply {
        // A second init destroys the old manager, which also clears the stored work and both
        // callbacks, so setVirtualKeyBoardStatusCallback must be called again after it.
        if (cmToolsManager != null) {
            destroy()
        }
        PerformanceTracker.startTracing()

        this.toolsCallback = toolsCallback
        isLoadComplete = false
        cmToolsManager = CMToolsManager2.Builder()
                .setContext(context)
                .setExternalContainerView(toolsWebView, "KN_PLAYER") // 工具外部容器、工具类型
                .setToolsData(ToolsData("KN_PLAYER")) // 提供给C++工具透传的数据
                .setUserData(UserData(MelbeRixHelper.accountToken)) // 用户数据信息
                .setSessionListener(sessionListener) // 监听事件
                .setOrientationListener(orientationListener)
                .build2()
        // The reload reuses the stored workId and URLs, and loadWork resets isLoadComplete, so a
        // failure after the reload is reported again.
        cmToolsManager?.setRenderGoneListener {
            // 渲染进程退出后重新加载作品
            CMLog.createCustomLog()
                    .addIndex("workId", workId)
                    .addIndex("workUrl", workUrl)
                    .addIndex("courseUrl", courseUrl)
                    .commitLogAndException("CMPlayerHelper", "renderGoneListenerInvoke")
            loadWork(workId, workUrl, courseUrl)
            renderErrorCallback?.invoke()
        }
    }

    fun getToolController() = cmToolsManager

    /**
     * Null before init and after destroy, and every post made through it is then skipped.
     */
    fun getHandler(): Handler? = cmToolsManager?.mainHandler

    /**
     * 加载数据
     */
    fun loadWork(workId: String? = null,
                 workUrl: String? = null,
                 courseUrl: String? = null) {
        // Reset first so that a failure of this new load reaches loadFail even if an earlier load
        // succeeded.
        isLoadComplete = false
        this.workId = workId
        this.workUrl = workUrl
        this.courseUrl = courseUrl
        CMLog.createCustomLog()
                .addIndex("workId", workId)
                .addIndex("workUrl", workUrl)
                .addIndex("courseUrl", courseUrl)
                .commitLogAndException("KN_PLAYER", "加载KN_PLAYER作品")
        cmToolsManager?.loadUrl(workId, workUrl, courseUrl)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        cmToolsManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 开启截屏
     */
    fun startScreenShot(callback: ((result: Boolean) -> Unit)?) {
        cmToolsManager?.startScreenshot { callback?.invoke(it) }
    }

    /**
     * 结束截屏
     */
    fun endScreenshot(callback: ((result: Boolean) -> Unit)?) {
        cmToolsManager?.endScreenshot { callback?.invoke(it) }
    }

    /**
     * 设置虚拟键盘回调
     */
    fun setVirtualKeyBoardStatusCallback(callback: ((hasVirtualKeyboard: Boolean) -> Unit)?) = apply {
        virtualKeyBoardStatusCallback = callback
    }

    override fun onStop(owner: LifecycleOwner) {
        cmToolsManager?.onStop()
        // Resets the player on every stop, not only on destroy.
        cmToolsManager?.resetPlayer()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    fun destroy() {
        // runCatching swallows any exception from teardown. Clearing the render-gone listener
        // first keeps destroy from setting off a reload.
        runCatching {
            // 先清空渲染进程回调，再销毁工具
            cmToolsManager?.setRenderGoneListener(null)
            cmToolsManager?.destroy()
            cmToolsManager = null
        }
        // These fields are cleared even if teardown threw, so the helper returns to its state
        // before init.
        workId = null
        workUrl = null
        courseUrl = null
        isLoadComplete = false
        toolsCallback = null
        virtualKeyBoardStatusCallback = null
    }
}
