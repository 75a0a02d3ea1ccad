/*
 * Asks the fragment to try fetching Roki material when invoked.
 */
package com.melberix.lunar.coursemodule.step

class RokiMaterialAction(private val fragment: CSKidsFragment) : () -> Unit {
    override fun invoke() {
        fragment.tryGetRokiMaterial()
    }
}
