package com.melberix.lunar.coursemodule.data

/**
 * The layers of the course link view, bottom to top: ComponentManager attaches them in this
 * order, so a later layer draws over an earlier one.
 */
enum class CourseLayers {
    /** The step fragments. */
    STEP_LAYER,

    /** The live teacher's view. */
    LIVE_LAYER,

    /** Controls the user touches: video controls, watermark, rewards. */
    USER_CONTROLLER_LAYER,

    /** Guides over the controls. */
    GUIDE_LAYER,

    /** Whole-link states: transitions, completion, eye protection, retry. */
    STATE_LAYER
}
