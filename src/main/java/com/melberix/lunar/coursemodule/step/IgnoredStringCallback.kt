/*
 * A callback that accepts a String and does nothing with it.
 */
package com.melberix.lunar.coursemodule.step

object IgnoredStringCallback : Function1<String, Unit> {
    override fun invoke(value: String) {
    }
}
