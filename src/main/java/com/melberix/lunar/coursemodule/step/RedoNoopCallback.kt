/*
 * A callback that accepts a nullable Boolean and does nothing with it.
 */
package com.melberix.lunar.coursemodule.step

object RedoNoopCallback : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {}
}
