/*
 * A callback that finishes the fragment's host activity, and does nothing when the fragment is
 * detached.
 */
package com.melberix.lunar.activity

internal class LinkResultFragmentV2FinishListener(private val fragment: LinkResultFragmentV2) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
