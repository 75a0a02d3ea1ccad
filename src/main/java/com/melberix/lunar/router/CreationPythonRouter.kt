/*
 * Opens PythonActivity with an entry bean whose work_source is a fixed label; the uri's query
 * parameters are not read.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.PythonActivity
import com.melberix.lunar.bean.PythonEntryBean

class CreationPythonRouter : IRouter {
  override fun invoke(context: Context?, uri: Uri?) {
    context?.let {
      PythonActivity.start(
        context,
        PythonEntryBean(work_source = "创作中心")
      )
    }
  }
}
