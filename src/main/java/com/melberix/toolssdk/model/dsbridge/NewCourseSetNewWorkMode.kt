/*
 * Holds one non-null Boolean flag; unlike the other models here, it cannot be null.
 */
package com.melberix.toolssdk.model.dsbridge

data class NewCourseSetNewWorkMode(
    // 是否新页面
    val newWorkMode: Boolean
)
