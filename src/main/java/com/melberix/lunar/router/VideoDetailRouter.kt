/*
 * Opens the video detail screen for a URI, and returns without doing anything when the Context is
 * null.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.VideoDetailActivity

class VideoDetailRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context ?: return
        VideoDetailActivity.startActivity(context, uri)
    }
}
