/*
 * Applies the server's step-unlock answer only when the link was reported complete. It writes the
 * unlock flag to the cached dynamic link for courseId and nextLinkId. It also copies the flag and
 * the response's reasonType onto the CourseLink.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.uploadNormalLinkResp
import retrofit2.Response

internal class CourseLinkReportStepUnlockHandler(
    internal val isLinkComplete: Boolean,
    internal val courseId: Long?,
    internal val nextLinkId: Long?,
    link: CourseLink
) : (Response<uploadNormalLinkResp>) -> Unit {
    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(response: Response<uploadNormalLinkResp>) {
        if (isLinkComplete) {
            // Missing unlock state is treated as unlocked
            val isUnlock = response.body()?.wasUnlock ?: true
            // If the cache holds no link for these ids, the cache write is skipped, but the
            // CourseLink still receives the flag and the reason.
            val nextLink = CourseDataCache.getDynamicLink(courseId, nextLinkId)
            nextLink?.wasUnlock = isUnlock
            link.mWasNextLinkUnlock = isUnlock
            link.nextLinkUnlockReasonType = response.body()?.reasonType
        }
    }
}
