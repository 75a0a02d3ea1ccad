/*
 * Enters the live room named by the roomUuid query value, showing or hiding a loading view from
 * LiveRoomManager's callback. If the room does not exist, it hands the same id to
 * LiveToCourseHelper to try a course detail page.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.live.LiveRoomManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.util.LiveToCourseHelper
import com.melberix.lunar.util.ScreenUtils

class LiveRouter : IRouter {
  override fun invoke(context: Context?, uri: Uri?) {
    context?.let {
      val roomUuid = uri?.getQueryParameter("roomUuid")
      LiveRoomManager.getLiveRoomDataAndEnter(context, roomUuid ?: "",
        { loading ->
          if (loading) {
            showLoadingV2(context, ScreenUtils.isPad(MainApplication.context))
          } else {
            hideLoadingV2()
          }
        }, roomNotExist = {
          LiveToCourseHelper.checkAndJumpToCourseDetail(context, roomUuid ?: "")
        })
    }
  }
}
