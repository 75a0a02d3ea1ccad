/*
 * Opens BaseRunCheckActivity from a route and ignores the URI.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri

import com.melberix.lunar.activity.mine.BaseRunCheckActivity
import com.melberix.lunar.componentbase.log.MLog

class MonitorRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let {
            BaseRunCheckActivity.startActivity(it)
        } ?: run {
            MLog.e("OpenClassRouter", "router fail~")
        }
    }
}
