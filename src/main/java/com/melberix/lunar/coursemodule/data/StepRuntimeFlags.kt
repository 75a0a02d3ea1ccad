package com.melberix.lunar.coursemodule.data

import com.melberix.lunar.bean.course.NormalDetailStep
import java.util.Collections
import java.util.WeakHashMap

/**
 * How the course step screen came to a step, kept on the step while the lesson runs (not part of
 * the step's data from the server): from looking back, from a progress-card click (and the step
 * whose card it was), from the previous-step button, and whether its task tips were shown.
 * Each flag is read and cleared by the step when it shows.
 */
private class StepFlags {
    var fromLookBack = false
    var fromCardClick = false
    var clickCardStepId: String? = null
    var fromPreviousStepByOrder = false
    var taskTipShown = false
}

private val flags: MutableMap<NormalDetailStep, StepFlags> = Collections.synchronizedMap(WeakHashMap())

private val NormalDetailStep.runtimeFlags: StepFlags
    get() = flags.getOrPut(this) { StepFlags() }

var NormalDetailStep.isFromLookBack: Boolean
    get() = runtimeFlags.fromLookBack
    set(value) { runtimeFlags.fromLookBack = value }

var NormalDetailStep.isFromCardClick: Boolean
    get() = runtimeFlags.fromCardClick
    set(value) { runtimeFlags.fromCardClick = value }

var NormalDetailStep.clickCardStepId: String?
    get() = runtimeFlags.clickCardStepId
    set(value) { runtimeFlags.clickCardStepId = value }

var NormalDetailStep.isFromPreviousStepByOrder: Boolean
    get() = runtimeFlags.fromPreviousStepByOrder
    set(value) { runtimeFlags.fromPreviousStepByOrder = value }

var NormalDetailStep.isTaskTipShown: Boolean
    get() = runtimeFlags.taskTipShown
    set(value) { runtimeFlags.taskTipShown = value }
