/*
 * Prepares and tears down the manager's environment. initConfig stores the context, initializes
 * fields, starts a background wipe of the image cache and sets up version code, Android ID, file
 * paths and the HTTP proxy cache. Lifecycle hooks forward to the view from getWRCppView();
 * onResume also hides system UI for an Activity and posts a resume appLifecycle event to the web.
 * onRelease frees audio, view, context, callbacks, handler messages, permissions, the proxy cache
 * and listeners, and clears lastLoadUrl. destroy sends onDestroy to the view and then drops it.
 */
package com.melberix.toolssdk.cpp.manager

import android.app.Activity
import android.content.Context
import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.manager.FileCachePathManager
import com.melberix.toolssdk.manager.PermissionManager
import com.melberix.toolssdk.model.dsbridge.LifecycleEvent
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.HttpProxyCacheUtil
import com.lanreza.commonui.xpopup.util.KeyboardUtils
import java.io.File

/**
 * 配置控制
 */
abstract class CppToolsManagerConfig : CppToolsManagerFields() {

    open fun getSdkVersion() = "3.22.0-SNAPSHOT"

    /**
     * Returns this so callers can chain; the image cache wipe runs asynchronously and may still be
     * running when this returns.
     */
    open fun initConfig(context: Context): ICppToolsManager? {
        this.setWRContext(context)
        //初始化各个参数
        this.initFields()
        //清理缓存图片
        clearImageCacheDirs(context)
        //保存版本号对应的versionCode
        CMToolsManager2.appVersionCode = CMToolsAppUtils.getVersionCode(context).toString()
        // Both manager classes get the same version code, stored as a string.
        CMToolsManager.appVersionCode = CMToolsAppUtils.getVersionCode(context).toString()
        CMToolsAppUtils.initAndroidId(context)
        FileCachePathManager.initFilePath(context)
        HttpProxyCacheUtil.init(context)
        return this
    }

    /**
     * Records lifecycle_from as App when isReportAPP is true, otherwise CTSdk; nothing is recorded
     * when logEventManager is null.
     */
    internal fun reportLifecycle(lifecycle: String, isReportAPP: Boolean = false) {
        val params = mapOf(
            "page_lifecycle" to lifecycle,
            "lifecycle_from" to if (isReportAPP) "App" else "CTSdk"
        )
        this@CppToolsManagerConfig.logEventManager?.addTrackEvent(
            "ct_sdk_work_page_lifecycle",
            params
        )
    }

    open fun onPause() {
    }

    open fun onStop() {
        //关闭键盘
        getWRCppView()?.run {
            KeyboardUtils.hideSoftInput(currentView)
            // Inside run, an onStop member of the view takes precedence over this class's onStop,
            // so this targets the view.
            onStop()
        }
    }

    open fun onResume() {
        val context = this.getWRContext()
        getWRCppView()?.onResume()
        if (context is Activity) {
            CMToolsAppUtils.hideSystemUI(context)
        }
        ExtLog.dSDK("执行ToolsWebView的onResume")
        // The empty callback discards whatever the web returns.
        applicationPostAsyncEvent("appLifecycle", LifecycleEvent("resume")) {
        }
    }

    open fun onRelease(reason: String?) {
        CTLog.wWorkLoad("ManagerConfig触发onRelease")
        //释放音频
        getAudioPlayer().onDestroy(getWRContext())
        getWRCppView()?.onRelease(reason)
        //销毁上下文
        this.destroyWRContext()
        //销毁回调
        this.destroyActivityResultCallback()
        //销毁所有的消息
        this.destroyMainHandler()
        //先取消所有的权限申请
        PermissionManager.destroy()
        HttpProxyCacheUtil.destroy()
        this.destroySessionListener()
        this.destroyOrientationChangeListener()
        //清除上次加载的url
        this.lastLoadUrl = null
    }

    override fun destroy(reason: String?) {
        CTLog.wWorkLoad("ManagerConfig触发onDestroy")
        // The view receives onDestroy before destroyCppView runs.
        getWRCppView()?.onDestroy()
        this.destroyCppView()
    }

    /**
     * 清理上次的缓存图片
     */
    fun clearImageCacheDirs(context: Context) {
        // Runs on the shared thread pool; any exception is printed and swallowed, so a failed
        // delete leaves the old images in place and does not affect initConfig.
        CMToolsThreadPoolUtil.post {
            try {
                val dir = FileUtils.getImageCacheDir(context)
                FileUtils.deleteFile(File(dir))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
