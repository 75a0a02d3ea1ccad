/*
 * Holds one nullable tag text string, with no validation or default.
 */
package com.melberix.toolssdk.model.dsbridge

data class NewCourseSetTagText(
    // 标签文本
    val text: String?
)
