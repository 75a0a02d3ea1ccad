/*
 * Shows short toasts telling the user that recording is unavailable, or has been switched off,
 * because a call is in progress.
 */
package com.melberix.creativestore.jsbridge.utils

import android.content.Context

import com.melberix.creativecenter.utils.CreativeToastUtil

object NemoReocrdUtils {

    fun showForbidToast(context: Context) {
        CreativeToastUtil.showDefaultShortToast(context, "通话中，无法使用录音功能")
    }

    fun showCloseToast(context: Context) {
        CreativeToastUtil.showDefaultShortToast(context, "通话中，已关闭录音功能")
    }
}
