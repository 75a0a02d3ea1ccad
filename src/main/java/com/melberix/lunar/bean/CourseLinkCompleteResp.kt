/*
 * Holds nullable completion flags for one link and for all links, each paired with a warning
 * title, text and voice, and all default to null.
 */
package com.melberix.lunar.bean

/**
 * As a data class, equality compares all eight properties.
 */
data class CourseLinkCompleteResp(
    var linkCompleted: Boolean? = null,
    var linkNotCompletedWarningText: String? = null,
    var linkNotCompletedWarningTitle: String? = null,

    var allLinkCompleted: Boolean? = null,
    var allLinkCompletedWarningText: String? = null,
    var allLinkCompletedWarningTitle: String? = null,
    var allLinkCompletedWarningVoice: String? = null,
    var linkNotCompletedWarningVoice: String? = null
) : NoProguard
