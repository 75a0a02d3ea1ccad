/*
 * Starts SourceSpiritActivity from the given context, ignores the URI, and does nothing when the
 * context is null.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.SourceSpiritActivity

class SpiritRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let {   SourceSpiritActivity.startActivity(it) }
    }
}
