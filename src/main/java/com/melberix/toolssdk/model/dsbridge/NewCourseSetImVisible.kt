package com.melberix.toolssdk.model.dsbridge

/**
 * Nullable, so null is a third state besides true and false.
 */
data class NewCourseSetImVisible(
    // 是否显示 true false
    val visible: Boolean?
)
