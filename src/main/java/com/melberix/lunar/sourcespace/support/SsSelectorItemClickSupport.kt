/*
 * Click support for course selector items that passes the course id of an unlocked item to the
 * optional course select listener.
 */
package com.melberix.lunar.sourcespace.support

import android.view.View
import com.melberix.lunar.sourcespace.cell.SsSelectorItemCell
import com.melberix.lunar.sourcespace.view.SsSelectorPopup
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport

class SsSelectorItemClickSupport(private var iCourseSelectListener: SsSelectorPopup.ICourseSelectListener? = null) :
  SimpleClickSupport() {
  init {
    setOptimizedMode(true)
  }

  override fun defaultClick(targetView: View?, cell: BaseCell<*>?, eventType: Int) {
    // Other cell types are ignored, which also makes the cast below hold, and locked courses or a
    // null listener give no callback.
    if (cell == null || cell.stringType != "typeSelectorItem") {
      return
    }
    with(cell as SsSelectorItemCell) {
      if (this.courseWasUnlock) {
        iCourseSelectListener?.onSelected(this.courseId)
      }
    }
  }
}
