/*
 * Launches the device management screen when a context is given; the uri is not used.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.mine.BaseDeviceManageActivity

class DeviceManagerRouter : IRouter {
  override fun invoke(context: Context?, uri: Uri?) {
    context?.let {
      BaseDeviceManageActivity.launch(context)
    }
  }
}
