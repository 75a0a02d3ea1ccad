/*
 * Single-method generic callback that delivers one value of type T, such as the Uris picked in a
 * file chooser.
 */
package cn.melberix.ui.web.core

interface ICmValueCallback<T> {
    fun onReceiveValue(value: T)
}
