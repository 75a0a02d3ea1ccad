/*
 * Singleton callback that receives a nullable Boolean and does nothing with it.
 */
package com.melberix.lunar.coursemodule.step

internal object StepHideBooleanCallback : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
    }
}
