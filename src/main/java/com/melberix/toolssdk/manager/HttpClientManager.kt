/*
 * Holds one shared OkHttpClient and the per-environment host URLs and auth headers that requests
 * use. The client is built once, when the object is first touched: it takes the native tools
 * layer's DNS if one exists and sets the timeouts. Each host getter instead reads
 * CMToolsManager.getEnvMode() on every call, so a change of environment affects later URLs but
 * never the already-built client. The header helpers read the current user's token each time. The
 * upload-token URL builders all start from getOpenServerHost().
 */
package com.melberix.toolssdk.manager

import cn.melberix.cuokhttp.CuOkHttpClientFactory
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient

object HttpClientManager {
    /**
     * Nullable because toMediaTypeOrNull yields null instead of throwing on text it cannot parse.
     */
    val JSON: MediaType? by lazy {
        "application/json; charset=utf-8".toMediaTypeOrNull()
    }

    /**
     * Safe to read from outside, because the object's init block assigns it before any member
     * access can complete.
     */
    lateinit var client: OkHttpClient

    /**
     * The DNS is read only here, so setting WoodToolsManager.okHttpDns after first use of this
     * object has no effect on client.
     */
    init {
        val okHttpClient = CuOkHttpClientFactory.getDefaultClientBuilder()
        // Use the custom DNS from the native tools layer when one is available
        val okHttpDns = WoodToolsManager.okHttpDns
        okHttpDns?.let {
            ExtLog.dSDK("为okhttp设置dns1")
            okHttpClient.dns(it)
        }

        // Only the connect and read timeouts are set, to 30 seconds each; any other timeouts stay
        // at whatever the factory's builder holds.
        client = okHttpClient
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * The result ends with a slash, so callers append paths without a leading one, as getBucketUrl
     * does.
     */
    fun getOpenServerHost(): String {
        val envMode = CMToolsManager.getEnvMode()
        return when (envMode) {
            CMTEnvMode.RELEASE -> "https://open-service.sdkhost.example/"

            CMTEnvMode.STAGING -> "https://staging-open-service.sdkhost.example/"

            // All seven test modes share one host.
            CMTEnvMode.TEST,
            CMTEnvMode.TEST01,
            CMTEnvMode.TEST02,
            CMTEnvMode.TEST03,
            CMTEnvMode.TEST04,
            CMTEnvMode.TEST05,
            CMTEnvMode.TEST06-> "https://test-open-service.sdkhost.example/"

            CMTEnvMode.DEV -> "https://dev-open-service.sdkhost.example/"
        }
    }


    /**
     * Recomputed on every read and, unlike getOpenServerHost, has no trailing slash.
     */
    val creationAPIHost: String get() {
        val envMode = CMToolsManager.getEnvMode()
        return when (envMode) {
            CMTEnvMode.RELEASE -> "https://api-creation.sdkhost.example"

            CMTEnvMode.STAGING -> "https://staging-api-creation.sdkhost.example"

            CMTEnvMode.TEST,
            CMTEnvMode.TEST01,
            CMTEnvMode.TEST02,
            CMTEnvMode.TEST03,
            CMTEnvMode.TEST04,
            CMTEnvMode.TEST05,
            CMTEnvMode.TEST06-> "https://test-api-creation.sdkhost.example"

            CMTEnvMode.DEV -> "https://dev-api-creation.sdkhost.example"
        }
    }

    /**
     * Differs from creationAPIHost only for STAGING, which falls to else and gets the release
     * host.
     */
    val creationAPIHostSpec: String get() {
        val envMode = CMToolsManager.getEnvMode()
        return when (envMode) {
            CMTEnvMode.TEST,
            CMTEnvMode.TEST01,
            CMTEnvMode.TEST02,
            CMTEnvMode.TEST03,
            CMTEnvMode.TEST04,
            CMTEnvMode.TEST05,
            CMTEnvMode.TEST06-> "https://test-api-creation.sdkhost.example"

            CMTEnvMode.DEV -> "https://dev-api-creation.sdkhost.example"
            else -> "https://api-creation.sdkhost.example"
        }
    }


    /**
     * RELEASE reaches the else branch here, since only STAGING, the test modes and DEV are listed.
     */
    fun getAIChatHost(): String {
        val envMode = CMToolsManager.getEnvMode()
        return when (envMode) {
            CMTEnvMode.STAGING -> "https://staging-cone-ai-web.sdkhost.example"

            CMTEnvMode.TEST,
            CMTEnvMode.TEST01,
            CMTEnvMode.TEST02,
            CMTEnvMode.TEST03,
            CMTEnvMode.TEST04,
            CMTEnvMode.TEST05,
            CMTEnvMode.TEST06-> "https://test-cone-ai-web.sdkhost.example"

            CMTEnvMode.DEV -> "https://dev-cone-ai-web.sdkhost.example"
            else -> "https://cone-ai-web.sdkhost.example"
        }
    }

    /**
     * The token is added exactly as given, with no scheme prefix, and the builder is returned so
     * callers can add more headers.
     */
    fun getNormalHeadersBuilder(token: String): Headers.Builder {
        return Headers.Builder().add("Authorization", token)
    }

    fun normalHeaders(): Headers {
        val headers = Headers.Builder()
        // With no user or no token, the header is still sent, with an empty value.
        val authorToken = CMToolsManager.userData?.token ?: ""
        headers.add("Authorization", authorToken)
        return headers.build()
    }

    fun normalHeadersOrigin(): Headers {
        val headers = Headers.Builder()
        val authorToken = CMToolsManager.userData?.token ?: ""
        headers.add("Authorization", authorToken)
        headers.add("request-origin", "NEKO")
        return headers.build()
    }

    fun normalHeadersCookie(): Headers {
        val headers = Headers.Builder()
        // The cookie name is this prefix followed by "authorization"; with a prefix of "dev-" the
        // header reads "dev-authorization=<token>".
        val prefix = CTEnvUrlUtils.getCommonPrefix(CMToolsManager.getEnvMode())
        val authorToken = CMToolsManager.userData?.token ?: ""
        headers.add("Authorization", authorToken)
        headers.add("Cookie", "${prefix}authorization=$authorToken")
        return headers.build()
    }

    val cookie2="staging-authorization=YOUR_STAGING_AUTHORIZATION_TOKEN; \n" +
            "test-authorization=YOUR_TEST_AUTHORIZATION_TOKEN; \n" +
            "dev-authorization=YOUR_DEV_AUTHORIZATION_TOKEN; \n" +
            "authorization=YOUR_AUTHORIZATION_TOKEN; \n" +
            "test_internal_account_token=YOUR_TEST_INTERNAL_ACCOUNT_TOKEN; \n" +
            "test-admin-authorization=Bearer+YOUR_TEST_ADMIN_AUTHORIZATION_TOKEN; \n" +
            "dev_internal_account_token=YOUR_DEV_INTERNAL_ACCOUNT_TOKEN; \n" +
            "dev-admin-authorization=Bearer+YOUR_DEV_ADMIN_AUTHORIZATION_TOKEN; \n" +
            "internal_account_token=YOUR_INTERNAL_ACCOUNT_TOKEN; \n" +
            "admin-authorization=Bearer+YOUR_ADMIN_AUTHORIZATION_TOKEN"


    /**
     * cdnName goes into the query unencoded, so it must already be URL-safe.
     */
    fun getBucketUrl(cdnName: String = "qiniu"): String {
        return "${getOpenServerHost()}cdn/qi-niu/tokens/uploading?projectName=nemo_android_ios&cdnName=$cdnName"
    }

    /**
     * safeParams is spliced into an already-encoded file path unencoded, so the caller must pass
     * URL-safe text.
     */
    fun getWebBucketUrl(safeParams:String):String{
        return "${getOpenServerHost()}cdn/qi-niu/tokens/uploading?cdnName=qiniu&insertOnly=true&filePaths=dev%2F922%2Fuser-files%2FFhTGUIUqP6kJj_714jy3BKSdd3Fc_${safeParams}.bcmkn&projectName=neko"
    }

    /**
     * Neither argument is encoded; both must already be URL-safe.
     */
    fun getAgentBucketUrl(cdnName: String, projectName: String): String{
        return "${getOpenServerHost()}cdn/qi-niu/tokens/uploading?projectName=${projectName}&cdnName=$cdnName"
    }
}
