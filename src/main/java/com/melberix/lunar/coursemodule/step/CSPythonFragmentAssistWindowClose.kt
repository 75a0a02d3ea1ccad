/*
 * Closes the assist window: hides it through the manager, pauses it, then shows the fragment's cat
 * bubble again.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.IMAssistWindowManager

class CSPythonFragmentAssistWindowClose(private val fragment: CSPythonFragment) : (IMAssistWindowManager) -> Unit {

  override fun invoke(p1: IMAssistWindowManager) {
    p1.showAssistWindow(false)
    p1.pause()
    fragment.showImCatBubble()
  }
}
