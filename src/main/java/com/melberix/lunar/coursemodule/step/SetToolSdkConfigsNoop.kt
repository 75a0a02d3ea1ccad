/*
 * Zero-argument callback that does nothing when invoked.
 */
package com.melberix.lunar.coursemodule.step

import kotlin.Unit

class SetToolSdkConfigsNoop : () -> Unit {
    override fun invoke() {
        // No operation needed
    }
}
