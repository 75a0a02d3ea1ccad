/*
 * Retry action making the same tryGetRokiMaterial call as RokiMaterialAction.
 */
package com.melberix.lunar.coursemodule.step

class RokiMaterialRetryAction(private val fragment: CSKidsFragment) : () -> Unit {
    override fun invoke() {
        fragment.tryGetRokiMaterial()
    }
}
