/*
 * Header data for course detail: a name and preview URL, both defaulting to empty strings.
 */
package com.melberix.lunar.bean.course

import com.melberix.lunar.bean.NoProguard

data class CourseDetailV2HeaderBean(
    var courseName: String? = "",
    var coursePreviewUrl: String? = ""
) : NoProguard
