/*
 * Sends a click statistics event through CmHelper and then shows the Nemo work style dialog, so
 * the event goes out before the dialog appears.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.dialog.nemo.NemoDialogHelper
import com.melberix.lunar.sdk.stat.CmHelper

class CreationRouter : IRouter {
  override fun invoke(context: Context?, uri: Uri?) {
    context?.let {
      CmHelper.sendClickEvent(
        context,
        "我的作品",
        "点击立即创作"
      )
      NemoDialogHelper.showNemoWorkStyleDialog(context)
    }
  }
}
