/*
 * Click handler for the save-failed dialog that goes back through lookBack without saving again.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

class CSPythonFragmentViewBackContinueClick(private val fragment: CSPythonFragment) : (View) -> Unit {

  override fun invoke(p1: View) {
    fragment.lookBack()
  }
}
