/*
 * Runnable that calls closeIM on the bottom input view when run.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class CvIMViewResetNewUIRunnable(
    private val binding:ImViewMsgLayoutBinding,
) : Runnable{
    override fun run() {
        binding.imBottomView.closeIM()
    }
}
