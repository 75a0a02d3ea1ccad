/*
 * Single-method contract for showing a warning message string.
 */
package cn.melberix.cvcamerax

interface ToastHelper {
    fun showWarning(message: String)
}
