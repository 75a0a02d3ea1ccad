/*
 * One course entry whose fields are all nullable; title alone defaults to an empty string rather
 * than null.
 */
package com.melberix.lunar.bean

data class HomeFormalCourseItem(
    var resourceUrl: String? = null,
    var router: String? = null,
    var exposureId: String? = null,
    var title: String? = "",
)
