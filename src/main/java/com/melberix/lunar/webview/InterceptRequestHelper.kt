/*
 * Decides, for each WebView resource request, whether to fetch it through a shared OkHttp client
 * with custom DNS or to return null so the WebView loads it itself. handShouldInterceptRequest
 * filters by scheme, a settings flag, video URL, host lists and a marker header. It then runs the
 * request synchronously and converts the OkHttp response into a WebResourceResponse, declining
 * redirects, 206, video types and missing MIME or charset. myClient resolves hosts from a cached
 * pdns lookup, then a blocking HttpDnsHelper lookup, then system DNS.
 */
package com.melberix.lunar.webview

import android.text.TextUtils
import android.webkit.WebResourceResponse
import cn.melberix.cuokhttp.CuOkHttpClientFactory
import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.expand.CmWebResourceRequest
import com.alibaba.pdns.DNSResolver
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.retro2.interceptor.NewCmLogInterceptor
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.prinetia.xzz.http.HttpDnsHelper
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object InterceptRequestHelper {
    /**
     * Hosts are compared exactly, not by suffix. When the CDN proxy setting is off these are left
     * to the WebView, and proxied responses from them without a charset default to utf-8.
     */
    private val cdnHost = listOf(
        "creation.app.example",
        "teaching-aes.app.example",
        "creation.cdn.example",
        "cdn-common.app.example",
        "dev-cdn-common.app.example",
        "static.cdn.example",
        "static.app.example",
        "kn-cdn.app.example",
        "kn-cdn.cdn.example"
    )

    /**
     * Exact-match hosts that are never proxied, checked before the CDN rule.
     */
    val writeHost = listOf(
        "dev-qms-monitor.app.example",
        "qms-monitor.app.example",
        "shence-data.app.example"
    )
    /**
     * Builds a 500 response with reason "nook". With withErrorBody the body is errorPageHtml with
     * "johndoe" replaced by MelberixWeb.currentX5DWebViewUrl; otherwise the body is empty.
     */
    fun getErrorWebResp(withErrorBody: Boolean = false): WebResourceResponse {
        val errWebResp = if (withErrorBody) {
            ByteArrayInputStream(errorPageHtml.replace("johndoe", MelberixWeb.currentX5DWebViewUrl).toByteArray())
        } else {
            ByteArrayInputStream("".toByteArray())
        }
        return WebResourceResponse("text/html", "UTF-8", errWebResp).apply {
            setStatusCodeAndReasonPhrase(HttpURLConnection.HTTP_INTERNAL_ERROR, "nook")
        }
    }

    /**
     * The literal "johndoe" in this page is the placeholder the error-response builders swap for
     * the URL.
     */
    private val errorPageHtml = """
    <!DOCTYPE html>
<html lang="zh">
<head>
    <meta charset="UTF-8">
    <meta name="viewport" content="width=device-width, initial-scale=1.0">
    <title> </title>
    <style>
        * {
            margin: 0;
            padding: 0;
        }

        html, body {
            width: 100%;
            height: 100%;
        }

        body {
            height: 100vh;
            display: flex;
            justify-content: center;
            align-items: center;
            background-color: #fff;
        }

        .container {
            width: 100%;
            display: flex;
            flex-direction: column;
            justify-content: center;
            align-items: center;
            gap: 20px;
            padding: 0 20px;
            box-sizing: border-box;
        }

        .text {
            font-size: 16px;
            color: #333;
            text-align: center;
            width: 100%;
            word-break: break-all;
        }
    </style>
</head>
<body>
    <div class="container">
        <div class="text">将要访问</div>
        <div class="text">johndoe</div>
        <div class="text">该链接需要复制到浏览器打开哦</div>
    </div>
</body>
</html>
    """

    /**
     * Only read here: while true, every DNS lookup in myClient logs the hostname and resolved
     * addresses.
     */
    var sslErrorAppear = false

    /**
     * The checks run in order, and the first one that matches decides the result.
     */
    fun handShouldInterceptRequest(webResReq: CmWebResourceRequest?): WebResourceResponse? {
        val scheme = webResReq?.url?.scheme?.trim()
        val method = webResReq?.method
        val headers = webResReq?.requestHeaders
        val url = webResReq?.url?.toString()
        // Plain http requests are refused with an empty-body 500 response, before any setting is
        // consulted.
        if (scheme.equals("http", true)) {
            CMLog.createCustomLog().addIndex("url", url).commitLogAndException("InterceptRequestHelper", "拦截http请求")
            return getX5ErrorWebResp()
        }

        // With the httpdns setting off, nothing is proxied.
        if (!SettingConfigHelper.currentSetting.httpDnsFlag) {
            CMLog.createCustomLog().commitLogAndException("InterceptRequestHelper", "httpdns开关关闭")
            return null
        }

        // Only GET requests are fetched; every other method falls through to the final null.
        if ((scheme.equals("http", true) || scheme.equals("https", true)) && method.equals("get", true)) {
            try {
                // Video URLs are decided by file extension before any network work. A malformed
                // URL throws MalformedURLException, which is caught below.
                if (isVideoUrl(url!!)) {
                    return null
                }
                //获取Host
                val host = webResReq?.url?.host

                if (writeHost.contains(host)) {
                    return null
                }

                //cdn资源单独处理下
                if (!SettingConfigHelper.useOkhttpProxyWebviewCdn() && cdnHost.contains(host)) {
                    CMLog.createCustomLog().addIndex("url", url).commitLogAndException("CDN拦截开关关闭", "webview自己处理请求")
                    return null
                }

                //判断已经被拦截过
                if (headers?.keys?.contains("__dns_intercept__") == true) {
                    // A request already carrying the __dns_intercept__ header is passed through
                    // instead of being fetched again.
                    CMLog.createCustomLog().addIndex("url", url.toString()).commitLogAndException("InterceptRequestHelper", "__dns_intercept__拦截")
                    return null
                }

                val startTime = System.currentTimeMillis()
                //拦截开始
                val requestBuilder = Request.Builder().url(url)
                // All original WebView headers are copied, and header() replaces any earlier value
                // with the same name.
                headers?.forEach { requestBuilder.header(it.key, it.value) }
                // For app.example and its subdomains, a cookie built from the token key and
                // account token is added as an extra header.
                if (host != null && (host.equals("app.example", true) || host.endsWith(".app.example", true))) {
                    requestBuilder.addHeader("cookie", "${MainApplication.getTokenKey()}${MelbeRixHelper.getAccountToken()};Domain=.app.example;Path = /")
                }
                val request = requestBuilder.build()
                //通过okhttp请求
                val response: Response = myClient.newCall(request).execute()
                val contentType = response.header("Content-Type")
                val mime = getMime(contentType)
                var charset: String? = getCharset(contentType)
                //cdn资源缺少charset时按utf-8处理
                if ((charset == null || charset.isEmpty()) && cdnHost.contains(response.request.url.host)) {
                    // For example, "text/css" with no charset from a CDN host becomes utf-8, so it
                    // passes the charset check below instead of being declined.
                    charset = "utf-8"
                }

                val responseCode = response.code
                val reasonPhrase = response.message
                // 3xx and 206 responses are declined, and the response is closed first so its
                // connection is released.
                if (needRedirect(responseCode)) {
                    response.close()
                    return null
                }

                //判断是否是视频类型-是的话单独处理
                if (mime != null && isVideoResource(mime)) {
                    // Video MIME types are declined even when the URL had no video extension.
                    response.close()
                    return null
                }
                //mime类型为空或者是206的时候不进行处理
                if (TextUtils.isEmpty(mime) || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    // A Content-Type of ";charset=utf-8" yields an empty MIME, so the response is
                    // declined.
                    response.close()
                    return null
                }

                // 非二进制资源且 charset 为空时不进行处理
                if (!isBinaryRes(mime!!) && TextUtils.isEmpty(charset)) {
                    // Text-like types need a charset: "text/html" without one is declined, while
                    // "image/png" passes.
                    response.close()
                    return null
                }

                // The response is not closed, because its body stream is handed to the
                // WebResourceResponse for the WebView to read.
                val result = WebResourceResponse(mime, charset, response.body?.byteStream()).apply {
                    // The platform rejects codes outside 100..599 and blank reason phrases, so
                    // those become 500 and "OK".
                    setStatusCodeAndReasonPhrase(
                        if (responseCode !in 100..599) HttpURLConnection.HTTP_INTERNAL_ERROR else responseCode,
                        if (reasonPhrase.isBlank()) "OK" else reasonPhrase
                    )
                }
                // Each header name keeps one value, since response.header(name) returns the last
                // one; two Set-Cookie lines become one entry.
                val headerMap = HashMap<String, String>().apply {
                    for (name in response.headers.names()) {
                        put(name, response.header(name, "") ?: "")
                    }
                }

                result.responseHeaders = headerMap

                return result
            } catch (e: MalformedURLException) {
                // After printing the exception the method falls through to null, so the WebView
                // loads the resource itself.
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    //根据域名进行拦截
    fun checkHostNotPassed(name: String?): Boolean {
        // Null or blank names are never blocked.
        if (name.isNullOrBlank()) return false

        // Returns true, meaning blocked, only when the whitelist flag is on and no entry is a
        // case-insensitive suffix of the name. For example, "m.app.example" against
        // ["app.example"] passes. With the flag on and a null list, every non-blank name is
        // blocked.
        if (SettingConfigHelper.currentSetting.whiteDomainFlag) {
            //白名单开启的情况下
            var whiteHost: String? = null
            val whiteDomains = SettingConfigHelper.currentSetting.whiteDomains
            if (whiteDomains != null) {
                for (item in whiteDomains) {
                    if (name.endsWith(item, true)) {
                        whiteHost = item
                        break
                    }
                }
            }
            val result = whiteHost.isNullOrBlank()
            CMLog.createCustomLog().addIndex("host", name).addIndex("result", if (result) "已拦截" else "无需拦截")
                .commitLogAndException("InterceptRequestHelper", "校验域名白名单")
            return result
        }

        return false
    }

    /**
     * Builds the same response as getErrorWebResp. handShouldInterceptRequest calls this one with
     * an empty body for http requests.
     */
    fun getX5ErrorWebResp(withErrorBody: Boolean = false): WebResourceResponse {
        val errWebResp = if (withErrorBody) {
            ByteArrayInputStream(errorPageHtml.replace("johndoe", MelberixWeb.currentX5DWebViewUrl).toByteArray())
        } else {
            ByteArrayInputStream("".toByteArray())
        }
        return WebResourceResponse("text/html", "UTF-8", errWebResp).apply {
            setStatusCodeAndReasonPhrase(HttpURLConnection.HTTP_INTERNAL_ERROR, "nook")
        }
    }

    /**
     * Built once on first use from the webview client builder, with NewCmLogInterceptor added and
     * the Dns below in place of system resolution.
     */
    val myClient: OkHttpClient by lazy {
        CuOkHttpClientFactory.getWebviewClientBuilder().addInterceptor(NewCmLogInterceptor()).dns(object : Dns {
            override fun lookup(hostname: String): List<InetAddress> {
                val loginStartTime = System.currentTimeMillis()
                val inetAddresses = mutableListOf<InetAddress>()
                //使用阿里的dns服务
                val cache = DNSResolver.getInstance().getIpv4ByHostFromCache(hostname, true)
                // A non-empty cache hit is returned directly, each entry passed through
                // InetAddress.getByName. A lookup slower than 500 ms is logged with its duration.
                if (cache != null && cache.isNotEmpty()) {
                    for (item in cache) {
                        inetAddresses.add(InetAddress.getByName(item))
                    }
                    //SSL报错的时候打点看一下result
                    if (sslErrorAppear) {
                        CMLog.createCustomLog().addIndex("host", hostname).addIndex("inetAddresses", cache.toString())
                            .commitLogAndException("SSL证书异常", "IP解析结果")
                    }
                    if (inetAddresses.isNotEmpty()) {
                        val diffTime = System.currentTimeMillis() - loginStartTime
                        if (diffTime > 500) {
                            CMLog.createCustomLog().addIndex("host", hostname).addIndex("diffTime", diffTime.toString()).addIndex("ip", inetAddresses.toString())
                                .commitLogAndException("DNS解析和请求过程", "DNS解析时长")
                        }
                        return inetAddresses
                    } else {
                        return Dns.SYSTEM.lookup(hostname)
                    }
                }
                // On a cache miss, a non-null result from the blocking HttpDnsHelper lookup
                // becomes the only address. Null falls back to Dns.SYSTEM, which throws
                // UnknownHostException for an unresolvable host.
                val result = HttpDnsHelper.getIpArrayByHostBlock(hostname)
                val addresses = if (result == null) {
                    Dns.SYSTEM.lookup(hostname)
                } else {
                    inetAddresses.add(InetAddress.getByName(result))
                    inetAddresses
                }
                //SSL报错的时候打点看一下result
                if (sslErrorAppear) {
                    CMLog.createCustomLog().addIndex("host", hostname).addIndex("ip", result.toString()).addIndex("result", addresses.toString())
                        .commitLogAndException("SSL证书异常", "IP解析结果")
                }
                return addresses
            }
        }).build()
    }

    /**
     * Lower-case extensions matched by isVideoUrl.
     */
    private val VIDEO_EXTENSIONS = setOf("mp4", "webm", "ogg", "m3u8", "ts")

    /**
     * Reads only the second ';'-separated field, taking the text after its first '='. "text/html;
     * charset=UTF-8" gives "UTF-8", while "text/html" gives null, and a charset in a third field
     * is not found.
     */
    fun getCharset(contentType: String?): String? {
        var charset: String? = null
        if (contentType != null) {
            val fields = contentType.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (fields.size > 1) {
                val charsetField = fields[1]
                if (charsetField.contains("=")) {
                    charset = charsetField.substring(charsetField.indexOf("=") + 1)
                }
            }
        }
        return charset
    }

    /**
     * Returns the text before the first ';' without trimming, so "image/png;q=1" gives
     * "image/png".
     */
    fun getMime(contentType: String?): String? {
        if (contentType == null) {
            return null
        }
        val fields = contentType.split(";".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        return fields[0]
    }

    fun isVideoUrl(url: String): Boolean {
        return VIDEO_EXTENSIONS.contains(URL(url).path.substringAfterLast('.', "").lowercase())
    }

    /**
     * Any video/ type matches, and the two HLS playlist types match exactly and case-sensitively.
     */
    fun isVideoResource(mime: String): Boolean {
        return mime.startsWith("video/") || mime == "application/x-mpegURL" || mime == "application/vnd.apple.mpegurl"
    }

    /**
     * A prefix match, so any image, audio or video type is proxied without a charset.
     */
    fun isBinaryRes(mime: String): Boolean {
        return mime.startsWith("image") || mime.startsWith("audio") || mime.startsWith("video")
    }

    /**
     * True for any 3xx code and also for 206, so handShouldInterceptRequest declines both.
     */
    fun needRedirect(code: Int) = code in 300..399 || code == HttpURLConnection.HTTP_PARTIAL
}
