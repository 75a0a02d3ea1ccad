/*
 * Success and cancel are only logged and a failure shows an error toast, while a permission check
 * hands the share type back to the fragment's bcmShareView.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.share.EditorSharePopupView

/**
 * The share popup of a Nemo step's Miao-code card.
 */
class NemoShareViewCallback(private val fragment: CSNemoFragment) : EditorSharePopupView.ShareCallback {
    override fun onSuccess() {
        MLog.d("LunarBcmFragment", "分享成功")
    }

    override fun onFail() {
        toastError(R.string.share_fail)
    }

    override fun onCancel() {
        MLog.d("LunarBcmFragment", "取消分享")
    }

    override fun checkPermission(shareType: Int) {
        // Returns when the fragment has no activity, so the share does not continue.
        fragment.activity ?: return
        // The trailing lambda is empty, so nothing runs here when continueExecute calls it back.
        fragment.bcmShareView?.continueExecute(shareType) { }
    }
}
