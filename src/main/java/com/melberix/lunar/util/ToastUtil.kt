/*
 * Shows toasts through CvToastV2 after resolving a context: the given one, else
 * MainApplication.get(), and nothing is shown when both are null.
 */
package com.melberix.lunar.util

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import cn.melberix.cu.toast.CvToastV2
import com.melberix.lunar.MainApplication

/**
 * Short toasts for the screens; a null context falls back to the application's.
 */
object ToastUtil {
    private const val NET_ERROR = "网络错误，请检查网络后重试"

    @JvmStatic
    fun showCenterShortToast(context: Context?, msg: String?) {
        val ctx = context ?: MainApplication.get() ?: return
        // Same as the default toast but pinned to the screen's centre with no offset.
        CvToastV2.toast(ctx, CvToastV2.ToastType.NORMAL, false, msg, Toast.LENGTH_SHORT,
            CvToastV2.CustomToastPosition(Gravity.CENTER, 0, 0))
    }

    @JvmStatic
    fun showDefaultShortToast(context: Context?, msg: String?) {
        val ctx = context ?: MainApplication.get() ?: return
        CvToastV2.toast(ctx, CvToastV2.ToastType.NORMAL, false, msg, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showNetErrorToast(context: Context?) {
        val ctx = context ?: MainApplication.get() ?: return
        // A fixed network-error message in the FAILED style; the caller passes no text.
        CvToastV2.toast(ctx, CvToastV2.ToastType.FAILED, false, NET_ERROR, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun toast(msg: String?) = toastNormal(msg)

    /** Shown only outside the release environment. */
    @JvmStatic
    fun toastDebug(msg: String?) {
        // A null configVO counts as not release, so the toast shows.
        if (MainApplication.configVO?.isRelease != true) toastNormal(msg)
    }
}
