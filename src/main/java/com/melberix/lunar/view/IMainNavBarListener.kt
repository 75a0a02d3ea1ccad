/*
 * A navigation bar reports Int indexes to callbacks and updates its UI by index.
 */
package com.melberix.lunar.view

interface IMainNavBarListener {
    fun waiteChange(callback: (Int)->Unit)

    fun doubleTap(callback: (Int)->Unit)

    fun changeUIAtIndex(index: Int)
}
