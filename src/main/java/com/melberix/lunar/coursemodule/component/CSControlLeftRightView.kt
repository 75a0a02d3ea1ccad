/*
 * Provides previous and next step arrows. Taps call goPreStep or goNextStep on the
 * CourseStepControl passed to the constructor. Each ON_STEP_SWITCH action recomputes which arrows
 * are visible. Without a Boolean payload, the choice comes from the anchor's current step, and a
 * Boolean payload forces both arrows on or off together. onInit wires the click listeners, and
 * onInstall makes the whole component visible.
 */
package com.melberix.lunar.coursemodule.component

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.action.CourseStepControl
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers

class CSControlLeftRightView(context: Context, val control: CourseStepControl) : ConstraintLayout(context), ICourseComponent {

    override var courseLinkAnchor: ICourseLink? = null
    /**
     * Lists the single action that onReceiver reacts to.
     */
    override val actions: List<CourseAction> = arrayListOf(CourseAction.ON_STEP_SWITCH)
    /**
     * These stay null until onInit runs, and the safe calls skip visibility updates until then.
     */
    var iv_left: View? = null
    var iv_right: View? = null

    override fun onInit() {
        super.onInit()
        inflate(context, R.layout.layout_cs_control_left_right, this)
        iv_left = findViewById(R.id.iv_left)
        iv_right = findViewById(R.id.iv_right)
        iv_left?.setOnClickListener {
            control.goPreStep()
        }

        iv_right?.setOnClickListener {
            control.goNextStep()
        }

    }

    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.ON_STEP_SWITCH -> {
                // The !is check already covers null, so any payload that is not a Boolean takes
                // the step-based branch.
                if (data == null || data !is Boolean) {
                    // The left arrow is shown only when a current step exists, the step is not the
                    // first, and the step does not handle its own previous button. With no anchor
                    // or no step the result is false, and the arrow is hidden.
                    val needShowLeft = courseLinkAnchor?.currentStep?.let {
                        !it.isFirstStep && !it.handPreBtnSelf()
                    } ?: false
                    iv_left?.visibility = if (needShowLeft) View.VISIBLE else View.GONE

                    // The right arrow follows the same rule, using the last-step check and the
                    // step's own next-button handling.
                    val needShowRight = courseLinkAnchor?.currentStep?.let {
                        !it.isLastStep && !it.handNextBtnSelf()
                    } ?: false

                    iv_right?.visibility = if (needShowRight) View.VISIBLE else View.GONE
                } else {
                    // Here data is smart-cast to Boolean, so true shows both arrows and false
                    // hides both, whatever the step's position.
                    iv_left?.visibility = if (data) View.VISIBLE else View.GONE
                    iv_right?.visibility = if (data) View.VISIBLE else View.GONE
                }
            }
            else -> {
            }
        }
    }

    override val mLayer: CourseLayers
        get() = CourseLayers.STATE_LAYER
    override val view: View
        get() = this

    override fun onInstall() {
        super.onInstall()
        visibility = View.VISIBLE
    }
}
