/*
 * Singleton callback that takes a non-null Boolean and performs no action.
 */
package com.melberix.lunar.coursemodule.step

internal object SaveWorkBooleanCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
    }
}
