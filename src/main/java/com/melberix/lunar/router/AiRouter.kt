/*
 * Starts AiActivity with the uri's url query parameter, or an empty string when the uri or
 * parameter is missing.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.AiActivity

class AiRouter: IRouter {

    override fun invoke(context: Context?, uri: Uri?) {
        context?.let {
            val url = uri?.getQueryParameter("url") ?: ""
            AiActivity.start(it,url)
        }
    }
}
