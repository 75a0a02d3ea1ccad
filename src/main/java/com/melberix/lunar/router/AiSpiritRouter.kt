/*
 * Starts AiSpiritActivity with the topicId and topicMsg query parameters, either of which may be
 * null.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.compose.activity.AiSpiritActivity

class AiSpiritRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let {
            val word = uri?.getQueryParameter("topicMsg")
            val topicId = uri?.getQueryParameter("topicId")
            AiSpiritActivity.start(
                it,
                topicId = topicId,
                topicMsg = word,
                clickFrom = if (topicId.isNullOrEmpty() && word.isNullOrEmpty()) "首页点击提问框" else "首页话题推荐"
            )
        }
    }
}
