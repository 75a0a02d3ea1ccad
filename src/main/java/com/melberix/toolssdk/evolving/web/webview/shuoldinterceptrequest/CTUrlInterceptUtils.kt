/*
 * Serves WebView resource requests from local sources and converts the result to the X5 response
 * type. intercept picks a MIME type from the URL path: .js and .wasm are fixed, others go through
 * MimeTypeMapUtils, and application/octet-stream is the fallback. It adds CORS headers, then opens
 * a stream according to type: a file under the KIDSAI assets folder, a cached or fetched media
 * file, or the URL path read as a filesystem file. A null result means the web view loads the URL
 * itself. oldIntercept is the path-only form with no type handling, and convertResponseX5 copies a
 * result into the X5 WebResourceResponse.
 */
package com.melberix.toolssdk.evolving.web.webview.shuoldinterceptrequest

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.web.webview.CTWebResourceResponse
import com.melberix.toolssdk.utils.CTCacheFileUtils
import com.melberix.toolssdk.utils.CTKNImageDownload
import com.melberix.toolssdk.utils.MimeTypeMapUtils
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

object CTUrlInterceptUtils {
    const val LOCAL_HISTORY = "HISTORY"

    /**
     * Type tag that makes intercept serve the file from the app's assets under the KIDSAI folder.
     */
    val LOCAL_ASSETS_AIKIDS = "AIKids"

    /**
     * Serves the URL path as a filesystem file. A null url gives an empty path, whose
     * FileInputStream throws FileNotFoundException, so the method returns null. Exceptions of any
     * other kind are not caught here.
     */
    fun oldIntercept(url: Uri?): CTWebResourceResponse? {
        var localResponse: CTWebResourceResponse? = null
        try {
            var mimeType: String? = ""
            val isJavaScript = url?.path?.endsWith(".js") ?: false
            val isWasm = url?.path?.endsWith(".wasm") ?: false
            if (isJavaScript) {
                mimeType = "text/javascript"
            } else if (isWasm) {
                mimeType = "application/wasm"
            } else {
                // For a null url, toString() on the nullable Uri yields the text "null", and that
                // text is what the lookup receives.
                mimeType = MimeTypeMapUtils.getMimeTypeFromUrl(url.toString())
            }

            val filePath = url?.path ?: ""

            // 防止未进行MIME类型拦截的文件显示下载框
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "application/octet-stream"
            }
            val headers: MutableMap<String, String> = HashMap()
            //添加CORS头
            headers["Access-Control-Allow-Origin"] =
                "*" // 允许所有域名访问。如果你需要仅允许特定域名访问，可以将"*"替换为特定域名
            headers["Access-Control-Allow-Headers"] =
                "Content-Type" // 允许客户端发送的请求头中包含的字段。这里允许"Content-Type"字段。
            // The arguments are MIME type, empty encoding, status 200, reason "ok", headers and
            // the stream, in the same order convertResponseX5 reads the fields back.
            localResponse = CTWebResourceResponse(
                mimeType!!,
                "",
                200,
                "ok",
                headers,
                FileInputStream(filePath)
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return localResponse
    }

    /**
     * 拦截地址 然后截取， 拦截后得文件夹名字， 再强制给assets下的 KIDSAI
     * 如果assets下没有kids ai，就跳过， 返回默认null，让web自己去请求
     */
    fun intercept(context: Context, url: Uri?, type: String): CTWebResourceResponse? {
        /**
         * 获取URL最后一个"/"后的内容
         */
        fun getLastFileName(assetsPrefix: String, filePath: String): String {
            // Returns an empty string unless filePath starts with "/" and the prefix is longer
            // than one character. For example, "/web/js/app.js" gives "/app.js", which keeps the
            // slash.
            var fileName = ""
            if (filePath.startsWith("/") && assetsPrefix.length > 1) {
                // From the last "/" on; a prefix whose only "/" is the first character, or has none,
                // is kept whole.
                fileName = assetsPrefix.substring(assetsPrefix.lastIndexOf("/").coerceAtLeast(0))
            }
            return fileName
        }

        /**
         * 拼出assets下的文件路径
         */
        fun getAssetsFilePath(type: String, assetsPrefix: String, filePath: String): String {
            // Only the AIKids type gets the KIDSAI folder; for any other type the result would be
            // just the last segment.
            var isAssetsPrivate = ""
            if (type == LOCAL_ASSETS_AIKIDS) {
                isAssetsPrivate = "KIDSAI"
            }
            val lastFileName = getLastFileName(assetsPrefix, filePath)
            // For example, "/web/js/app.js" becomes "KIDSAI/app.js", a path relative to the assets
            // root.
            val assets = isAssetsPrivate + lastFileName
            CTLog.vLocalSource("$type,最终的assets路径：$assets")
            return assets
        }

        // Only FileNotFoundException is caught below, and on it localResponse stays null. Every
        // early return of null hands the request back to the web view.
        var localResponse: CTWebResourceResponse? = null
        try {
            val isJavaScript = url?.path?.endsWith(".js") ?: false
            val isWasm = url?.path?.endsWith(".wasm") ?: false

            val foundMimeType = if (isJavaScript) {
                "text/javascript"
            } else if (isWasm) {
                "application/wasm"
            } else {
                MimeTypeMapUtils.getMimeTypeFromUrl(url.toString())
            }
            val filePath = url?.path ?: ""

            // 防止未进行MIME类型拦截的文件显示下载框
            val mimeType = if (TextUtils.isEmpty(foundMimeType)) "application/octet-stream" else foundMimeType
            CTLog.vLocalSource("$type,webFilePath:$filePath,mimeType:$mimeType")
            val headers: MutableMap<String, String> = HashMap()
            //添加CORS头
            headers["Access-Control-Allow-Origin"] =
                "*" // 允许所有域名访问。如果你需要仅允许特定域名访问，可以将"*"替换为特定域名
            headers["Access-Control-Allow-Headers"] =
                "Content-Type" // 允许客户端发送的请求头中包含的字段。这里允许"Content-Type"字段

            var stream: InputStream? = null
            // type is compared by string equality with the two constants. Any other value,
            // LOCAL_HISTORY included, falls to the filesystem-path branch.
            when (type) {
                LOCAL_ASSETS_AIKIDS -> {
                    val assetsFilePath = getAssetsFilePath(type, filePath, filePath)
                    try {
                        CTLog.vLocalSource("直接加载资源文件$assetsFilePath")
                        // A missing asset throws here; the exception is caught and null is
                        // returned, so the web view fetches the URL itself.
                        stream = context.assets.open(assetsFilePath)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        CTLog.vLocalSource("kn资源文件不存在${assetsFilePath}，让web自己去加载")
                        return null
                    }
                }

                LOCAL_CACHE_KN_MEDIA -> {
                    // The whole URL string, not just its path, is what names the cache file.
                    val localUrl = url.toString()
                    val fileUrl = CTCacheFileUtils.encodeUrlLocalFileName(localUrl)
                    // If no cache name can be derived for this URL, no local copy can be served.
                    if (fileUrl == null) {
                        return null

                    }
                    if (CTCacheFileUtils.knCacheFileExist(context, fileUrl)) {
                        val fullPath = CTCacheFileUtils.getFullPath(context, fileUrl)
                        CTLog.vLocalSource("给web的image文件已存在：$fullPath")
                        stream = FileInputStream(fullPath)
                    } else if (localUrl.endsWith(".svg", true)) {
                        // 判断.svg，不算，web自己去处理
                        return null
                    } else {
                        // Neither cached nor SVG: this asks CTKNImageDownload for a local file
                        // path for the URL and serves that file. A null path defers to the web
                        // view.
                        val downloadFilePath = CTKNImageDownload.instance.execute(context, url.toString())
                        if (downloadFilePath != null) {
                            CTLog.vLocalSource("下载完给web的image文件路径：$downloadFilePath")
                            stream = FileInputStream(downloadFilePath)
                        } else {
                            CTLog.vLocalSource("下载文件异常，让web自己去处理：$localUrl")
                            return null
                        }
                    }
                }
                else -> {
                    CTLog.vLocalSource("老方式加载")
                    // A path that does not exist throws FileNotFoundException, which is caught
                    // below, so the result is null.
                    stream = FileInputStream(filePath)
                }
            }
            // stream is non-null here because every branch above either assigns it or returns.
            localResponse = CTWebResourceResponse(mimeType, "", 200, "ok", headers, stream!!)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return localResponse
    }

    /**
     * Type tag for media cached through CTCacheFileUtils. It is a plain val, which when still
     * accepts as a branch value.
     */
    val LOCAL_CACHE_KN_MEDIA = "cacheKNMedia"

    /**
     * Null in gives null out. Otherwise each field is copied unchanged, and the same data stream
     * is shared.
     */
    fun convertResponseX5(ctResponse: CTWebResourceResponse?): WebResourceResponse? {
        var response: WebResourceResponse? = null
        if (ctResponse != null) {
            response = WebResourceResponse(
                ctResponse.mimeType, ctResponse.encoding, ctResponse.statusCode,
                ctResponse.reasonPhrase, ctResponse.responseHeaders, ctResponse.data
            )
        }
        return response
    }
}
