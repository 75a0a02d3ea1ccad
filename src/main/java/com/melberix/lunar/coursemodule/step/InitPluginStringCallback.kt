/*
 * A shared string callback that ignores the value it receives.
 */
package com.melberix.lunar.coursemodule.step

internal object InitPluginStringCallback : (String) -> Unit {

    override fun invoke(it: String) {
    }
}
