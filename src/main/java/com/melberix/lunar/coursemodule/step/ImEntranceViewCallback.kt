/*
 * Adapts a no-argument callback to an (Int, String?) handler and ignores both arguments.
 */
package com.melberix.lunar.coursemodule.step

internal class ImEntranceViewCallback(private val callback: () -> Unit) : (Int, String?) -> Unit {
    override fun invoke(p1: Int, p2: String?) {
        callback()
    }
}
