/*
 * Opens the course package screen, using the pad activity on pad devices and the standard one
 * otherwise; the uri is ignored.
 */
package com.melberix.lunar.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melberix.lunar.compose.screen.main.course.CoursePackageActivity
import com.melberix.lunar.compose.screen.main.course.PadCoursePackageActivity
import com.melberix.utils.util.isPadDevice

class CoursePackageRouter : IRouter {
  override fun invoke(context: Context?,uri: Uri?) {
    // Nothing starts when context is null.
    context?.let {
      if (isPadDevice()) {
        context.startActivity(Intent(context, PadCoursePackageActivity::class.java))
      } else {
        context.startActivity(Intent(context, CoursePackageActivity::class.java))
      }
    }
  }
}
