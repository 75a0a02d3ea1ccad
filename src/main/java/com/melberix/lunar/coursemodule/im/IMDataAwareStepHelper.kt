package com.melberix.lunar.coursemodule.im

/**
 * The front/back state that IMDataAwareStep steps delegate to: the step router reports when the
 * step comes to the front or goes back, and the activity when the app starts or stops.
 */
class IMDataAwareStepHelper : IMDataAwareStep {

    private var stepInFront = false
    private var appStopped = false

    /** The id of the step that came to the front last, null once it went back. */
    var frontStepId: String? = null
        private set

    override val isStepInFront: Boolean
        get() = stepInFront && !appStopped

    override fun onInFront(stepId: String?) {
        stepInFront = true
        frontStepId = stepId
    }

    override fun onInBack(stepId: String?) {
        stepInFront = false
        frontStepId = null
    }

    override fun onStartApp() {
        appStopped = false
    }

    override fun onStopApp() {
        appStopped = true
    }
}
