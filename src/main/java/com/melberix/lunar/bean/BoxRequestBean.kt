/*
 * Immutable group of five nullable string identifiers plus a token.
 */
package com.melberix.lunar.bean

data class BoxRequestBean(
    val workId: String?,
    val termId: String?,
    val courseId: String?,
    val linkId: String?,
    val stepId: String?,
    val token: String?
)
