/*
 * A handle to a shown popup that allows closing it.
 */
package cn.melberix.cv.popup.interfaces

interface PopupContext<T> {

    fun dismiss()

}
