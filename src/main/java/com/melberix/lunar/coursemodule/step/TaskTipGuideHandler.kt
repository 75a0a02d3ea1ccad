/*
 * Receives the target rectangle for the task tip guide and creates a mask view over it. If the tip
 * guide says it should show, it makes the mask visible and stores a new course guider running only
 * that guide. If not, it calls checkGuidesOnNext straight away.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Rect
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.utils.CourseGuider
import com.melberix.lunar.coursemodule.utils.PythonGuides.TaskTipGuide

class TaskTipGuideHandler(private val fragment: CSPythonFragment) : (Rect) -> Unit {
    override fun invoke(rect: Rect) {
        val maskView = fragment.generateMaskView(rect)
        val tipGuide = TaskTipGuide(maskView)
        if (tipGuide.shouldShowGuide()) {
            maskView?.visible()
            fragment.courseGuider =
                CourseGuider(
                    fragment.activity,
                    fragment.getPythonRoot(),
                    TaskTipGuideNextCallback(fragment)
                ).apply {
                    addGuide(tipGuide)
                    startGuide()
                }
        } else fragment.checkGuidesOnNext()
        // Set on both paths, so it records that the tip guide was checked, whether or not it was
        // shown.
        fragment.guidesChecked = true
    }
}
