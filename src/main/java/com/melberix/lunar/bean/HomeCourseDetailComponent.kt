/*
 * Carries one course's details for a home component: ids, names, preview, star count and unlock
 * state. Only type and termId have no defaults, so every constructor call must supply both.
 */
package com.melberix.lunar.bean

import androidx.annotation.Keep
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

@Keep
data class HomeCourseDetailComponent(

    val type: String,
    /*
    组件位置
  */
    var compIndex: Int = 0,


    var courseFreeState: Boolean = false,

    var courseId: Long = 0,

    var courseName: String? = null,


    var courseStarCount: Int = 0,

    var coursePreviewUrl: String? = null,

    var packageId: Long = 0,


    var packageName: String? = null,
    var termId: Long,
    var title: String? = "",

    var unlockTime: Long = 0,

    var wasUnlock: Boolean = false,

    var termIndex: Long = 0,


    var className: String? = "",
    var lessonType: Int? = 0

) : CommonUiComponent(type)
