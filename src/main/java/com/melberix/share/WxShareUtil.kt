package com.melberix.share

import android.app.Activity
import android.graphics.BitmapFactory
import com.melberix.utils.util.CuUtils

/**
 * The older mini-program share: the card shows the app's share logo and opens url on WeChat
 * versions without mini programs.
 */
object WxShareUtil {

    fun shareMiniProgram(userName: String, url: String, path: String, desc: String, title: String, activity: Activity?) {
        val context = activity ?: CuUtils.getApp()
        val logo = BitmapFactory.decodeResource(context.resources, R.drawable.share_logo)
        NewWxShareUtil.shareMiniProgram(userName, path, title, desc, logo, url)
    }
}
