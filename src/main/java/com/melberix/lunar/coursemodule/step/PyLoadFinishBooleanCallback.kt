/*
 * Singleton callback that accepts a nullable Boolean and performs no action.
 */
package com.melberix.lunar.coursemodule.step

internal object PyLoadFinishBooleanCallback : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
    }
}
