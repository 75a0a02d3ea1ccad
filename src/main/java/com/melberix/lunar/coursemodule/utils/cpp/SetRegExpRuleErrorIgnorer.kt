/*
 * Error handler for setting the regular expression rule; discards all input.
 */
package com.melberix.lunar.coursemodule.utils.cpp

object SetRegExpRuleErrorIgnorer : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        // errors are ignored
    }

}
