/*
 * Guide listener that does nothing when shown; when dismissed, it asks the fragment to show the
 * next guide for the task tips view.
 */
package com.melberix.lunar.coursemodule.step

import android.widget.ImageView
import com.binioter.guideview.GuideBuilder

class ContinueShowGuideListener(private val taskTipsView:ImageView,private val fragment: CSNemoFragment) :
   GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
        }

    override fun onDismiss() {
        //显示下一个引导
        CSNemoFragment.continueShowGuideNextGuide(fragment, taskTipsView)
    }

}
