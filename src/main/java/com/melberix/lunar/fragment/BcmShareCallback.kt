/*
 * Handles events from the editor share popup for a PythonFragment. Success and cancel are only
 * logged, failures send a failure statistic and an error toast, and copy-link requests go back to
 * the fragment. A share resumes only after file read/write permission is granted.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.share.EditorSharePopupView

class BcmShareCallback(private val fragment: PythonFragment) : EditorSharePopupView.ShareCallback {
    override fun onSuccess() {
        MLog.d("NemoBlankTime", "分享成功")
    }

    override fun checkPermission(post: Int) {
        // If the fragment is no longer attached to an activity, the request is dropped without
        // asking for permission.
        val activity = fragment.activity ?: return
        RequestPermissionHelper.checkPermission(
            activity,
            "需要读写文件权限",
            "分享图片需要文件读写权限哦",
            fragment.permissions
        ) { isGranted ->
            if (isGranted) {
                // Only a granted permission resumes the pending share for this post. On denial
                // nothing further happens.
                fragment.bcmShareView.continueExecute(post) {
                    // The boolean from continueExecute picks which statistic is sent: true sends
                    // "success", false sends "failure".
                    if (it) {
                        CmHelper.sendPyClassShare(fragment.requireContext(), "success")
                    } else {
                        CmHelper.sendPyClassShare(fragment.requireContext(), "failure")
                    }
                }
            }
        }
    }

    override fun onCancel() {
        MLog.d("NemoBlankTime", "取消分享")
    }

    override fun onFail() {
        CmHelper.sendPyClassShare(fragment.requireContext(), "failure")
        toastError(string(2131886224))
    }

    override fun onCopyLink() {
        fragment.doCopyLink()
    }
}
