/*
 * Boolean callback that ignores its argument and always advances the fragment with next().
 */
package com.melberix.lunar.coursemodule.step

internal class CheckCommitStatusNextFirst(private val fragment: CSKNFragment) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        fragment.next()
    }
}
