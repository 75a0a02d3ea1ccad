/*
 * Passes the context and uri to KNDialogHelper.checkBindAndCreate; a null context skips the call.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.dialog.kn.KNDialogHelper

class KnRouter : IRouter {
  override fun invoke(context: Context?, uri: Uri?) {
    context?.let {
      KNDialogHelper.checkBindAndCreate(context, uri)
    }
  }
}
