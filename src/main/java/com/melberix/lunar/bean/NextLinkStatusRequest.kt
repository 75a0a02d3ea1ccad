/*
 * Groups the course, term, current link and next link ids, and any of them may be null.
 */
package com.melberix.lunar.bean

data class NextLinkStatusRequest(
    val courseId: Long?,
    val nextLinkId: Long?,
    val currentLinkId: Long?,
    val termId: Long?
)
