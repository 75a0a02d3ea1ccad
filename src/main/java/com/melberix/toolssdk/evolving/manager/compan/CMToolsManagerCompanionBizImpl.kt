/*
 * Implements the companion business layer that drives the SDK's per-tool preloaded webviews
 * through the shared InstanceWebView singleton, manages zip pre-downloads and forwards the AI
 * camera check and the DNS and expiry settings. instancePreload must run first: it stores the
 * shared user data, creates or reuses the webview for a tool type and records the load parameters
 * on it. instanceLoadByUpdate then reuses that webview only if those recorded parameters reached
 * the success state; otherwise it starts instancePreload again and reports a failure. Running zip
 * downloaders are collected in a shared list until destroyZipPreDownload stops and clears them.
 */
package com.melberix.toolssdk.evolving.manager.compan

import android.content.Context
import com.melberix.toolssdk.app.AppStateMonitor
import com.melberix.toolssdk.evolving.android.loadspeed.prewebview.InstanceWebView
import com.melberix.toolssdk.evolving.android.util.CTDebugUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.evolving.web.webview.WorkLoadState
import com.melberix.toolssdk.manager.WebViewExtManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.utils.CTCacheFileUtils
import com.melberix.toolssdk.utils.CTKNZipDownload
import com.melberix.toolssdk.utils.ExtLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.Dns

/**
 * 业务逻辑
 */
abstract class CMToolsManagerCompanionBizImpl : CMToolsManagerCompanionBiz {

    //预下载管理: every running downloader is kept, since a page may start several at once
    private val preDownloadZips = CopyOnWriteArrayList<CTKNZipDownload>()

    //AI课程ai摄像头可用；
    override var aiCameraAvailableListener: ((Int) -> Unit)? = null
    /**
     * Starts at 0 and no code in this class assigns it.
     */
    override var aiCameraAvailable: Int = 0//0不可用，1可用;

    //方法，添加监听当前APP前后台
    override fun addAppForegroundListener() {
        AppStateMonitor.addListener {
            // The registered listener only logs the foreground flag it receives.
            ExtLog.dSDK("当前是否前台：$it")
        }
    }


    //预加加载AI课程摄像头是否可用
    override fun checkAICameraAvailable(
        context: Context,
        type: String,
        timeOut: Long,
        aiCameraAvailableListener: ((Int) -> Unit)?
    ) {
        // Replaces any earlier listener rather than adding a second one, then starts the preload.
        this.aiCameraAvailableListener = aiCameraAvailableListener
        WebViewExtManager.preload(context, type, timeOut)
    }

    override fun removeAiCameraAvailableListener() {
        aiCameraAvailableListener = null
    }

    //预下载kn文件
    override fun startZipPreDownload(
        context: Context,
        curseUrls: List<String>,
        callback: CTKNZipDownload.DownloadCall
    ) {
        // An empty list reports success at once and creates no downloader.
        if (curseUrls.isEmpty()) {
            callback.onSuccess()
            ExtLog.dKNPreDownload("链接是空的")
            return
        }
        // distinct() drops duplicate URLs so each is fetched once. Each downloader is kept so
        // destroyZipPreDownload can stop it.
        CTKNZipDownload().also { preDownloadZips.add(it) }
            .execute(context, curseUrls.distinct(), callback)
    }

    override fun destroyZipPreDownload() {
        // CopyOnWriteArrayList iterates a snapshot, so a download started on another thread during
        // this loop does not break the iteration.
        preDownloadZips.forEach { it.onDestroy() }
        // Clearing after stopping keeps a later destroy call from stopping the same downloaders
        // again.
        preDownloadZips.clear()
    }

    //清理kn文件缓存
    override fun cleanKnFileCache(context: Context) {
        CTCacheFileUtils.cleanKnCache(context)
    }


    //设置外部okHttp
    /**
     * Set through setExternalOkHttpDns; passing null clears it.
     */
    override var okHttpDns: Dns? = null

    override fun setExternalOkHttpDns(okHttpDns: Dns?) {
        ExtLog.dSDK("设置外部DNS:$okHttpDns")
        // Only stores the value; nothing in this class reads it.
        this.okHttpDns = okHttpDns
    }

    //设置单例提前加载的作品过期时间;
    override fun setInstanceSameWorkExpired(expired: Long) {
        // A single field on the shared object, so the value applies to every tool type.
        InstanceWebView.expired = expired
    }

    //预加载功能，创建webview并加载某个链接
    @Suppress("DEPRECATION")
    override fun instancePreload(
        context: Context,
        userData: UserData,
        toolType: CMToolType,
        serverCode: String?,
        editMode: String?,
        screenOrientation: String?
    ) {
        CTLog.iWorkPreload("触发单例链接预加载:$toolType")
        // Here the three target values are serverCode, editMode and screenOrientation; the
        // fallback in instanceLoadByUpdate fills the same positions with workId, guideStory and
        // compileMode.
        val workParams = InstanceWebView.workParams2Target(
            serverCode,
            editMode,
            screenOrientation,
        )
        CTLog.dWorkPreload("如果壳没加载成功,就是作品预加载,参数:$workParams,userData:$userData")

        val token = userData.token
        // Shared user data is replaced before the token check, so a call without a token still
        // overwrites it.
        InstanceWebView.userData = userData
        //token有就加载。没有跳过加载
        if (token.isNullOrEmpty()) {
            return
        }
        // When no webview is returned, nothing is loaded and no event is logged.
        InstanceWebView.getOrCreateWebView(context, toolType)?.apply {
            // runBlocking holds the calling thread until the params are built and the final URL is
            // computed. The params are stored on the webview before the URL loads, so a later
            // instanceLoadByUpdate can check their state.
            val url = runBlocking {
                val loadWorkParams = InstanceWebView.createLoadWorkParams(
                    toolType,
                    token,
                    workTarget = workParams,
                    data = null,
                ).apply {
                    // Set on every load from this method; the params that instanceLoadByUpdate
                    // stores do not set it.
                    isFramework = true
                    // disabledSave is set only for TANYUE_KN.
                    if (toolType == CMToolType.TANYUE_KN) {
                        disabledSave = true
                    }
                }
                setLastLoadWorkParams(loadWorkParams)
                InstanceWebView.getFinalUrl(loadWorkParams, true)
            }
            loadFinalUrl(url)
            InstanceWebView.logEvent(
                "ct_sdk_preload_enable", mapOf(
                    "toolType" to toolType.type
                )
            )
        }
    }

    //更新作品
    @Suppress("DEPRECATION")
    override fun instanceLoadByUpdate(
        context: Context,
        userData: UserData,
        toolType: CMToolType,
        workId: String?,
        guideStory: String?,
        compileMode: String?,
        success: () -> Unit,
        fail: (Int, String?) -> Unit
    ) {
        CTLog.iWorkPreload("触发单例作品预加载:$toolType")
        val workParams = InstanceWebView.workParams2Target(
            workId,
            guideStory,
            compileMode,
        )
        CTLog.dWorkPreload(
            "参数:$workParams,userData:$userData"
        )
        val token = userData.token
        InstanceWebView.userData = userData
        //token有就加载。没有跳过加载
        if (token.isNullOrEmpty()) {
            // Returns before touching any webview, although the shared user data has already been
            // replaced.
            fail(-1, "预加载作品登录态异常")
            return
        }
        // With no webview for this type, nothing runs and fail is called.
        InstanceWebView.getWebView(toolType)?.apply {
            //已经有预加载过，则更换参数，直接webview.loadWorkByUpdate
            val lastWorkParams = lastLoadParams
            // The update path is taken only when the last load finished successfully. No params,
            // or any other state, falls back to a full instancePreload and reports fail.
            if (lastWorkParams?.isSuccess == true) {
                // The new params replace the successful ones before the update starts, so the
                // callback below changes the state of these new params.
                setLastLoadWorkParams(
                    InstanceWebView.createLoadWorkParams(
                        toolType,
                        token,
                        workTarget = workParams,
                        data = null,
                    )
                )
                InstanceWebView.logEvent(
                    "ct_sdk_preload_work_page_trigger", mapOf(
                        "toolType" to toolType.type,
                        "params" to workParams.toString()
                    )
                )
                loadWorkByUpdate(workId, compileMode, guideStory) { result ->
                    if (result.isSuccess()) {
                        CTLog.iWorkPreload("预加载作品成功")
                        CTDebugUtils.showToast("预加载作品成功")
                        // Marking success keeps the next update on this fast path.
                        lastLoadParams?.changeState(WorkLoadState.SUCCESS)
                        success.invoke()
                    } else {
                        CTLog.iWorkPreload("预加载作品失败")
                        CTDebugUtils.showToast("预加载作品失败")
                        // The failed state makes the next instanceLoadByUpdate fall back to a full
                        // preload.
                        lastLoadParams?.changeState(WorkLoadState.FAILED(IResult(result.code)))
                        fail.invoke(result.code, result.errorMessage)
                    }
                }

            } else {
                instancePreload(
                    context,
                    userData,
                    toolType,
                    workId,
                    guideStory,
                    compileMode,
                )
                // Fail is reported even though a reload has started, so the caller must call again
                // later to load the work.
                fail.invoke(-1, "预加载壳未加载成功，已重新预加载")
            }
        } ?: fail(-1, "没有预加载的webview")

    }

    override fun isInstanceInUse(toolType: CMToolType): Boolean {
        // False both when no webview exists for the type and when it exists but has no parent
        // view.
        return InstanceWebView.getWebView(toolType)?.parent != null
    }

    override fun addInstanceUserAgent(toolType: CMToolType, userAgent: String) {
        val webview = InstanceWebView.getWebView(toolType)
        webview?.currentWebView?.apply {
            // Each call appends again, for example "UA" then "UA melberix-x" then "UA melberix-x
            // melberix-y".
            this.settingsUA = "$settingsUA melberix-$userAgent"
        }
    }

    override fun isInstancePreloadMode(toolType: CMToolType): Boolean {
        val ret = InstanceWebView.isInstancePreloadMode(toolType)
        CTLog.iWorkPreload("当前是否预加载模式:$toolType,$ret")
        return ret
    }

    //销毁单例预加载
    override fun instanceDestroy(toolType: CMToolType) {
        // The event is logged before the destroy call.
        InstanceWebView.logEvent(
            "ct_sdk_preload_disable", mapOf(
                "toolType" to toolType.type
            )
        )
        InstanceWebView.destroyWebView(toolType)
        CTDebugUtils.showToast("销毁预加载:${toolType.type}")
    }
}
