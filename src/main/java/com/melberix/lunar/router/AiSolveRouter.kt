/*
 * Starts AiSolveCameraActivity with the url query parameter, which stays null when absent. A null
 * context does nothing.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.aisolve.AiSolveCameraActivity

class AiSolveRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let {
            val url = uri?.getQueryParameter("url")
            AiSolveCameraActivity.start(it, url)
        }
    }
}
