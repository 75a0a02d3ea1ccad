/*
 * Opens the curriculum screen for a package and term taken from the URI query.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.curriculum.BaseCurriculumActivity

class CurriculumRouter : IRouter {
  override fun invoke(context: Context?, uri: Uri?) {
    context?.let {
      // Absent ids fall back to 0 and an absent name falls back to an empty string; non-numeric
      // ids make toLong throw.
      val packageId = uri?.getQueryParameter("packageId")?.toLong()
      val termId = uri?.getQueryParameter("termId")?.toLong()
      val packageName = uri?.getQueryParameter("packageName")
      BaseCurriculumActivity.startActivity(
        context,
        packageId ?: 0,
        termId ?: 0,
        packageName ?: ""
      )
    }
  }
}
