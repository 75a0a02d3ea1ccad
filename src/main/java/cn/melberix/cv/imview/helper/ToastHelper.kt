/*
 * Holds an optional, replaceable implementation that shows toast messages as normal, failed,
 * warning or success.
 */
package cn.melberix.cv.imview.helper

object ToastHelper {
    var imToastInterface: IMToastInterface? = null

    interface IMToastInterface {
        fun showNormal(msg: String)
        fun showFailed(msg: String)
        fun showWarning(msg: String)
        fun showSuccess(msg: String)
    }
}
