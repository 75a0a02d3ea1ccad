/*
 * Starts AIEnglishSpeakingActivity for a non-null context; the uri is ignored and a null context
 * does nothing.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.AIEnglishSpeakingActivity

class AiEnglishSpeakingRouter: IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let {
            AIEnglishSpeakingActivity.start(it)
        }
    }
}
