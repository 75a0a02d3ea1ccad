/*
 * Holds an ExcellentStudents value and passes its type, which defaults to "homeExcellentStudent",
 * to CommonUiComponent.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class HomeExcellentStudentsComponent(
    val type: String = "homeExcellentStudent",
    val studentList: ExcellentStudents,
) : CommonUiComponent(type)
