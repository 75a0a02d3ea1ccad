/*
 * Ignores the Boolean result and always advances via fragment.next().
 */
package com.melberix.lunar.coursemodule.step

class CommitNextAction(private val fragment: CSKNFragment) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        fragment.next()
    }
}
