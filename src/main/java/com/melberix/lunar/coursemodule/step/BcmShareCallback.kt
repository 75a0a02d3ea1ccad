/*
 * Reacts to share-popup events for the course fragment: a permission check forwards the chosen
 * share type to the fragment's share view, a failure shows an error toast, and copy-link puts the
 * fragment's stored share URL on the clipboard.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.live.R
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.share.EditorSharePopupView

class BcmShareCallback(val fragment: CSKidsFragment) : EditorSharePopupView.ShareCallback {
    override fun checkPermission(type: Int) {
        // Stops when the fragment has no activity, so the share view is never driven then.
        fragment.activity ?: return
        fragment.bcmShareView.continueExecute(type) { }
    }

    override fun onSuccess() {
    }

    override fun onFail() {
        toastError(string(R.string.work_listen_failed))
    }

    override fun onCancel() {
    }

    override fun onCopyLink() {
        // The URL is the one ClickShareCallback stores once its QR code is generated.
        putTextIntoClip(fragment.requireContext(), fragment.shareUrl)
        toastSuccess(R.string.link_already_copy)
    }
}
