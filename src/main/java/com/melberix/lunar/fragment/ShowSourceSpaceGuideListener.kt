/*
 * When the guide is dismissed, true is posted to the fragment's hasShowGuide; showing it does
 * nothing.
 */
package com.melberix.lunar.fragment

import com.binioter.guideview.GuideBuilder

internal class ShowSourceSpaceGuideListener(
    private val fragment: MineCourseBaseFragment
) : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() = Unit
    override fun onDismiss() {
        fragment.hasShowGuide.postValue(true)
    }
}
