/*
 * Callback for tool load completion that discards the value received.
 */
package com.melberix.lunar.coursemodule.utils.cpp

object SessionToolLoadFinishedIgnorer : (Long?) -> Unit {
    override fun invoke(value: Long?) {
        // result is ignored
    }

}
