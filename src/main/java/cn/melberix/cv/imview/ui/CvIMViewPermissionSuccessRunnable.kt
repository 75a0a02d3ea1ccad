/*
 * Runnable that forwards a granted permission type to the bottom input view's
 * permissionRequestSuccess when run.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.entity.PermissionType

class CvIMViewPermissionSuccessRunnable(
    private val binding: ImViewMsgLayoutBinding,
    private val type:PermissionType,
) : Runnable {
    override fun run() {
        binding.imBottomView.permissionRequestSuccess(type)
    }
}
