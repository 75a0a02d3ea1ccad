/*
 * Carries one upload request made of a token, a key and content given as a data URL or as text.
 * The two checks test these fields before use, and toCdnToken wraps the token and key into a
 * CdnUploadTokenResponse so an upload can take it like a CDN token reply.
 */
package com.melberix.toolssdk.model.dsbridge.python

import com.melberix.toolssdk.evolving.android.upload.CTConstUploadFile
import com.melberix.toolssdk.model.http.CdnUploadTokenResponse
import com.melberix.toolssdk.model.http.CndUploadToken

class FileUploadAgentRequest(val token: String?, val key: String?, val dataUrl: String?, val text: String?) {

    /**
     * True only when token and key are non-empty and at least one of dataUrl or text is non-empty;
     * token "t", key "k", dataUrl null and text "hi" passes.
     */
    fun avaliable(): Boolean {
        if (token.isNullOrEmpty()) {
            return false
        }

        if (key.isNullOrEmpty()) {
            return false
        }

        if (dataUrl.isNullOrEmpty()) {
            if (text.isNullOrEmpty()) {
                return false
            }
        }

        return true
    }

    fun availableDesc(): String {
        // Token is checked before key, so a request missing both reports only the token message.
        if (token.isNullOrEmpty()) {
            return "token空"
        }

        if (key.isNullOrEmpty()) {
            return "key空"
        }

        if (!dataUrl.isNullOrEmpty()) {
            if (!text.isNullOrEmpty()) {
                return ""
            }
        }

        return "数据空"
    }

    fun toCdnToken(): CdnUploadTokenResponse {

        // When CTConstUploadFile.testAli is set, a fixed literal replaces the given token.
        val realToken = if (CTConstUploadFile.testAli) {
            "asdfasdf"
        } else {
            token
        }

        // The response holds a single CndUploadToken built from key and the chosen token, with
        // every other slot left null.
        return CdnUploadTokenResponse(
            null,
            null,
            null,
            listOf(
                CndUploadToken(
                    null,
                    key,
                    null,
                    null,
                    realToken
                )
            ),
            null
        )
    }

    /**
     * dataUrl wins over text when both are set, and only null is tested here, so an empty dataUrl
     * still reports the base64 type.
     */
    fun getType(): String = when {
        dataUrl != null -> "base64文件"
        text != null -> "文本内容"
        else -> "unknown"
    }

    override fun toString(): String {
        // Content longer than 30 characters is cut to its first 28, so a 40-character dataUrl
        // prints 28 characters while a 30-character one prints whole.
        return "FileUploadAgentRequest(token=$token, key=$key, dataUrl=${if ((dataUrl?.length ?: 0) > 30) dataUrl?.substring(0, 28) else dataUrl}, text=${if ((text?.length ?: 0) > 30) text?.substring(0, 28) else text})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileUploadAgentRequest) return false

        if (token != other.token) return false
        if (key != other.key) return false
        if (dataUrl != other.dataUrl) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        var result = token?.hashCode() ?: 0
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + (dataUrl?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }
}
