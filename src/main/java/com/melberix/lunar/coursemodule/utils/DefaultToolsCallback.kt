/*
 * No-op ToolsCallback base: load and session events are ignored, orientation changes are accepted
 * by returning true, and firstSaveWork defers to the interface's default.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.ToolsEvent

/**
 * 为了方便可选
 */
open class DefaultToolsCallback : ToolsCallback {

  override fun loadSuccess() {
  }

  override fun loadFail(errCode: Int, errMsg: String) {
  }

  override fun sessionEvent(event: ToolsEvent) {
  }

  override fun changeOrientation(isPortrait: Boolean): Boolean {
    return true
  }

  override fun firstSaveWork(workJson: String) {
    super.firstSaveWork(workJson)
  }
}
