package com.melberix.lunar.coursemodule.im

/**
 * How a step wants the link's IM entrance shown (sent with CourseAction.VIDEO_STEP_SHOW_IM):
 * whether the IM entrance is wanted, whether the entrance (question) view is in front, its icon or
 * title art, whether the earlier record is kept, which step type asks, and the icon size in dp.
 */
data class ImViewEvent(
    val needImView: Boolean,
    val needQuestionView: Boolean = false,
    val titleRes: Int = 0,
    val needHidePreRecord: Boolean = false,
    val fromVideoStep: Boolean = false,
    val stepType: Int = 0,
    val iconSize: Int = 0
)
