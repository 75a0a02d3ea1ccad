/*
 * Starts CppActivity with the given context and the routed URI, and does nothing when the context
 * is null.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.CppActivity

class TartRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let { CppActivity.startActivity(it,uri) }
    }
}
