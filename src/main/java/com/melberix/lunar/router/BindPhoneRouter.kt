/*
 * Starts BaseBindPhoneFromLoginActivity with the fixed origin FROM_ROUTER and the whole uri, and
 * skips the call when context is null.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.BaseBindPhoneFromLoginActivity

class BindPhoneRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let {
            BaseBindPhoneFromLoginActivity.start(it, from = "FROM_ROUTER", uri = uri)
        }
    }
}
