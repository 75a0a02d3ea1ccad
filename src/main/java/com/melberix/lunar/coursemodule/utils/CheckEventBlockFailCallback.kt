/*
 * Turns any failure into a false result and ignores the code and message it receives.
 */
package com.melberix.lunar.coursemodule.utils

class CheckEventBlockFailCallback(private val resultCallback: (hasDeleteWarn: Boolean) -> Unit) :
    (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        resultCallback(false)
    }
}
