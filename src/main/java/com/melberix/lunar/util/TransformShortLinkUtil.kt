package com.melberix.lunar.util

import android.net.Uri
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Scanned short links (an http(s) address with a single path segment and no query) are resolved to
 * the address they redirect to.
 */
object TransformShortLinkUtil {

    private val client by lazy {
        OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun isShortLink(content: String?): Boolean {
        if (content.isNullOrEmpty()) return false
        val uri = Uri.parse(content)
        return (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty() &&
                uri.pathSegments.size == 1 && uri.query.isNullOrEmpty()
    }

    /**
     * Asks the short link's host on a worker thread; callback gets the redirect's target, the link
     * itself when the host does not redirect, or null when the host cannot be reached.
     */
    @JvmStatic
    fun transformShortLink(shortLink: String, callback: (String?) -> Unit) {
        Thread {
            val result = try {
                client.newCall(Request.Builder().url(shortLink).get().build()).execute().use { response ->
                    if (response.isRedirect) response.header("Location") else shortLink
                }
            } catch (e: Exception) {
                null
            }
            callback(result)
        }.start()
    }
}
