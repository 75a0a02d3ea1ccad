/*
 * Holds optional course, link, step and code values that FeedbackDialog folds into the feedback
 * label text.
 */
package com.melberix.lunar.coursemodule.feedback

data class FeedBackContenBean(
    val courseName: String? = null,
    val courseId: String? = null,
    val linkName: String? = null,
    val linkId: String? = null,
    val stepName: String? = null,
    val stepId: String? = null,
    val miaoCode: String? = null
)
