/*
 * Forwards the whole uri to ToolsPlayerActivity with an empty third argument, and does nothing
 * without a context.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.ToolsPlayerActivity

class KnPlayerRouter : IRouter {

  override fun invoke(context: Context?, uri: Uri?) {
    context?.let {
      ToolsPlayerActivity.startActivity(context, uri, "")
    }
  }
}
