/*
 * Callback that, when invoked, asks the fragment to check for updated content.
 */
package com.melberix.lunar.coursemodule.step

class CSPythonFragmentCompleteCheckUpdate(private val fragment: CSPythonFragment) : () -> Unit {

  override fun invoke() {
    fragment.checkHasUpdateContent()
  }
}
