/*
 * Starts BaseSettingActivity from the given context, ignores the URI, and does nothing when the
 * context is null.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.BaseSettingActivity

class SettingRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let { BaseSettingActivity.startActivity(it) }
    }
}
