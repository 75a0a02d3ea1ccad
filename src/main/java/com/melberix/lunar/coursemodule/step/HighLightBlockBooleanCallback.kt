/*
 * Singleton callback that takes a nullable Boolean result and does nothing with it.
 */
package com.melberix.lunar.coursemodule.step

internal object HighLightBlockBooleanCallback : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
    }
}
