/*
 * Click handler that retries the save by calling doSaveAndViewBack on the same button callback,
 * which can open the dialog again.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class CSPythonFragmentViewBackRetryClick(private val buttonCallback: CSPythonFragmentButtonCallback) : (View) -> Unit {

  override fun invoke(p1: View) {
    buttonCallback.doSaveAndViewBack()
  }
}
