/*
 * A no-argument callback that behaves the same as AllGuidesFinishedOne: it calls
 * initLongTimeNoTouchHelper outside compat mode, then configureToolGuide.
 */
package com.melberix.lunar.coursemodule.step

class AllGuidesFinishedThree(
    private val compatMode: Boolean,
    private val fragment: CSKNFragment
) : Function0<Unit> {
    override fun invoke() {
        if (!compatMode) {
            fragment.initLongTimeNoTouchHelper()
        }
        fragment.configureToolGuide()
    }
}
