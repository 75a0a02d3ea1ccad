/*
 * Sets up the Tencent X5 web kernel in the background and lets other code run work once that setup
 * is finished. Callers register work with runWhenX5CoreInitCallback. While an init is pending,
 * that work waits in a lock-guarded queue. localPreInitCallback or the auth-failure path drains
 * the queue onto the main thread. License key and auth state persist in SPUtil. The file also
 * builds course page URLs and the user agent, and asks X5 to preload pages.
 */
package com.melberix.lunar.util.webview

import android.net.Uri
import android.os.Handler
import android.os.Looper
import cn.melberix.ui.web.MelberixWebConfig
import cn.melberix.ui.web.bridge.CommonH5JsInterface
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.coursemodule.utils.PreloadEditorHelper
import com.melberix.lunar.util.SystemUtil
import com.melberix.lunar.util.ToastType
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.zyb.ZybConfigHelper
import com.melberix.lunar.webview.CourseAppInfo
import com.melberix.oaid.utils.OAIDUtil
import com.melberix.utils.util.CuThreadUtils
import com.melberix.utils.util.CuUrlUtils
import com.prinetia.xzz.utils.SPUtil
import com.libra.TextUtils
import com.tencent.smtt.export.external.interfaces.IAuthRequestCallback
import com.tencent.smtt.export.external.interfaces.IPreloadManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsFramework
import com.tencent.smtt.sdk.WebSettings
import java.util.concurrent.CopyOnWriteArrayList

object QbWebViewUtil {

    /**
     * Created on first use; runOnMainThread posts to it when called off the main thread.
     */
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Non-null only from the start of an initX5Sdk run until drainX5CoreInitCallbacks;
     * runWhenX5CoreInitCallback treats null as nothing pending.
     */
    private var x5CoreInitCallbacks: CopyOnWriteArrayList<Runnable>? = null

    /**
     * Set true before the background init starts, then set to onViewInitFinished's result, so a
     * failed kernel load reopens the guard in initX5Sdk and success keeps it closed.
     */
    @Volatile
    private var x5Initing = false

    /**
     * Example: a background thread calls this while an init is pending, so the callback is queued;
     * it later runs on the main thread when drainX5CoreInitCallbacks fires.
     */
    fun runWhenX5CoreInitCallback(callback: Runnable) {
        if (ZybConfigHelper.isZybChannel()) {
            // 作业帮渠道，不初始化 X5
            PreloadEditorHelper.debugLog("作业帮渠道不初始化 X5")
            runOnMainThread(callback)
            return
        }

        if (QbSdk.isX5Core()) {
            PreloadEditorHelper.debugLog("X5内核已经加载成功了，直接执行回调")
            runOnMainThread(callback)
            return
        }

        // No queue means no init is waiting to drain: none has started yet, or a finished or
        // failed one had its drain null the list. Nothing will drain again, so run now.
        synchronized(this) {
            if (x5CoreInitCallbacks == null) {
                PreloadEditorHelper.debugLog("X5内核已经初始化过了，并且失败了，直接执行回调")
                runOnMainThread(callback)
                return
            }

            // Added under the same lock that drain uses to take its snapshot, so a callback is
            // either drained or sees null and runs itself, never lost between the two.
            x5CoreInitCallbacks?.add(callback)
        }
    }

    /**
     * Wraps the lambda so both overloads share the queueing logic.
     */
    fun runWhenX5CoreInitCallback(action: () -> Unit) {
        runWhenX5CoreInitCallback(Runnable { action.invoke() })
    }

    /**
     * Called on the main thread, the runnable runs before this returns; from any other thread it
     * is posted and runs later.
     */
    fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /**
     * Copies and clears the queue before running, so callbacks that re-register see the queue
     * gone. All queued callbacks run in one main-thread pass. An empty queue is cleared and returns
     * early.
     */
    fun drainX5CoreInitCallbacks() {
        // Returns without logging when the queue is already null, such as a second drain after
        // success.
        val snapshot = synchronized(this) {
            val callbacks = x5CoreInitCallbacks ?: return
            ArrayList(callbacks).also { clearX5CoreInitCallbacks() }
        }
        if (snapshot.isEmpty()) return
        PreloadEditorHelper.debugLog("x5初始化完毕")
        runOnMainThread(Runnable {
            snapshot.forEach { it.run() }
        })
    }

    /**
     * Not locked itself; drainX5CoreInitCallbacks calls it while holding this object's lock.
     */
    fun clearX5CoreInitCallbacks() {
        x5CoreInitCallbacks?.clear()
        x5CoreInitCallbacks = null
    }

    /**
     * Passed to QbSdk.preInit by both the already-authorised and freshly-authorised paths in
     * initX5Sdk.
     */
    val localPreInitCallback = object : QbSdk.PreInitCallback {
        override fun onViewInitFinished(isX5Core: Boolean) {
            x5Initing = isX5Core
            CMLog.createCustomLog().commitLogAndException("X5Init", "$isX5Core")
            if (!isX5Core) {
                // Clearing the flag makes the next initX5Sdk authenticate again instead of going
                // straight to preInit.
                setHasAuth(false)
            }
            // Drains on success and failure alike, so queued work runs whether or not X5 loaded.
            drainX5CoreInitCallbacks()
            SensorsCustomReport.reportX5SdkInitResult(isX5Core)
        }

        override fun onCoreInitFinished() {}
    }

    /**
     * Example: stored key "A" and argument "B" stores and uses "B"; a null, empty or equal
     * argument keeps "A".
     */
    fun initX5Sdk(key: String?) {
        val currentKey = getAppLicenseKey()
        val newKey = if (!TextUtils.isEmpty(key) && !TextUtils.equals(currentKey, key)) {
            SPUtil.getInstance().put("tbs_license_key", key)
            // key is non-empty on this branch, so the fallback is never taken.
            key ?: ""
        } else {
            currentKey
        }
        // 只记录 key 的前几位，避免完整的授权信息进入日志
        CMLog.createCustomLog()
            .addIndex("currentKey", newKey.take(4) + "***")
            .commitLog("X5Init")

        // The queue is created before the flag is raised, so callbacks registered from here on are
        // queued rather than run at once.
        if (!QbSdk.isX5Core() && !x5Initing) {
            x5CoreInitCallbacks = CopyOnWriteArrayList()
            x5Initing = true
            // All setup below runs on CuThreadUtils' single pool, not on the caller's thread.
            CuThreadUtils.getSinglePool().submit {
                // The web config and JS bridge are set up even when the X5 steps below are skipped
                // for the Zyb channel.
                MelberixWebConfig.init(MainApplication.get())
                // 赋予 JS Bridge Json 里的字段
                MelberixWebConfig.setCommonH5JsInterface(object : CommonH5JsInterface {
                    /**
                     * H5 调用 getAppInfo 方法的回调，用于获取 App 基本信息
                     * @return 返回的一定要是 json 字符串格式
                     *
                     */
                    override fun getAppInfo(): String {
                        return CourseAppInfo.getNewJson()
                    }

                    override fun showToast(type: String, msg: String, flag: Boolean) {
                        // An unknown type matches no ToastType and shows nothing; flag is not
                        // used, and false is always passed.
                        ToastType.entries.find { it.typeValue == type }?.show?.invoke(msg, false)
                    }

                    override fun getDeviceIdentifier(callback: (type: String, id: String?) -> Unit) {
                        // The result is passed on from OAIDUtil's callback, on whatever thread it
                        // delivers.
                        OAIDUtil.getDeviceOAID(MainApplication.sApplication) { deviceIdType, id ->
                            CMLog.createCustomLog()
                                .addIndex("协议方法", "getDeviceIdentifier")
                                .addIndex("idType", deviceIdType.name)
                                .addIndex("id", id)
                                .commitLog("公共协议获取设备id")

                            callback(deviceIdType.name, id)
                        }
                    }
                })
                if (ZybConfigHelper.isZybChannel()) {
                    // 作业帮渠道，不初始化 X5 内核
                    return@submit
                }

                // These settings are applied before TbsFramework.setUp so the kernel starts with
                // them.
                QbSdk.disableAutoCreateX5Webview()
                val map = HashMap<String, Any>()
                map["multi_process_type_default"] = 1
                map["use_private_classloader"] = true
                QbSdk.initTbsSettings(map)

                // Uses newKey, the argument or the stored key chosen above.
                TbsFramework.setUp(MainApplication.get(), newKey)
                TbsFramework.installStaticX5()

                // The persisted flag lets later launches skip authenticateX5 once a license was
                // granted.
                if (!getHasAuth()) {
                    TbsFramework.authenticateX5(true, object : IAuthRequestCallback {
                        override fun onResponse(license: String) {
                            CMLog.createCustomLog().addIndex("license", license.take(4) + "***")
                                .commitLog("authenticateX5")
                            // The license is set and the flag saved before preInit, so the kernel
                            // loads already licensed.
                            TbsFramework.setLicense(license)
                            setHasAuth(true)
                            QbSdk.preInit(MainApplication.get(), localPreInitCallback)
                        }

                        override fun onFailed(errorCode: Int, msg: String) {
                            SensorsCustomReport.reportX5SdkInitResult(false, errorCode, msg)
                            setHasAuth(false)

                            // preInit is never called on this path, so only this drain releases
                            // the waiting callbacks.
                            drainX5CoreInitCallbacks()
                        }
                    })
                } else {
                    QbSdk.preInit(MainApplication.get(), localPreInitCallback)
                }
            }
        }
    }

    /**
     * Returns the default string when no key was ever stored by initX5Sdk.
     */
    fun getAppLicenseKey(): String {
        return SPUtil.getInstance().getString(
            "tbs_license_key",
            "YOUR_TBS_LICENSE_KEY"
        )
    }

    fun setHasAuth(hasAuth: Boolean) {
        SPUtil.getInstance().put("tbs_has_auth", hasAuth)
    }

    fun getHasAuth(): Boolean {
        return SPUtil.getInstance().getBoolean("tbs_has_auth", false)
    }

    /**
     * Computed once; the pad or phone suffix is appended directly to the default agent with no
     * separator.
     */
    val currentUA by lazy {
        WebSettings.getDefaultUserAgent(MainApplication.get()) + if (SystemUtil.isPad(MainApplication.get())) {
            "Mobile_Lunar_Pad/5.1.7"
        } else {
            "Mobile_Lunar/5.1.7"
        }
    }

    /**
     * 创建打卡URL
     */
    fun createVideoPunchUrl(date: CourseDetailLink): String {
        return CuUrlUtils.appendUrl(date.staticLink?.videoDetail?.url)
            .addParam("courseId", date.courseInfo?.courseId.toString())
            .addParam("termId", date.courseInfo?.termId.toString())
            .addParam("periodId", date.dynamicCourses?.periodId)
            .addParam("packageId", date.courseInfo?.packageId.toString())
            .get()
    }

    /**
     * 创建学习报告URL
     */
    fun createStudyReportUrl(date: CourseDetailLink): String {

        // A cached studyReportUrl for the course is returned as is; only without one is the URL
        // built from the static link.
        val courseData = CourseDataCache.getCourseData(date.courseInfo?.courseId)
        courseData?.studyReportUrl?.let { return it }
        return CuUrlUtils.appendUrl(date.staticLink?.studyReportDetail?.url)
            .addParam("courseId", date.courseInfo?.courseId.toString())
            .addParam("termId", date.courseInfo?.termId.toString())
            .addParam("periodId", date.dynamicCourses?.periodId ?: "")
            .addParam("packageId", date.courseInfo?.packageId.toString())
            .get()
    }

    /**
     * 创建GAi URL
     */
    fun createGAiUrl(
        newUrl: String,
        courseRelativeBean: CourseDownloadRelativeBean?,
        classId: String?
    ): String {
        // The parameters are appended to any query newUrl already has; with no bean all three are
        // sent as "0".
        return if (courseRelativeBean != null) {
            Uri.parse(newUrl).buildUpon()
                .appendQueryParameter("termId", courseRelativeBean.termId.toString())
                .appendQueryParameter("packageId", courseRelativeBean.packageId.toString())
                .appendQueryParameter("classId", classId)
                .build().toString()
        } else {
            Uri.parse(newUrl).buildUpon()
                .appendQueryParameter("termId", "0")
                .appendQueryParameter("packageId", "0")
                .appendQueryParameter("classId", "0")
                .build().toString()
        }
    }

    /**
     * The same URL can be requested again; each call sends a new preload request.
     */
    fun preloadUrl(url: String?) {
        val map = mapOf(
            "x5-preload-max-css" to "8",
            "x5-preload-max-script" to "8",
            "x5-preload-max-image" to "4",
            "User-Agent" to currentUA
        )
        // Does nothing when the preload manager is unavailable. The request limits preloading to 8
        // stylesheets, 8 scripts and 4 images and sends currentUA.
        // The served QbSdk (44286) has no preload manager; the newer SDK's entry stands in TbsFramework.
        TbsFramework.getX5PreloadManager()?.requestPreload(url, map, object : IPreloadManager.IPreloadListener {
            // This overload only prints the numeric result.
            override fun didFinish(resultCode: Int, url: String?) {
                println("X5 预加载结果 : $resultCode   链接 : $url")
            }

            // Only this overload also records the outcome in CMLog.
            override fun didFinish(success: Boolean, url: String?) {
                CMLog.createCustomLog().addIndex("结果", "$success").addIndex("链接", url)
                    .commitLog("X5 预抓取")

                println("X5 预加载结果 : $success   链接 : $url")

            }
        })
    }

}
