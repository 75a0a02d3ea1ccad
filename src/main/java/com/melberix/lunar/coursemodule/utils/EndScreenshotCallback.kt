/*
 * Passes the success flag to the optional callback; a null callback makes this a no-op.
 */
package com.melberix.lunar.coursemodule.utils

class EndScreenshotCallback(private val callBack: ((isSuccess : Boolean) -> Unit)?) : (Boolean) -> Unit
{
    override fun invoke(params: Boolean) {
        callBack?.invoke(params)
    }
}
