/*
 * Bundles course, link, step and term ids with a Python judge detail; by default the tips button
 * shows and the back button stays hidden.
 */
package com.melberix.lunar.bean.oj

import com.melberix.lunar.bean.course.NormalDetailStep

data class OJToolsBean(
    val courseId: String,
    val courseName: String? = null,
    val linkId: String,
    val stepId: String,
    val termId: String,
    val ojPythonDetail: NormalDetailStep.OjPythonDetail,
    val showButtonViewBack: Boolean = false,
    val showButtonTips: Boolean = true
)
