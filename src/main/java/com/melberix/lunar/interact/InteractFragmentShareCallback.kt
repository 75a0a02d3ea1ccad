/*
 * Reacts to events from the share popup. A failure shows a toast, and cancel and success only log.
 * A permission check lets the share view continue with the same params when the fragment's
 * permissions are already granted, and otherwise asks for them through EasyPermissions.
 */
package com.melberix.lunar.interact

import com.melberix.lunar.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.BcmSharePopupView
import pub.devrel.easypermissions.EasyPermissions

class InteractFragmentShareCallback(private val f: InteractFragment) : BcmSharePopupView.BcmShareCallback {
    override fun onFail() {
        toastError(string(R.string.give_up_share))
    }

    override fun checkPermission(params: Int) {
        if (PermissionUtils.checkPermission(f.context, f.permissions)) {
            f.bcmShareView.continueExecute(params)
        } else {
            // Request code 103 marks this request when EasyPermissions reports the result back to
            // the fragment. The share is not continued from here.
            EasyPermissions.requestPermissions(
                f,
                "需要读写权限，请同意授权",
                103,
                *f.permissions
            )
        }
    }

    override fun onCancel() {
        MLog.d(f.TAG, "取消分享")
    }

    override fun onSuccess() {
        MLog.d(f.TAG, "分享成功")
    }
}
