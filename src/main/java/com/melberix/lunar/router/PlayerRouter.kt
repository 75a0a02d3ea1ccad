/*
 * Hands the route URI to BaseCourseWebViewActivity with VideoDetailActivity.YID as the id and an
 * empty title.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri

import com.melberix.lunar.activity.BaseCourseWebViewActivity
import com.melberix.lunar.activity.VideoDetailActivity

class PlayerRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        // A null context opens nothing.
        context?.also { ctx ->
            BaseCourseWebViewActivity.startActivity(
                context = ctx,
                uri = uri,
                id = VideoDetailActivity.YID,
                title = ""
            )
        }
    }

}
