/*
 * Engine-neutral callback passed along with a custom view, used to report that the view was
 * hidden.
 */
package cn.melberix.ui.web.client

interface ICMCustomViewCallback {
    fun onCustomViewHidden()
}
