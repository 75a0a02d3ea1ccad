/*
 * Controls preloaded Python and KN editor instances held by CMToolsManager2. checkPreloadEditor
 * checks per-type eligibility and login, configures the manager, then preloads each eligible type
 * once the X5 core init callback fires. checkPreloadPythonWork and checkPreloadKNWork load a work
 * only into an instance already in preload mode. Instances are destroyed under memory pressure
 * once registerLowMemoryCallbacks has run, when the local switch is turned off, or when the
 * current course link holds a matching step. The local switch is stored in CuKV under
 * "canPreloadEditor" and defaults to true.
 */
package com.melberix.lunar.coursemodule.utils

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration

import cn.melberix.core.CuKV

import com.melberix.cmlog.CMLog
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.lunar.MainApplication
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.perform.DeviceInfoUtils
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.webview.QbWebViewUtil
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.utils.util.isPadDevice

import java.util.Locale

object PreloadEditorHelper {
    /**
     * Keeps the same callbacks object from being registered twice; nothing in this object resets
     * the flag.
     */
    private var memoryCallbacksRegistered = false

    /**
     * onLowMemory always releases editors, while onTrimMemory releases them only for the levels
     * accepted by isMemoryPressureTrimLevel.
     */
    private val lowMemoryComponentCallbacks = object : ComponentCallbacks2 {
        override fun onLowMemory() {
            releasePreloadedEditorsDueToMemoryPressure("onLowMemory")
        }

        override fun onTrimMemory(level: Int) {
            if (isMemoryPressureTrimLevel(level)) {
                releasePreloadedEditorsDueToMemoryPressure("onTrimMemory($level)")
            }
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            // Do nothing here
        }
    }

    /**
     * 注册内存压力监听
     */
    @JvmStatic
    fun registerLowMemoryCallbacks(application: Application) {
        if (memoryCallbacksRegistered) return
        application.registerComponentCallbacks(lowMemoryComponentCallbacks)
        memoryCallbacksRegistered = true
        debugLog("已注册内存压力监听")
    }

    /**
     * 调试日志，当前不输出任何内容
     */
    fun debugLog(msg: String, logTag: String = "PreloadEditorHelper") {
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN is not in this list, so merely hiding the UI releases nothing.
     */
    private fun isMemoryPressureTrimLevel(level: Int): Boolean {
        return level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ||
                level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL ||
                level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ||
                level == ComponentCallbacks2.TRIM_MEMORY_MODERATE ||
                level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE
    }

    /**
     * 内存压力下关闭未在使用的预加载编辑器
     */
    private fun releasePreloadedEditorsDueToMemoryPressure(reason: String) {
        // The warning is reported on every call, even when nothing is destroyed. Each type is
        // destroyed only if it is in preload mode and its instance is not in use.
        reportAppMemoryWarning()
        if (isPythonPreloadMode() && !isEditorInUse(CMToolType.PYTHON)) {
            debugLog("内存压力，关闭 Python 预加载: $reason")
            destroyPythonEditor()
        }
        if (isKNPreloadMode() && !isEditorInUse(CMToolType.TANYUE_KN)) {
            debugLog("内存压力，关闭 KN 预加载: $reason")
            destroyKNEditor()
        }
    }

    /**
     * 上报内存告警及当前可用内存
     */
    private fun reportAppMemoryWarning() {
        // Formatted to two decimals in the default locale, for example 1.234 becomes "1.23". Some
        // locales write a comma instead of a dot.
        val availableRamGb = DeviceInfoUtils.getAvailableRamGb(MainApplication.context)
        SensorsCustomReport.reportCommonEvent(
            "AppMemoryWarning",
            hashMapOf("reset_ram_gb" to String.format(Locale.getDefault(), "%.2f", availableRamGb))
        )
        debugLog("上报 AppMemoryWarning, reset_ram_gb=$availableRamGb")
    }

    private fun isEditorInUse(type: CMToolType): Boolean {
        return CMToolsManager2.isInstanceInUse(type)
    }

    /**
     * 检查条件，是否加载预加载编辑器
     */
    fun checkPreloadEditor() {
        // This returns early only when both types fail canPreload. Each type is checked again in
        // checkPreloadEditorInternal.
        if (!canPreload(CMToolType.PYTHON) && !canPreload(CMToolType.TANYUE_KN)) {
            debugLog("条件未满足，不能预加载")
            return
        }
        if (MelbeRixHelper.getAccountToken() == null) {
            debugLog("用户未登录，不做预加载")
            return
        }
        // 10 * 60 * 1000 = 600,000 ms, which is ten minutes.
        CMToolsManager2.setInstanceSameWorkExpired((10 * 60 * 1000).toLong())
        CMToolsManager2.notchMargin = CreativeStoreConstants.NOTCHMARGIN.toFloat()
        debugLog("准备预加载")
        // Preloading waits for the X5 core init callback. Both types are attempted, and each
        // repeats its own checks.
        QbWebViewUtil.runWhenX5CoreInitCallback {
            checkPreloadEditorInternal(CMToolType.PYTHON)
            checkPreloadEditorInternal(CMToolType.TANYUE_KN)
        }
    }

    /**
     * 检查条件，是否加载预加载编辑器
     */
    private fun checkPreloadEditorInternal(type: CMToolType) {
        // A type already in preload mode is skipped, so repeated calls do not preload it again.
        if (isPreloadModeInternal(type)) {
            debugLog("已处于预加载模式")
            return
        }
        if (!canPreload(type)) {
            debugLog(type.name + " 预加载条件未满足，不能预加载")
            return
        }

        val accountToken = MelbeRixHelper.getAccountToken()
        val userId = MelbeRixHelper.getUserId()
        val application = MainApplication.context

        CMToolsManager2.instancePreload(
            application,
            UserData(accountToken, userId),
            type,
            null,
            null,
            null
        )

        // Only the Python instance gets an extra user agent, with the string chosen by pad versus
        // phone device.
        if (type == CMToolType.PYTHON) {
            CMToolsManager2.addInstanceUserAgent(
                type,
                if (isPadDevice(MainApplication.context))
                    "Mobile_Lunar_Pad/5.1.7 lunar2-turtle"
                else
                    "Mobile_Lunar/5.1.7 lunar2-turtle"
            )
        }

        debugLog("开始预加载 " + type.name + " 编辑器- token: " + accountToken + ", userId: " + userId)
    }


    /**
     * 检查条件，是否加载预加载Python作品
     */
    fun checkPreloadPythonWork(workId: String?) {
        checkPreloadWorkInternal(CMToolType.PYTHON, workId)
    }

    /**
     * 检查条件，是否加载预加载KN作品
     */
    fun checkPreloadKNWork(workId: String?) {
        checkPreloadWorkInternal(CMToolType.TANYUE_KN, workId)
    }

    /**
     * 检查条件，是否加载预加载作品
     */
    private fun checkPreloadWorkInternal(type: CMToolType, workId: String?) {
        debugLog("预加载 " + type.name + " 作品: " + workId + " ")

        // A null, empty or "0" id counts as having no work.
        if (workId.isNullOrEmpty() || workId == "0") {
            debugLog("没有作品id，不做预加载作品")
            return
        }

        if (!canPreload(type)) {
            debugLog("条件未满足，不做预加载作品")
            return
        }

        val accountToken: String? = MelbeRixHelper.getAccountToken()
        val userId = MelbeRixHelper.getUserId()

        if (accountToken == null) {
            debugLog("用户未登录，不做预加载作品")
            return
        }

        // A work can only be loaded into an instance that checkPreloadEditor has already put into
        // preload mode.
        if (!isPreloadModeInternal(type)) {
            debugLog("工具未处于预加载模式，不做预加载作品")
            return
        }

        val application = MainApplication.context
        // Both callbacks are empty, so neither success nor error is acted on here.
        CMToolsManager2.instanceLoadByUpdate(
            application, UserData(accountToken, userId), type, workId,
            null,
            null,
            {
            },
            { error, path -> })

        debugLog("开始预加载 " + type.name + " 作品- token: " + accountToken + ", userId: " + userId)
    }

    /**
     * 当前环节包含 Python / KN 对应步骤时，销毁对应的预加载编辑器
     */
    fun destroyPreloadEditorWhenSwitchingToVideoPunch(courseStepParser: ICourseStepParser?) {
        // A null parser or a null step list leaves every editor untouched.
        if (courseStepParser == null) return
        val allStepOfCurrentLink = courseStepParser.allStepOfCurrentLink ?: return
        // A step of type 12 in the current link triggers the Python destroy, and type 17 triggers
        // the KN destroy, each only while that type is in preload mode.
        val collectPythonStep =
            allStepOfCurrentLink.firstOrNull { it.type == 12 }
        if (collectPythonStep != null && isPythonPreloadMode()) {
            destroyPythonEditor()
            CMLog.createCustomLog().addIndex("编辑器预加载", "清除Python预加载编辑器")
                .commitLog("预加载功能")
        }
        val collectKNStep =
            allStepOfCurrentLink.firstOrNull { it.type == 17 }
        if (collectKNStep != null && isKNPreloadMode()) {
            destroyKNEditor()
            CMLog.createCustomLog().addIndex("编辑器预加载", "清除KN预加载编辑器")
                .commitLog("预加载功能")
        }
    }

    /**
     * 销毁Python预加载编辑器
     */
    fun destroyPythonEditor() {
        CMToolsManager2.instanceDestroy(CMToolType.PYTHON)
        debugLog("销毁Python预加载编辑器")
    }

    /**
     * 销毁KN预加载编辑器
     */
    fun destroyKNEditor() {
        CMToolsManager2.instanceDestroy(CMToolType.TANYUE_KN)
        debugLog("销毁KN预加载编辑器")
    }

    fun isPythonPreloadMode(): Boolean {
        return isPreloadModeInternal(CMToolType.PYTHON)
    }

    fun isKNPreloadMode(): Boolean {
        return isPreloadModeInternal(CMToolType.TANYUE_KN)
    }

    /**
     * 判断类型是否属于预加载模式
     */
    private fun isPreloadModeInternal(type: CMToolType): Boolean {
        return CMToolsManager2.isInstancePreloadMode(type)
    }

    /**
     * 判断本地是否允许预加载
     */
    fun isCanPreloadEditor(): Boolean {
        // Returns true when the key has never been written.
        return CuKV.get().getBoolean("canPreloadEditor", true)
    }

    /**
     * 设置本地是否允许预加载
     */
    fun setCanPreloadEditor(canPreloadEditor: Boolean) {
        CuKV.get().putBoolean("canPreloadEditor", canPreloadEditor)
        // Enabling starts a preload check immediately. Disabling destroys both instances without
        // checking their mode.
        if (canPreloadEditor) {
            checkPreloadEditor()
        } else {
            destroyPythonEditor()
            destroyKNEditor()
        }
    }

    /**
     * 判断当前机器是否有预加载的条件
     */
    private fun canPreload(type: CMToolType?): Boolean {
        // Checks run in order: server switch for the type, total RAM above 4 GB, then the local
        // switch. A 4.0 GB device is rejected and a 6 GB device passes. A null type skips both
        // server checks.
        if (type == CMToolType.TANYUE_KN && !SettingConfigHelper.isEnableKNEditorPreload()) {
            debugLog("后台没开启KN预加载")
            return false
        }
        if (type == CMToolType.PYTHON && !SettingConfigHelper.isEnablePythonEditorPreload()) {
            debugLog("后台没开启python预加载")
            return false
        }
        if (DeviceInfoUtils.getTotalRamGb(MainApplication.context) <= 4.0f) {
            debugLog("运行内存小于等于4G，不做预加载")
            return false
        }
        if (!isCanPreloadEditor()) {
            debugLog("本地关闭预加载")
            return false
        }
        return true
    }
}
