/*
 * Callback that shows the tip bubble, choosing where it sits relative to the tips button.
 */
package com.melberix.lunar.coursemodule.step

import cn.melberix.ui.tasktip.BubblePresenter
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn

internal fun CreateTipManagerInterceptCallback(`$this`: CSTartFragment, tipHelper: BubblePresenter): (Boolean?) -> Unit = {
    val preBtn = when {
        // TOP needs both a permanent taskbar and a true flag; a false or null flag gives RIGHT.
        `$this`.isTaskbarPermanent() && it == true -> BubbleLocationByTipsBtn.TOP
        else -> BubbleLocationByTipsBtn.RIGHT
    }
    tipHelper.show(preBtn)
}
