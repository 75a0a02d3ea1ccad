/*
 * Adapts a plain callback to a save-result callback: it runs the callback whatever result arrives,
 * including null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class CSPythonFragmentReloadAfterSave(private val callback: () -> Unit) : (SaveWorkResult?) -> Unit {

  override fun invoke(p1: SaveWorkResult?) {
    callback()
  }
}
