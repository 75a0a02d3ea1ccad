/*
 * Initialises Umeng once, for a phone, with the application context and the channel from
 * SystemUtil.
 */
package com.melberix.lunar.sdk.stat

import android.content.Context
import com.melberix.lunar.util.SystemUtil
import com.umeng.commonsdk.UMConfigure

/** Starts Umeng statistics with the app's channel. */
object UmHelper {
    private const val APP_KEY = "UMENG_APP_KEY_PLACEHOLDER"

    @JvmStatic
    fun init(context: Context) {
        // Repeated calls return here.
        if (UMConfigure.isInit()) return
        UMConfigure.init(context.applicationContext, APP_KEY, SystemUtil.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null)
    }
}
