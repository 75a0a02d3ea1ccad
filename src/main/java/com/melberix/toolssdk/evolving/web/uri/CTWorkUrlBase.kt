/*
 * Chooses the URL that a tool type's page starts from: either the online URL for the current
 * environment or a file URL to the index.html of a local offline package. getDomain first asks any
 * running offline package download to stop, then checks local readiness with localAllRight, then
 * checks the remote package info kept in memory. Each offline attempt that gets past the tool-type
 * check is reported through OfflineLogEventUtils. isEnableOffline exposes whether the most recent
 * getDomain call chose the offline path, and only getDomain changes it. A null context makes the
 * local check fail, and a null coroutine scope skips the stop request.
 */
package com.melberix.toolssdk.evolving.web.uri

import android.content.Context

import com.melberix.toolssdk.evolving.android.util.CTDebugUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.func.logevent.OfflineLogEventUtils
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.model.dsbridge.offlinepackage.OfflinePackageEnable
import com.melberix.toolssdk.module.offlinepackage.CTOfflinePackageUtils
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class CTWorkUrlBase constructor(private val context: Context?, private val coroutineScope: CoroutineScope?
                                              ) {

    //------------------------------------------------当前作品是否可以加载离线----------------------------------------------
    /**
     * 对外是否启用离线包的状态
     */
    private var _isEnableOffline/*是否启用加载离线包的状态*/ = false
    val isEnableOffline/*是否启用离线包*/: Boolean
        get() = _isEnableOffline

    suspend fun getDomain(toolType: CMToolType, foceOnline: Boolean): String {
        // The stop is launched on the IO dispatcher and not awaited, so it may still be running
        // while the checks below proceed.
        coroutineScope?.launch(Dispatchers.IO) {
            CTOfflinePackageUtils.stopDownload()
        }

        // Every call starts with offline disabled; only the fully checked offline path below
        // sets it again.
        _isEnableOffline = false
        // Skips every offline check and report.
        if (foceOnline) {
            CTLog.iWorkLoad("强制走线上,省略是否加载离线包的判断:${toolType.type}")
            return getEnvUrl(toolType)
        }
        val all = localAllRight(context, toolType)
        // The failure is reported only when the tool type supports offline, so unsupported types
        // produce no log event. The user-online and missing-package cases are still reported.
        if (!all.first) {
            if (isWorkTypeSupportOffline(toolType)) {
                reportEnableOffline(toolType, false, null, all.second)
            }
            CTLog.idWorkLoad("本地离线包不可用,走线上", all.toString())
            return getEnvUrl(toolType)
        }

        val packageInfo = CTOfflinePackageUtils.getPackageInfoFormMemory(toolType.type)
        // packageRight pairs a pass flag with a reason string, and that reason is sent in the
        // failure report.
        val packageRight = CTOfflinePackageUtils.packageInfoRight(toolType.type, packageInfo)
        CTLog.dWorkLoad("判断远程离线包信息是否可用：$packageRight,$packageInfo")
        // When CTDebugUtils.forceOffline() is true, the offline path continues even though the
        // remote package info failed its check.
        if (!packageRight.first && !CTDebugUtils.forceOffline()) {
            reportEnableOffline(toolType, false, packageInfo, packageRight.second)
            return getEnvUrl(toolType)
        }
        // Only this path sets the flag; it was reset to false at the start of this call.
        reportEnableOffline(toolType, true, packageInfo, null)
        //本地资源+远程资源+远程配置，三者都能支持加载离线包的情况下，就可以加载离线包了
        _isEnableOffline = true
        // On this path all.second holds the index.html path from localAllRight rather than a
        // reason.
        return "file:///" + all.second
    }


    /**
     * 判断当前离线包是否都完备，是否能加载
     */
    private fun localAllRight(context: Context?, toolType: CMToolType): Pair<Boolean, String> {
        // The checks run in order, and the first one that fails returns false with a reason. On
        // success, the second element is the index.html path instead.
        val typeSupport = isWorkTypeSupportOffline(toolType)
        if (!typeSupport) {
            return (false to "当前toolType不支持离线模式")
        }
        val isUserEnableOnline = CTOfflinePackageUtils.isUserEnableOnline()
        if (isUserEnableOnline) {
            //用户手动开启了在线模式
            ExtLog.dOffline("用户手动开启了在线模式")
            return false to "用户手动开启了在线模式"
        }

        // A null context gives a null path, which the check below treats as a missing package. The
        // application context is passed, not the given context.
        val indexHtmlPath = context?.let { ctx ->
            CTOfflinePackageUtils.getIndexHtmlPath(
                ctx.applicationContext,
                toolType.type
            )
        }
        if (indexHtmlPath == null) {
            ExtLog.dOffline("离线包index文件不存在")
            return false to "本地离线包不存在"
        } else {
            return true to indexHtmlPath
        }
    }

    private fun isWorkTypeSupportOffline(toolType: CMToolType): Boolean {
        return CTOfflinePackageUtils.isWorkEnableOffline(toolType.type)
    }

    /**
     * The URL comes from CMToolsManager's current environment mode and the tool type's type
     * string. getDomain returns it on every online path.
     */
    fun getEnvUrl(toolType: CMToolType): String {
        val envUrl = CTEnvUrlUtils.getWorkTypeUrl(
            CMToolsManager.getEnvMode(),
            toolType.type
        )
        return envUrl
    }

    //-----------------------------------------------离线包日志上报-----------------------------------------------

    private fun reportEnableOffline(
        toolType: CMToolType,
        isEnable: Boolean,
        localPackageInfo: OfflinePackageEnable?,
        reason: String?,
    ) {
        // The first value of this pair is reported as the local version and the second as the
        // local SHA-256. The remote info's md5 field is sent as versionInfoSha256.
        val cacheNewestVersion =
            CTOfflinePackageUtils.getCacheNewestVersion(toolType.type)
        OfflineLogEventUtils.enable(
            isSuccess = isEnable,
            toolType = toolType.type,
            versionInfoVersion = localPackageInfo?.version,
            localVersion = cacheNewestVersion.first,
            versionInfoSha256 = localPackageInfo?.md5,
            localSha256 = cacheNewestVersion.second,
            message = reason
        )
    }

}
