/*
 * Singleton callback that receives a nullable Boolean and ignores it entirely.
 */
package com.melberix.lunar.coursemodule.step

internal object RemoveHighLightBooleanCallback : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
    }
}
