/*
 * Handles the save made before going back. A non-null result goes back at once, while null opens a
 * dialog whose two buttons either go back anyway or save again.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class CSPythonFragmentViewBackSaveResult(private val fragment: CSPythonFragment, private val buttonCallback: CSPythonFragmentButtonCallback) : (SaveWorkResult?) -> Unit {

  override fun invoke(p1: SaveWorkResult?) {
    if (p1 != null) {
      fragment.lookBack()
    } else {
      // The message names a program for engineer courses and a work otherwise.
      fragment.csController.showCommonDialog(
        null,
        if (fragment.isSupportEngineerCourse()) "程序保存失败，重新保存吗？" else "作品保存失败，重新保存吗？",
        "继续学习",
        CSPythonFragmentViewBackContinueClick(fragment),
        "重新保存",
        CSPythonFragmentViewBackRetryClick(buttonCallback)
      )
    }
  }
}
