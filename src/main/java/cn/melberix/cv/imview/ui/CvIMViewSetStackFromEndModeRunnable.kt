/*
 * Runnable that turns the chat list's stack-from-end mode on or off by passing the stored flag to
 * setStackFromEndMode.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class CvIMViewSetStackFromEndModeRunnable(
    private val binding:ImViewMsgLayoutBinding,
    private val isStackFromEndMode:Boolean,
) : Runnable{
    override fun run() {
        binding.rvImList.setStackFromEndMode(isStackFromEndMode)
    }
}
