/*
 * Singleton callback that takes a nullable Boolean and leaves it unused.
 */
package com.melberix.lunar.coursemodule.step

internal object TopMenuAssistBooleanCallback : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
    }
}
