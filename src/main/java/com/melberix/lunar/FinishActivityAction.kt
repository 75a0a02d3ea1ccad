/*
 * Finishes the fragment's host activity when invoked, or does nothing if detached.
 */
package com.melberix.lunar

class FinishActivityAction(private val fragment: PadLinkResultFragment) : () -> Unit {

    override fun invoke() {
        fragment.activity?.finish()
    }

}
