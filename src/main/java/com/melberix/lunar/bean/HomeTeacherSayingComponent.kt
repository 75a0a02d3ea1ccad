/*
 * Wraps TeacherWords as a UI component whose type defaults to teacherSaying, which is passed to
 * CommonUiComponent.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class HomeTeacherSayingComponent(
    val type: String = "teacherSaying",
    val words: TeacherWords
) : CommonUiComponent(type)
