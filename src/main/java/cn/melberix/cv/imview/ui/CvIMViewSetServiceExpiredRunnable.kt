/*
 * Runnable that passes the stored expired flag, true or false, to the bottom input view's
 * setServiceExpired.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class CvIMViewSetServiceExpiredRunnable(
    private val binding:ImViewMsgLayoutBinding,
    private val isExpire: Boolean,
) : Runnable{
    override fun run() {
        binding.imBottomView.setServiceExpired(isExpire)
    }
}
