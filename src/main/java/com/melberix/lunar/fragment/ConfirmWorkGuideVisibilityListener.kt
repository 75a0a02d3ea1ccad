/*
 * Visibility listener for a GuideBuilder guide whose show and dismiss callbacks do nothing.
 */
package com.melberix.lunar.fragment

import com.binioter.guideview.GuideBuilder

class ConfirmWorkGuideVisibilityListener : GuideBuilder.OnVisibilityChangedListener {
    override fun onDismiss() {
    }
    
    override fun onShown() {
    }
}
