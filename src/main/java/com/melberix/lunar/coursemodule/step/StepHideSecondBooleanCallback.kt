/*
 * Singleton callback accepting a nullable Boolean result without acting on it.
 */
package com.melberix.lunar.coursemodule.step

internal object StepHideSecondBooleanCallback : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
    }
}
