/*
 * Helpers for sharing a punch record message through WeChat and for reading a local video's
 * length. reportMessageWithWechat checks installation through isWechatInstalled, copies any
 * non-null message to the clipboard and shows a toast on the UI thread. It launches WeChat only
 * when WeChat is installed. getVideoDuration stands alone.
 */
package com.melberix.lunar.util.punch

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.webkit.JavascriptInterface
import com.callera.cutils.util.AppUtils
import cn.melberix.cv.imview.R
import com.melberix.lunar.util.toastSuccess
import com.melberix.utils.util.CuClipboardUtils
import com.melberix.utils.util.CuThreadUtils

object RecordPunchUtils {

    fun isWechatInstalled(activity: Activity): Boolean {
        val weChatPackageName = "com.tencent.mm"
        return AppUtils.isAppInstalled(activity, weChatPackageName, false)
    }

    @JavascriptInterface
    fun reportMessageWithWechat(activity: Activity, message: String?) {
        val isInstalled = isWechatInstalled(activity)
        if (isInstalled) {
            message?.let {
                CuClipboardUtils.copyText(it)
                CuThreadUtils.runOnUiThread {
                    toastSuccess(R.string.record_punch_copy_success)
                }
            }
            // WeChat is launched 2000 ms later on the UI thread, after the copy toast has been
            // queued. This happens even when the message is null.
            CuThreadUtils.runOnUiThreadDelayed({
                AppUtils.startWechat(activity)
            }, 2000)
        } else {
            // Without WeChat the message is still copied, but only the not-installed toast
            // appears.
            message?.let {
                CuClipboardUtils.copyText(it)
            }
            CuThreadUtils.runOnUiThread {
                toastSuccess(R.string.record_no_wetchat)
            }
        }
    }

    /**
     * Returns the duration in milliseconds from the media metadata. A null or empty path, missing
     * or non-numeric metadata, or any exception gives 0.
     */
    fun getVideoDuration(path: String?): Long {
        if (path.isNullOrEmpty()) {
            return 0
        }
        return try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                time?.toLongOrNull() ?: 0
            } finally {
                retriever.release()
            }
        } catch (e: Exception) {
            0
        }
    }
}
