/*
 * Decides whether a locally cached offline package for a tool type may be used instead of the
 * server. getServerVersionData executes a synchronous request on the shared OkHttp client and
 * parses the reply into an OfflinePackageEnable, which holds the force-online flag, version and
 * md5. isServerOfflinePass takes that result and calls isNewest to compare it with the cached
 * version pair. Callers fetch first, then pass the fetched value in; a null fetch result means the
 * local package is refused.
 */
package com.melberix.toolssdk.evolving.manager.internal.offlinepackage

import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.remoteserver.CTHttpUrl
import com.melberix.toolssdk.model.dsbridge.offlinepackage.OfflinePackageEnable
import com.melberix.toolssdk.module.offlinepackage.CTOfflinePackageUtils
import com.melberix.toolssdk.module.okhttp.CTOkHttpClientFactory
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request

class CTOfflinePackageManager {
    //okHttp
    @JvmField
    var client: OkHttpClient = CTOkHttpClientFactory.getOfflineForce()

    /**
     * 获取线上是否强制走线上数据
     */
    suspend fun getServerVersionData(toolType: String?): OfflinePackageEnable? {
        // A null tool type sends no request, so isServerOfflinePass later gets null and refuses
        // the local package.
        if (toolType == null) {
            ExtLog.dOffline("toolType为空，无法获取离线包数据")
            return null
        }
        val request = Request.Builder()
            .url(CTHttpUrl.getOfflinePackageOnlineForce(WoodToolsManager.env, toolType)).get()
            .build()
        try {
            // use closes the response even on the early return below, which returns from the whole
            // function because use and apply are inline.
            client.newCall(request).execute().use { it.apply {
                if (isSuccessful) {
                    val res = body?.string()
                    val resultData = Gson().fromJson(res, OfflinePackageEnable::class.java)
                    CTLog.vOffline("是否强制走线上结果：$res")
                    return resultData
                } else {
                    ExtLog.dOffline("请求是否强制走线上失败：$code")
                }
            } }
        } catch (e: Exception) {
            e.printStackTrace()
            ExtLog.dOffline("请求是否强制走线上异常：$e")
        }
        // Reached on a non-2xx status or any exception, so failures come back as null rather than
        // being thrown.
        return null
    }

    /**
     * 是否本地为最新版本
     */
    fun isNewest(toolType: String?, remoteVersion: String, remoteMd5: String?): Boolean {
        // A null tool type is looked up under an empty key; the pair's first is the cached version
        // and second its md5.
        val loadVersion = CTOfflinePackageUtils.getCacheNewestVersion(toolType ?: "")
        ExtLog.dOffline("每次判断本地是否最新：$loadVersion,$remoteVersion")
        val versionRight = remoteVersion.equals(loadVersion.first, ignoreCase = true)
        // A missing remote md5 counts as a mismatch, so such a response never allows the local
        // package.
        val md5Right = remoteMd5?.equals(loadVersion.second, ignoreCase = true) ?: false
        ExtLog.dOffline("每次和远程版本匹配结果：$versionRight,$md5Right")
        return versionRight && md5Right
    }

    /**
     * 是否线上返回为服务端入口
     */
    suspend fun isServerOfflinePass(
        toolType: String?,
        onlineStatus: OfflinePackageEnable?
    ): Pair<Boolean, String> {
        val onlineStatus = onlineStatus ?: return Pair(first = false, second = "是否强制走线上接口数据为空")
        val remoteForce = onlineStatus?.force_online == true //rabbit是否强制走
        // A missing version becomes "exception", which matches only a cached version with that
        // same text.
        val remoteVersion = onlineStatus?.version ?: "exception"
        val remoteMd5 = onlineStatus?.md5
        // When forced, isNewest is not called. Example: force off, remote "1.2"/"AB" against
        // cached "1.2"/"ab" gives true.
        return if (!remoteForce && isNewest(toolType, remoteVersion, remoteMd5)) {
            //不是rabbit强制走，且版本和md5都相同
            ExtLog.dOffline("每次加载作品确认，可以使用本地离线包")
            Pair(first = true, second = "")
        } else {
            //必须要走服务端
            ExtLog.dOffline("每次加载作品确认，不能使用本地离线包")
            // Force takes precedence in the reason text; the success pair carries an empty reason.
            Pair(
                first = false, second = if (remoteForce) {
                    "rabbit强制走线上"
                } else {
                    "本地不是最新版:"
                }
            )
        }
    }

}
