/*
 * Adapts the IM module's toast interface to the app's toast helpers, mapping normal, failed,
 * success and warning messages one-to-one onto matching toast styles.
 */
package com.melberix.lunar.activity

import cn.melberix.cv.imview.helper.ToastHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.toastWarn

class ImToastCallback : ToastHelper.IMToastInterface {
    override fun showNormal(message: String) {
        toastNormal(message)
    }

    override fun showFailed(error: String) {
        toastError(error)
    }

    override fun showSuccess(message: String) {
        toastSuccess(message)
    }

    override fun showWarning(warn: String) {
        toastWarn(warn)
    }
}
