/*
 * Copies device, app and user details into plain string fields at construction, so later changes
 * in CMToolsManager2 do not alter an existing record.
 */
package com.melberix.toolssdk.model.http

import android.os.Build
import com.melberix.toolssdk.evolving.CMToolsManager2
import java.io.Serializable
import java.net.URLEncoder

class CommonErrorMsg(name: String?, message: String?, stack: String?)
    : Serializable {
    val platform = "android"
    var name: String? = null
    var message: String? = null
    var sdkVersion: String = "3.22.0-SNAPSHOT"
    var userId: String? = null
    var userNickName: String? = null

    /**
     * function 设备型号
     */
    var model: String = ""

    /**
     * function app 版本
     */
    var appVersion: String = ""

    /**
     * function 安卓版本
     */
    var androidVer: String = ""
    var stack: String?

    init {
        // Safe calls leave userId and userNickName null when userData or the field is null.
        this.userId = CMToolsManager2.userData?.userId?.toString()
        this.userNickName = CMToolsManager2.userData?.username
        try {
            // URLEncoder turns the space into '+', e.g. "Brand Model1" becomes "Brand+Model1"; any
            // exception falls back to "unknown".
            this.model = URLEncoder.encode("${Build.BRAND} ${Build.MODEL}", "utf-8")
        } catch (e: Exception) {
            this.model = "unknown"
        }
        this.appVersion = CMToolsManager2.appVersionCode.toString()
        this.androidVer = Build.VERSION.RELEASE
        // The constructor arguments are stored last, unchanged.
        this.name = name
        this.message = message
        this.stack = stack
    }
}
