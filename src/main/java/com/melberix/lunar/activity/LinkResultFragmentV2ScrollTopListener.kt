/*
 * A click handler that smoothly scrolls lrScrollView back to its top-left origin.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.databinding.LrActivityBinding

internal class LinkResultFragmentV2ScrollTopListener(private val binding: LrActivityBinding) : kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit> {
    override fun invoke(view: android.view.View) {
        binding.lrScrollView.smoothScrollTo(0, 0)
    }
}
