/*
 * Declares the shared state and calls of a tools manager companion: user, tool and cookie data,
 * environment, DNS, the AI camera availability value and its listener, per-tool instance preload,
 * load, query and destroy, zip pre-download and KN file cache cleanup.
 */
package com.melberix.toolssdk.evolving.manager.compan

import android.content.Context
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.manager.WebViewExtManager
import com.melberix.toolssdk.manager.CMTEnvMode
import com.melberix.toolssdk.model.dsbridge.CppCookieData
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.utils.CTKNZipDownload
import okhttp3.Dns

interface CMToolsManagerCompanionBiz {

    var userData: UserData?
    var toolsData: ToolsData?
    var cookieData: CppCookieData?
    var notchMargin: Float
    val enableAliReport: Boolean
    var env: CMTEnvMode
    /**
     * Takes an Int, the same type as aiCameraAvailable.
     */
    var aiCameraAvailableListener: ((Int) -> Unit)?
    var aiCameraAvailable: Int
    var okHttpDns: Dns?

    fun setUserData(serverToken: String?, reqTime: Long, smsVerifyToken: String?)
    fun getCommonReportData(): String
    fun sendErrorReport(toolsError: IResult<ToolsError>, e: Exception?)
    fun addAppForegroundListener()
    fun removeAiCameraAvailableListener()
    fun startZipPreDownload(context: Context, curseUrls: List<String>, callback: CTKNZipDownload.DownloadCall)
    fun destroyZipPreDownload()
    fun cleanKnFileCache(context: Context)
    fun setExternalOkHttpDns(okHttpDns: Dns?)
    fun setInstanceSameWorkExpired(expired: Long)
    /**
     * Results arrive through callbacks rather than a return value: success takes nothing, fail
     * gets an Int code and a nullable message.
     */
    fun instanceLoadByUpdate(
        context: Context,
        userData: UserData,
        toolType: CMToolType,
        workId: String?,
        guideStory: String?,
        compileMode: String?,
        success: () -> Unit,
        fail: (Int, String?) -> Unit
    )
    fun isInstanceInUse(toolType: CMToolType): Boolean
    fun addInstanceUserAgent(toolType: CMToolType, userAgent: String)
    fun isInstancePreloadMode(toolType: CMToolType): Boolean
    fun instanceDestroy(toolType: CMToolType)

    /**
     * Only context, user data and tool type are required; camera id, camera serial and work target
     * default to null.
     */
    fun instancePreload(
        user: Context,
        env: UserData,
        toolType: CMToolType,
        cameraId: String? = null,
        cameraSn: String? = null,
        workTarget: String? = null,
       )

    /**
     * Here the tool type is a plain String defaulting to "TANYUE_KN", and the timeout defaults to
     * WebViewExtManager.timeoutMilli.
     */
    fun checkAICameraAvailable(
        user: Context,
        toolType: String = "TANYUE_KN",
        timeout: Long = WebViewExtManager.timeoutMilli,
        callback: ((Int)->Unit)? = null,
    )
}
