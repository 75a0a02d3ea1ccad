/*
 * Wraps ExcellentTeachers data as a UI component whose type defaults to homeTeacherInfo.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class HomeTeacherInfoComponent(
    val type: String = "homeTeacherInfo",
    val teacherInfoList: ExcellentTeachers
) : CommonUiComponent(type)
