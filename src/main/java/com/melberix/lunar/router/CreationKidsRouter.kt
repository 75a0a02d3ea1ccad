/*
 * Opens KidsActivity with the optional bcm_url query value, but only when MelbeRixHelper reports a
 * logged-in user; otherwise nothing happens.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.ui.KidsActivity
import com.melberix.lunar.util.MelbeRixHelper

class CreationKidsRouter : IRouter {
  override fun invoke(context: Context?, uri: Uri?) {
    if (MelbeRixHelper.isLogin()) {
      val path = uri?.getQueryParameter("bcm_url")
      context?.let { KidsActivity.start(context, bcmUrl = path) }
    }
  }
}
