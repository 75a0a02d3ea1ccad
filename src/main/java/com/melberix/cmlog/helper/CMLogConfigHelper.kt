/*
 * Holds logging settings for the whole process and signs requests with the configured key pair.
 * `init` must run first. Before it, `config` is null and the getters return defaults: false, an
 * empty user id and "exampleapp". `createRequestToken` joins the key id, a fixed path and the JSON
 * body, signs that text with `HmacSha256`, and returns "keyId:signature" with the signature in
 * hex.
 */
package com.melberix.cmlog.helper

import android.app.Application
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.melberix.cmlog.config.CMConfig
import org.json.JSONObject
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 全局配置信息
 *
 */
internal object CMLogConfigHelper {
    internal var application: Application? = null

    internal var config: CMConfig? = null

    var decodeKey = "YOUR_DECODE_KEY"
    var decodeKeyIV = "YOUR_DECODE_IV"
    var device_info = ""
    var app_info = ""
    var device_state = ""
    val iv = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)


    /**
     * 初始化CMLog时调用
     * @param application 系统application
     * @param config 配置信息
     */
    internal fun init(
        application: Application,
        config: CMConfig?
    ) {
        this.application = application
        // A null config is replaced by an empty one, so `init` never leaves `config` null and the
        // getters below read its fields instead of their defaults.
        this.config = config ?: CMConfig.createEmptyConfig()
    }

    fun createRequestToken(akskReq: JSONObject): String {
        var accessKeyId = config?.ak
        val accessKeySecret = config?.sk
        var payloadBase64 = akskReq.toString()
        val stringToSign = "$accessKeyId\n/sls/getsk\n$payloadBase64"
        // A missing secret is passed as an empty string, so a signature is still produced rather
        // than the call failing.
        val signature = HmacSha256(
            stringToSign,
            accessKeySecret ?: ""
        )
        return "$accessKeyId:$signature"
    }

    fun HmacSha256(data: String?, key: String?): String {
        return runCatching {
            // A null key or data fails the cast. That, or any Mac error, is caught and turned into
            // an empty string instead of an exception.
            val secretKey = SecretKeySpec((key as String).toByteArray(), "HmacSHA256")
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(secretKey)
            val bytes: ByteArray = mac.doFinal((data as String).toByteArray())
            byteArray2HexStr(bytes)
        }.getOrDefault("")
    }

    fun byteArray2HexStr(bytes: ByteArray?): String {
        val builder = java.lang.StringBuilder()
        if (bytes != null) {
            for (b in bytes) {
                // Masking to 0..255 undoes sign extension. Byte -1 gives "ff", and byte 10 gives
                // "a", which is padded below to "0a", so every byte yields exactly two digits.
                val hexStr = Integer.toHexString(b.toInt() and 0xFF)
                if (hexStr.length == 1) {
                    builder.append('0')
                }
                builder.append(hexStr)
            }
        }
        return builder.toString().lowercase(Locale.getDefault())
    }

    internal val appInfo: String
        get() {
            // On first read this builds "versionName;versionCode" and caches it in `app_info`. It
            // is built again only while the cache is still empty.
            if (TextUtils.isEmpty(app_info)) {
                app_info = "${AppUtils.getAppVersionName()};${AppUtils.getAppVersionCode()}"
            }
            return app_info
        }

    
    internal val isDebug: Boolean
    get() = config?.isDebug ?: false

    
    internal val userId: String
    get() = config?.userId?: ""

    internal fun getToken(akskReq: JSONObject): String = createRequestToken(akskReq)

    
    internal val channel: String
    get() = config?.channel?: "exampleapp"
}
