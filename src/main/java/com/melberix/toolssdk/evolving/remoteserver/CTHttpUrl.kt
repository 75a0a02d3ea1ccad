/*
 * Builds the request URLs for offline-package lookups and for the AI chat and speech-synthesis
 * endpoints, and logs each URL before returning it. The offline-package builders take their host
 * from HttpClientManager.creationAPIHostSpec. They turn the environment and tool type into query
 * values through OfflinePackageTypeUtils and pass them to appendParams, which lets OkHttp encode
 * them. The AI chat builders instead join strings onto HttpClientManager.getAIChatHost() directly.
 */
package com.melberix.toolssdk.evolving.remoteserver

import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.manager.CMTEnvMode
import com.melberix.toolssdk.manager.HttpClientManager
import com.melberix.toolssdk.model.dsbridge.offlinepackage.OfflinePackageTypeUtils
import com.melberix.toolssdk.model.dsbridge.pet.AIChatStartConfig
import com.melberix.toolssdk.utils.ExtLog
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object CTHttpUrl {

    fun appendParams(baseUrl: String?, params: Map<String, String>): String {
        return (baseUrl?.toHttpUrlOrNull()?.newBuilder()
            ?.apply { params.forEach { addQueryParameter(it.key, it.value) } }
            ?: throw IllegalArgumentException(
            "无效的基础URL：$baseUrl"
        )).build().toString()
    }

    fun getOfflinePackageInfo(
        env: CMTEnvMode,
        toolType: String?
    ): String {
        val envStr = OfflinePackageTypeUtils.env2Value(env)
        val envTag = OfflinePackageTypeUtils.env2EnvTag(env)
        val base = HttpClientManager.creationAPIHostSpec + "/common/config/offline-package-search"
        val params = mutableMapOf("env" to envStr).apply {
            // env_tag is sent only when the environment maps to a non-empty tag; a null or empty
            // tag leaves the parameter out entirely.
            if (envTag!=null && envTag.isNotEmpty()) {
                put("env_tag", envTag)
            }
            // With a null toolType the search goes out without project_name, whereas
            // getOfflinePackageOnlineForce always sends one.
            toolType?.let {
                put("project_name", OfflinePackageTypeUtils.toolType2Value(it))
            }
        }
        val resData =  appendParams(baseUrl = base, params = params)
        ExtLog.dOffline("离线包信息的请求链接：" + resData)
        return resData
    }

    fun getOfflinePackageOnlineForce(env: CMTEnvMode, toolType: String): String {
        val envStr = OfflinePackageTypeUtils.env2Value(env)
        val envTag = OfflinePackageTypeUtils.env2EnvTag(env)
        val base = HttpClientManager.creationAPIHostSpec + "/common/config/offline-package-status"
        val params = mutableMapOf("env" to envStr).apply {
            if (envTag!=null && envTag.isNotEmpty()) {
                put("env_tag", envTag)
            }
            put("project_name", OfflinePackageTypeUtils.toolType2Value(toolType))
        }
        val resData =  appendParams(baseUrl = base, params = params)
        CTLog.vOffline("是否强制的请求链接：" + resData)
        return resData
    }

    fun getAIChatQuestion(env: CMTEnvMode, data: AIChatStartConfig):String{
        val url = "${HttpClientManager.getAIChatHost()}/ai/chat?access_token=${data.accessToken}"
        // the access token is left out of the log
        ExtLog.dAIChat("aiChat问答的链接：" + url.substringBefore("?"))
        return url
    }


    fun getAIChatGenerate():String{
        val url = "${HttpClientManager.getAIChatHost()}/ai/tts/generate"
        ExtLog.dAIChat("aiChat语音合成请求的链接：" + url)
        return url
    }


    fun getAIChatGenerateResult(taskId:String?):String{
        val url = "${HttpClientManager.getAIChatHost()}/ai/tts/status?taskId=$taskId"
        ExtLog.dAIChat("aiChat语音合成结果的链接：" + url)
        return url
    }

}
