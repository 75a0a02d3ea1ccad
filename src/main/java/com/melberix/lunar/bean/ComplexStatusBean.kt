/*
 * Holds work status codes that default to -1 (photo status and editor type stay null until set)
 * and flags marking which work entry was clicked.
 */
package com.melberix.lunar.bean

data class ComplexStatusBean(
    var photoWorkState: Int? = null,
    var bcmWorkStatus: Int = -1,
    var videoSignStatus: Int = -1,
    var chanllengeStatus: Int = -1,
    var bcmWorkClick: Boolean = false,
    var homeworkClick: Boolean = false,
    var videoWorkClick: Boolean = false,
    var photoWorkClick: Boolean = false,
    var contentType: String = "0",
    var editorType: Int? = null// 编辑器类型
) : NoProguard
