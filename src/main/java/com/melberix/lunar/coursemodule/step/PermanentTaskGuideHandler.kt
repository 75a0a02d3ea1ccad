/*
 * Receives the on-screen rectangle for the permanent task guide and builds a mask view over it. If
 * the guide wants to be shown, it starts a new course guider with just that guide. If not, it goes
 * straight to the fragment's next guide check.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Rect
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.utils.CourseGuider
import com.melberix.lunar.coursemodule.utils.PythonGuides.PermanentTaskGuide

class PermanentTaskGuideHandler(private val fragment: CSPythonFragment) : (Rect) -> Unit {
    override fun invoke(rect: Rect) {
        val maskView = fragment.generateMaskView(rect)
        val permanentTaskGuide = PermanentTaskGuide(maskView)
        if (permanentTaskGuide.shouldShowGuide()) {
            maskView?.visible()
            // The new guider replaces any guider already stored on the fragment. Its callback
            // calls checkGuidesOnNext to continue the chain.
            fragment.courseGuider =
                CourseGuider(
                    fragment.activity,
                    fragment.getPythonRoot(),
                    PermanentTaskGuideNextCallback(fragment)
                ).apply {
                    addGuide(permanentTaskGuide)
                    startGuide()
                }
        } else fragment.checkGuidesOnNext()
        // Set on both branches. It marks that the guide decision was made, not that a guide was
        // shown.
        fragment.guidesChecked = true
    }
}
