/*
 * Runnable that empties the message list in rvImList whenever it is run.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class CvIMViewClearDataRunnable(
    private val binding: ImViewMsgLayoutBinding,
) : Runnable {
    override fun run() {
        binding.rvImList.clearData()
    }
}
