/*
 * Chooses where the tips bubble appears: on top only when the taskbar is permanent and the flag is
 * true, otherwise on the right; a null flag counts as false.
 */
package com.melberix.lunar.coursemodule.step

import cn.melberix.ui.tasktip.BubblePresenter
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn

class CSPythonFragmentCreateTipManagerIntercept(private val fragment: CSPythonFragment, private val presenter: BubblePresenter) : (Boolean?) -> Unit {

  override fun invoke(p1: Boolean?) {
    presenter.show(if (fragment.isTaskbarPermanent && p1 == true) BubbleLocationByTipsBtn.TOP else BubbleLocationByTipsBtn.RIGHT)
  }
}
