/*
 * Reduces a nullable Boolean to true only when it is exactly true, so null gives false.
 */
package com.melberix.lunar.coursemodule.utils

class CheckEventBlockResultCallback(private val resultCallback: (hasDeleteWarn: Boolean) -> Unit) :
    (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        resultCallback(it == true)
    }
}
