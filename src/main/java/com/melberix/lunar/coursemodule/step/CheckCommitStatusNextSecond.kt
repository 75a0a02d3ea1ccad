/*
 * Boolean callback with the same effect as CheckCommitStatusNextFirst: it ignores the flag and
 * calls next().
 */
package com.melberix.lunar.coursemodule.step

internal class CheckCommitStatusNextSecond(private val fragment: CSKNFragment) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        fragment.next()
    }
}
