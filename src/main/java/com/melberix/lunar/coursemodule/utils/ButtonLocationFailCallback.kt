/*
 * Passes a failure code and message unchanged to the optional callback, if one was given.
 */
package com.melberix.lunar.coursemodule.utils

class ButtonLocationFailCallback(private val failCallback: ((code: Int?, msg: String?) -> Unit)?) :
    (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        failCallback?.invoke(code, msg)
    }
}
