/*
 * Init callback that does nothing, for callers needing a function.
 */
package com.melberix.lunar.coursemodule.step

object NoOpInitCallback : () -> Unit {
    override fun invoke() {}
}
