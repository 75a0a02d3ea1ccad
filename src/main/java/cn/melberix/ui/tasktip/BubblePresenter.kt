package cn.melberix.ui.tasktip

import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn

/**
 * Shows a bubble that was held back by OnInterceptBubblePresent, beside the tips button on the
 * given side.
 */
interface BubblePresenter {
    fun show(btn: BubbleLocationByTipsBtn)
}
