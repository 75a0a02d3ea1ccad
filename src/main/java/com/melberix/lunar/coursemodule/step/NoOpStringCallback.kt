/*
 * String callback that ignores the code passed to it.
 */
package com.melberix.lunar.coursemodule.step

object NoOpStringCallback : (String) -> Unit {
    override fun invoke(code: String) {}
}
