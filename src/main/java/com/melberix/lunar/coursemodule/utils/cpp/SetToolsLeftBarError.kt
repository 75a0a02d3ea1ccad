/*
 * Forwards an error code and message unchanged to the optional result callback; a null callback
 * ignores them.
 */
package com.melberix.lunar.coursemodule.utils.cpp

class SetToolsLeftBarError(
    private val result: ((Int, String?) -> Unit)?
) : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, message: String?) {
        result?.invoke(errorCode, message)
    }
}
