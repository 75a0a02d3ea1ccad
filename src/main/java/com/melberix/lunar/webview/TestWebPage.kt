package com.melberix.lunar.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melberix.lunar.util.toastError

/**
 * web容器一
 */
open class TestWebPage : GeneralWebPage() {

    companion object {
        fun startGeneralWeb(context: Context?, uri: Uri?, token: String?, userId: Long,
                            userCode: String,showOneKeyLogin:Boolean) {
            // The Uri, token, user id under the key "userid", user code and one-key-login flag go
            // into the Intent as extras.
            if (checkParam(uri)) {
                val intent = Intent(context, TestWebPage::class.java)
                intent.putExtra("uri", uri)
                intent.putExtra("token", token)
                intent.putExtra("userid", userId)
                intent.putExtra("userCode", userCode)
                intent.putExtra("showOneKeyLogin",showOneKeyLogin)
                context?.startActivity(intent)
            } else {
                toastError("数据异常")
            }
        }

        fun checkParam(uri: Uri?): Boolean {
            val url = uri?.getQueryParameter("url")
            if (url == null || !url.startsWith("http") && !url.startsWith("file://")) {
                return false
            }
            return true
        }
    }
}
