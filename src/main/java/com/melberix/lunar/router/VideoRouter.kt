/*
 * Opens the general video screen for a URI, and skips the launch entirely when the Context is
 * null.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.ui.GeneralVideoActivity

class VideoRouter : IRouter {

    override fun invoke(context: Context?, uri: Uri?) {
        context ?: return
        GeneralVideoActivity.start(context, uri)
    }
}
