/*
 * Singleton callback that receives a nullable Boolean and performs no action.
 */
package com.melberix.lunar.coursemodule.step

internal object XuebanEventCallback : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
    }
}
