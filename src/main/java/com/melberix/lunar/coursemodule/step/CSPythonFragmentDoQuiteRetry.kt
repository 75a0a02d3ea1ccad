/*
 * Click handler that retries the quit by calling doQuite again; the clicked view is ignored.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class CSPythonFragmentDoQuiteRetry(private val fragment: CSPythonFragment) : (View) -> Unit {

  override fun invoke(p1: View) {
    fragment.doQuite()
  }
}
