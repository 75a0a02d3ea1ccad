/*
 * Completion handler for stopping work that does nothing when called.
 */
package com.melberix.lunar.coursemodule.utils.cpp

object StopWorkDone : () -> Unit {
    override fun invoke() {
    }
}
