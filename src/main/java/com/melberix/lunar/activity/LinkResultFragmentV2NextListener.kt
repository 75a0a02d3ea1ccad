package com.melberix.lunar.activity

/**
 * Runs after the next link has been opened: the result page closes.
 */
internal class LinkResultFragmentV2NextListener(private val fragment: LinkResultFragmentV2) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
