/*
 * Handles the reply to a token request made for one publish type, and every outcome first hides
 * the saving popup. For the feedback type, an error or a network failure still leads to the
 * feedback view, so feedback does not depend on getting a token. For other types, a network
 * failure only logs, and any other error also shows a toast. On success the token is stored on the
 * fragment, and the type picks the next view: feedback or the share card.
 */
package com.melberix.lunar.interact

import com.melberix.lunar.R
import com.melberix.lunar.bean.GetMiaoCodeResponse
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.http.LocalNetCallBackV2
import com.melberix.lunar.util.toastError

class InteractFragmentMcTokenCallback(
    private val f: InteractFragment,
    private val type: InteractFragment.PublishWorkEnum
) : LocalNetCallBackV2<GetMiaoCodeResponse>() {

    override fun onErr(ex: String?, from: String?) {
        f.hideSavintPop()
        if (type == InteractFragment.PublishWorkEnum.SUBMIT_FEEDBACK) {
            f.showFeedBack()
            return
        }
        MLog.d(f.TAG, "获取喵口令失败")
        toastError(R.string.get_key_error)
    }

    override fun onNetError() {
        f.hideSavintPop()
        if (type == InteractFragment.PublishWorkEnum.SUBMIT_FEEDBACK) {
            f.showFeedBack()
            return
        }
        MLog.d(f.TAG, "获取喵口令网络异常")
    }

    override fun onSuc(result: GetMiaoCodeResponse?) {
        f.hideSavintPop()
        MLog.d(f.TAG, "获取喵口令成功, response = $result")
        // A null result skips everything, even for the feedback type, leaving only the hidden
        // popup.
        result?.let {
            // A null token is stored as an empty string, so the share card's QR code gets a
            // non-null value.
            f.curMcToken = it.token ?: ""
            when (type) {
                InteractFragment.PublishWorkEnum.SUBMIT_FEEDBACK -> f.showFeedBack()
                InteractFragment.PublishWorkEnum.SHARE_MIAOCODE_CARD_TYPE -> {
                    f.sharePopup.show()
                    f.sharePopup.dialog?.hideNavigationBar()
                }
                else -> {

                }
            }
        }
    }
}
