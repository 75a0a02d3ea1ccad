/*
 * Turns a nullable Boolean into a plain one, with null counting as false.
 */
package com.melberix.lunar.coursemodule.step

class NullableBooleanCallback(private val callback: (Boolean) -> Unit) : (Boolean?) -> Unit {
    override fun invoke(boolean: Boolean?) {
        callback(boolean == true)
    }
}
