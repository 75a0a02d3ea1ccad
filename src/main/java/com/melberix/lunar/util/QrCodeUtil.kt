/*
 * Builds share QR code bitmaps for several kinds of work and decodes scanned QR text back into a
 * mode and payload. Most generators pack their fields into JSON and put it in the data query
 * parameter of a share URL, while the Kids generator nests a URL-encoded deep link in a path
 * parameter. Each generator shortens its link through toShortLink, draws the QR image from
 * whatever link comes back, and passes the bitmap, or null, to a callback. The KN generator first
 * calls shareKnWork and shortens the link only if that request returns a body. On the decoding
 * side, decodeQrCodeResult unwraps http query parameters or deep links through parseDeepLink,
 * reads a JSON payload and accepts only a fixed list of modes, while decodeQrCodeGetMode extracts
 * only the mode.
 */
package com.melberix.lunar.util

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.melberix.lunar.bean.QrCodeResult
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.data.ShortLink
import com.melberix.lunar.encode
import com.melberix.lunar.isLunarScheme
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import com.king.zxing.util.CodeUtils
import okhttp3.ResponseBody
import org.json.JSONObject
import java.net.URLEncoder

/**
 * The object holds no mutable state. LUNAR_SHARE_URL is the base of KN and CPP share links,
 * cmDomain is the base of MIAOCODE and Python links, and KIDS_SHARE_URL is the base of Kids links.
 */
object QrCodeUtil {

    /**
     * 旧版Kids分享二维码的url
     */
    val KIDS_SHARE_URL_OLD by lazy {
        "https://legacy.example/jump-download-app"
    }

    /**
     * Kids分享二维码的url
     */
    val KIDS_SHARE_URL by lazy {
        "https://h5.example/app/jump-download-app"
    }

    /**
     * Lunar 作品分享二维码的url
     */
    val LUNAR_SHARE_URL by lazy {
        "https://h5.example/app/jump-download-app"
    }

    /**
     * Lunar 作品分享的 mode 集合
     */
    val LUNAR_SHARE_TYPE_SET = setOf(
        "CPPSHARE",
        "KNSHARE"
    )

    /**
     * 分享二维码跳转的基础url
     */
    val cmDomain by lazy {
        "https://h5.example/app/jump-download-app"
    }

    /**
     * Splits content on every occurrence of orgin and returns the second-to-last piece, or null
     * when there are fewer than three pieces. For example, "x&abc&y" split on "&" gives
     * ["x","abc","y"] and returns "abc", while "x&abc" gives null.
     */
    fun getSplitContent(orgin: String, content: String): String? {
        val textSplit = content.split(orgin)
        return if (textSplit.size > 2) {
            textSplit[textSplit.size - 2]
        } else {
            null
        }
    }

    /**
     * Returns null for null or empty input. Otherwise it works out a payload (res) and a mode from
     * the text and returns them only when the mode is in the accepted list below.
     */
    fun decodeQrCodeResult(result: String?): QrCodeResult? {
        if (result.isNullOrEmpty()) {
            return null
        }
        var res: String? = result
        var mode: String? = null
        // For http links, mode and data come from the query parameters. data replaces res only
        // when it is present, so a URL without data keeps the whole URL as res for the JSON step.
        if (result.startsWith("http")) {
            var uri: Uri? = null
            runCatching {
                uri = Uri.parse(result)
            }.onSuccess {
                val modeStr = uri?.getQueryParameter("mode")
                val data = uri?.getQueryParameter("data")
                if (data != null) {
                    res = data
                }
                mode = modeStr
            }
        } else {
            // Non-http text goes through parseDeepLink, which rewrites only lunar business
            // liveroom links and returns everything else unchanged.
            res = parseDeepLink(result)
        }

        // Text containing this marker string short-circuits to a MIAOCODE result built from its
        // second-to-last &-separated piece. If getSplitContent gives null, decoding goes on as
        // usual.
        result.takeIf {
            it.contains("【喵口令】")
        }?.let {
            val splitContent = getSplitContent("&", result)
            if (splitContent != null) {
                return QrCodeResult(splitContent, "MIAOCODE")
            }
        }
        MLog.d("QrCodeUtil", "res = $res")
        var dataStr = ""
        var isKnAiTutor: Boolean? = null
        // res is read as JSON with data and mode keys. On success, data replaces res and the JSON
        // mode overrides any URL mode. If parsing fails or a key is missing, res stays unchanged
        // and any URL mode is kept, and with no mode at all the result is null.
        runCatching {
            val jsonObject = JSONObject(res)
            dataStr = jsonObject.getString("data") ?: ""
            mode = jsonObject.getString("mode") ?: ""
            isKnAiTutor = readOptionalKnAiTutorFlag(jsonObject)
        }.onSuccess {
            res = dataStr
        }.onFailure {
            if (mode.isNullOrEmpty()) {
                return null
            }
        }
        checkNotNull(mode) {
            return null
        }
        // Only these modes give a result. Any other mode, including one taken from the URL, falls
        // through to null.
        when (mode) {
            "LIVEROOM",
            "PYTHON",
            "STUDYSCHEDULE",
            "MIAOCODE",
            "CMH5_HORIZONTAL",
            "LABORATORY",
            "CMH5",
            "KIDS",
            "NEMO",
            "VIDEO",
            "KNSHARE",
            "CPPSHARE",
            "COURSE" -> return QrCodeResult(res ?: "", mode!!, isKnAiTutor)
            else -> {
            }
        }

        return null
    }

    /**
     * Tells an absent or JSON-null isKnAiTutor (returned as null) apart from a present value.
     * getBoolean throws for a value that is neither a boolean nor the text true/false, and
     * decodeQrCodeResult's runCatching treats that as a parse failure.
     */
    fun readOptionalKnAiTutorFlag(jsonObject: JSONObject): Boolean? {
        return if (jsonObject.has("isKnAiTutor") && !jsonObject.isNull("isKnAiTutor")) {
            jsonObject.getBoolean("isKnAiTutor")
        } else {
            null
        }
    }

    /**
     * An empty token reports null at once with no network call. Otherwise the token goes into a
     * MIAOCODE JSON payload, which is run through encode(), appended to cmDomain, shortened on the
     * default channel and drawn, and any drawing error is logged and reported as null.
     */
    fun generateMcQrCode(
        token: String,
        heightPix: Int,
        logoBitmap: Bitmap?,
        callback: (Bitmap?) -> Unit
    ) {
        var bitmap: Bitmap? = null
        if (token.isEmpty()) {
            callback(bitmap)
            return
        }
        val base64Content =
            "{\"data\":\"$token\",\"mode\":\"MIAOCODE\"}".encode()
        val url = "$cmDomain?app=lunar&action=miaocode&data=$base64Content&source=Scan"

        toShortLink(url) { path ->
            runCatching {
                // With a logo, the logo is drawn into the code at the 0.3f ratio argument. Without
                // one, a plain black code of heightPix is drawn.
                bitmap = if (logoBitmap == null) {
                    CodeUtils.createQRCode(path, heightPix, Color.BLACK)
                } else {
                    CodeUtils.createQRCode(path, heightPix, logoBitmap, 0.3f, Color.BLACK)
                }
                callback(bitmap)
            }.onFailure {
                MLog.d("QrCodeUtil", "生成python分享二维码失败")
                callback(bitmap)
            }
        }
    }

    /**
     * The share fields are nested as a JSON string inside the outer data field, so a reader must
     * parse JSON twice. A null pythonUrl or pythonPath drops that key, because org.json removes a
     * mapping when put is given null.
     */
    fun generatePythonQrCode(
        pythonUrl: String?,
        pythonPath: String?,
        heightPix: Int,
        logoBitmap: Bitmap?,
        callback: (Bitmap?) -> Unit
    ) {
        var bitmap: Bitmap? = null
        val shareContent = JSONObject().apply {
            put("url", pythonUrl)
            put("userId", MelbeRixHelper.userId) // 用户id
            put("name", pythonPath)
        }
        val base64Content = JSONObject().apply {
            put("data", shareContent.toString())
            put("mode", "PYTHON")
        }.toString().encode()
        //  组成路径
        val url = "$cmDomain?app=lunar&action=python&data=$base64Content&source=Scan"
        toShortLink(url) { path ->
            runCatching {
                bitmap = if (logoBitmap == null) {
                    CodeUtils.createQRCode(path, heightPix, Color.BLACK)
                } else {
                    CodeUtils.createQRCode(path, heightPix, logoBitmap, 0.3f, Color.BLACK)
                }
                callback(bitmap)
            }.onFailure {
                MLog.d("QrCodeUtil", "生成python分享二维码失败")
                callback(null)
            }
        }
    }

    /**
     * The callback's second argument is always the long share URL, never the short one. A null
     * workId skips the server call and reports (null, url) at once. Otherwise shareKnWork must
     * succeed before the link is shortened on channel 1 and drawn, and a failed share also reports
     * (null, url).
     */
    fun generateKnQrCode(
        bcmUrl: String?,
        previewUrl: String?,
        workName: String?,
        heightPix: Int,
        logoBitmap: Bitmap?,
        workId: Long?,
        callback: (Bitmap?, String) -> Unit
    ) {
        var bitmap: Bitmap? = null
        val shareContent = JSONObject().apply {
            put("previewUrl", previewUrl.encode())
            put("bcmUrl", bcmUrl.encode())
            put("workName", workName)
            put("workId", workId)
        }
        val base64Content = JSONObject().apply {
            put("mode", "KNSHARE")
            put("data", shareContent.toString())
        }.toString().encode()
        val url = "$LUNAR_SHARE_URL?app=lunar&source=Scan&action=knShare&data=$base64Content"
        if (workId == null) {
            callback(null, url)
            return
        }
        // This local continuation is handed to shareKnWork as a function reference, so shortening
        // waits for the server reply.
        fun onTransferToShortLink(success: Boolean) {
            if (success) {
                toShortLink(url, "1") { path ->
                    runCatching {
                        bitmap = if (logoBitmap == null) {
                            CodeUtils.createQRCode(path, heightPix, Color.BLACK)
                        } else {
                            CodeUtils.createQRCode(path, heightPix, logoBitmap, 0.3f, Color.BLACK)
                        }
                        callback(bitmap, url)
                    }.onFailure {
                        callback(null, url)
                    }
                }
            } else {
                callback(null, url)
            }
        }
        shareKnWork(workId, ::onTransferToShortLink)
    }

    /**
     * No server call comes before shortening here. The link is shortened on channel 1, and the
     * callback again gets the long URL next to the bitmap or null.
     */
    fun generateCppQrCode(
        workId: String?,
        bcmUrl: String?,
        workName: String?,
        heightPix: Int,
        logoBitmap: Bitmap?,
        callback: (Bitmap?, String) -> Unit
    ) {
        var bitmap: Bitmap? = null
        val shareContent = JSONObject().apply {
            put("workId", workId)
            put("bcmUrl", bcmUrl.encode())
            put("workName", workName.encode())
        }
        val base64Content = JSONObject().apply {
            put("mode", "CPPSHARE")
            put("data", shareContent.toString())
        }.toString()
        val url = "$LUNAR_SHARE_URL?app=lunar&source=Scan&action=cppShare&data=$base64Content"
        toShortLink(url, "1") { path ->
            runCatching {
                bitmap = if (logoBitmap == null) {
                    CodeUtils.createQRCode(path, heightPix, Color.BLACK)
                } else {
                    CodeUtils.createQRCode(path, heightPix, logoBitmap, 0.3f, Color.BLACK)
                }
                callback(bitmap, url)
            }.onFailure {
                callback(null, url)
            }
        }
    }

    /**
     * Reports true only when the server returns a non-null body. A null body, an error response or
     * a network error (sent on to onFailure) all report false. The request is composed with
     * ThreadScheduler.compose() before subscribing.
     */
    fun shareKnWork(workId: Long, continueCallback: ((Boolean) -> Unit)?) {
        RetrofitManager.get().create(CommonService::class.java).shareKnWork(workId)
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(response: ResponseBody?) {
                    response?.let {
                        continueCallback?.invoke(true)
                    } ?: continueCallback?.invoke(false)
                }

                override fun onFailure(code: String?, msg: String?) {
                    continueCallback?.invoke(false)
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }

            })
    }

    /**
     * 生成 Kids 作品的分享二维码
     */
    fun generateKidsQrCode(
        bcmUrl: String?,
        previewUrl: String?,
        workName: String?,
        heightPix: Int,
        logoBitmap: Bitmap?,
        callback: (Bitmap?, String) -> Unit
    ) {
        var bitmap: Bitmap? = null
        // 根据作品地址、预览地址和作品名生成跳转的 deeplink
        val shareBrowserUrl = "melberix://lunar/kids?bcm_url=${URLEncoder.encode(bcmUrl.toString(), "UTF-8")}" +
            "&preview_url=${URLEncoder.encode(previewUrl.toString(), "UTF-8")}" +
            "&work_name=${URLEncoder.encode(workName.toString(), "UTF-8")}"
        // Each parameter is URL-encoded into the melberix deep link, and the whole deep link is
        // URL-encoded again as the path parameter, which decodeQrCodeGetMode reads as KIDS. A null
        // argument turns into the text null through toString().
        val kidsRealUrl = KIDS_SHARE_URL + "?app=lunar&source=Scan&path=${URLEncoder.encode(shareBrowserUrl, "UTF-8")}"
        toShortLink(kidsRealUrl) { path ->
            runCatching {
                bitmap = if (logoBitmap == null) {
                    CodeUtils.createQRCode(path, heightPix, Color.BLACK)
                } else {
                    CodeUtils.createQRCode(path, heightPix, logoBitmap, 0.3f, Color.BLACK)
                }
                callback(bitmap, kidsRealUrl)
            }.onFailure {
                callback(null, kidsRealUrl)
            }
        }
    }

    /**
     * path starts as the long url and is replaced only by a non-empty shortUrl. If
     * convertToShortLink returns null, nothing is subscribed and callbacks is not called.
     */
    fun toShortLink(url: String, channel: String = "2", callbacks: (String) -> Unit) {
        // A null ShortLink or empty shortUrl keeps the long URL, and failure and network error
        // pass it too, so every handler gives callbacks a usable link. The channel defaults to 2,
        // and the KN and CPP generators pass 1.
        var path = url
        ShortLinkUtil.convertToShortLink(url, channel)?.subscribe(
            object : CommonSubcriber<ShortLink>() {
                override fun onSuccess(s: ShortLink?) {
                    path = s?.shortUrl?.takeIf { it.isNotEmpty() } ?: path
                    callbacks(path)
                }

                override fun onFailure(code: String?, msg: String?) {
                    callbacks(path)
                }

                override fun onNetError(code: String?, msg: String?) {
                    callbacks(path)
                }
            }
        )
    }

    // 传入 deepLink 转换为方便解析的二维码内容
    fun parseDeepLink(deepLinkStr: String): String {
        // Only a lunar-scheme link with path /business, at least one query parameter and
        // action=liveroom is rewritten, to its data parameter or to an empty string when data is
        // missing. For example, a lunar link with /business?action=liveroom&data=X gives X.
        val deepLinkUri = Uri.parse(deepLinkStr)
        if (deepLinkStr.isLunarScheme() && "/business" == deepLinkUri.path) {
            val params = deepLinkUri.queryParameterNames
            if (params.isNotEmpty()) {
                if ("liveroom" == deepLinkUri.getQueryParameter("action")) {
                    return deepLinkUri.getQueryParameter("data") ?: ""
                }
            }
        }
        return deepLinkStr
    }

    /**
     * 二维码打开的 url 解析
     * 只解析类型
     *
     * 这里不能完全解码二维码, 只需要解析 mode 即可
     */
    fun decodeQrCodeGetMode(qrCodeResult: String?): String? {
        // Null or empty input gives null, and non-http input gives an empty string. For http
        // links, a data parameter is parsed directly as JSON and its mode returned, or an empty
        // string if that fails; a path parameter without data means KIDS; otherwise the mode
        // parameter is returned and may be null. A URI parse failure gives an empty string.
        return when {
            qrCodeResult.isNullOrEmpty() -> null
            qrCodeResult.startsWith("http") -> {
                // qrCodeResult 为分享二维码 url
                var uri: Uri? = null
                runCatching {
                    uri = Uri.parse(qrCodeResult)
                }.onSuccess {
                    return when {
                        uri?.getQueryParameter("data") != null -> {
                            val data = uri?.getQueryParameter("data") ?: qrCodeResult
                            runCatching {
                                val jsonObject = JSONObject(data)
                                jsonObject.getString("mode") ?: ""
                            }.getOrDefault("")
                        }
                        uri?.getQueryParameter("path") != null -> {
                            // KIDS 的分享是 path, 需要单独解析下
                            return "KIDS"
                        }
                        else -> {
                            return uri?.getQueryParameter("mode")
                        }
                    }
                }
                ""
            }
            else -> ""
        }
    }
}
