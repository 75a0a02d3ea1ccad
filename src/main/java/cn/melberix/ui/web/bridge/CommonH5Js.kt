/*
 * Exposes methods that page scripts call through the JavaScript interface and forwards them to an
 * optional CommonH5JsInterface. postMessage decodes JSON carrying a type and answers GET_APP_INFO
 * with the implementation's app info; for any other type it returns a notice text. With a null
 * implementation, GET_APP_INFO yields null, no toast is shown and the identifier handler is never
 * completed.
 */
package cn.melberix.ui.web.bridge

import android.webkit.JavascriptInterface

import cn.melberix.ui.web.core.CompletionHandler

import com.google.gson.Gson

import java.io.Serializable
import java.io.UnsupportedEncodingException

import org.json.JSONObject

/**
 * 平台js协议合集
 */
class CommonH5Js internal constructor(private val jsImpl: CommonH5JsInterface?) {

    private val gson by lazy { Gson() }

    @JavascriptInterface
    fun postMessage(jsonObject: Any?): String? {
        // Any parse failure, including input that is not JSON, returns null to the page instead of
        // the unsupported-type text.
        return try {
            val bean = gson.fromJson(jsonObject.toString(), JsBridgeBean::class.java)
            when (bean?.type) {
                "GET_APP_INFO" -> {
                    handleGetAppInfo()
                }
                else -> "目前不支持该协议类型: ${bean?.type}"
            }
        } catch (e: Throwable) {
            null
        }
    }

    @JavascriptInterface
    fun showAppToast(jsonObject: Any?) {
        // These defaults remain if parsing fails, so a bad payload still shows a toast with an
        // empty type and message.
        var type = ""
        var message = ""
        var iconHidden = false
        try {
            val json = JSONObject(jsonObject.toString())
            type = json.optString("type")
            message = json.optString("message")
            iconHidden = json.optBoolean("iconHidden")
        } catch (e: Throwable) {
            // 解析失败时使用已取得的值或默认值
        }
        jsImpl?.showToast(type, message, iconHidden)
    }

    /**
     * getDeviceId
     *  {
     *      oaid = "xxxx"
     *      imei = ""
     *   }
     */
    @JavascriptInterface
    fun getDeviceIdentifier(msg: Any, handler: CompletionHandler<Any?>) {
        jsImpl?.getDeviceIdentifier { idType, id ->
            val json = JSONObject().apply {
                // Both keys start out empty. For example, idType "oaid" with id "x" yields
                // {"oaid":"x","imei":""}, and an unrecognised idType leaves both keys empty.
                put("oaid", "")
                put("imei", "")

                if (idType == "oaid") {
                    put("oaid", id)
                } else if (idType == "imei") {
                    put("imei", id)
                }
            }

            handler.complete(json.toString())
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun handleGetAppInfo(): String? = jsImpl?.getAppInfo()

    inner class JsBridgeBean : Serializable {
        var type: String? = null
            private set
        private var payload: Any? = null

        override fun toString(): String {
            return gson.toJson(this)
        }
    }
}
