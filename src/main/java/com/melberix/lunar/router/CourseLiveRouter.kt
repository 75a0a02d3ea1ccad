/*
 * Reads course, term, link and room identifiers from a course live URI and hands them to
 * LiveRoomManager, whose boolean callback shows or hides a loading view.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.live.LiveRoomManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.util.ScreenUtils

class CourseLiveRouter : IRouter {
  override fun invoke(context: Context?, uri: Uri?) {
    context?.let {
      // A missing parameter or a null uri gives null, which is later replaced by 0; a non-numeric
      // value makes toLong throw.
      val courseId = uri?.getQueryParameter("courseId")?.toLong()
      val termId = uri?.getQueryParameter("termId")?.toLong()
      val linkId = uri?.getQueryParameter("linkId")?.toLong()
      val roomUuid = uri?.getQueryParameter("roomUuid")
      LiveRoomManager.getCourseLiveRoomDataAndEnter(
        context,
        termId ?: 0, courseId ?: 0, linkId ?: 0, roomUuid ?: "",
        {
          if (it) {
            showLoadingV2(context, ScreenUtils.isPad(MainApplication.context))
          } else {
            hideLoadingV2()
          }
        }
      )
    }
  }
}
