/*
 * Records the server's unlock answer for the next link after a link completes, then moves on to
 * the CatCoin animation check. A missing body or flag counts as unlocked. The flag is written to
 * the cached dynamic link when one exists, and to the CourseLink together with reasonType. These
 * writes happen before the animation check, which CourseLinkShowCatCoinAnimCallback branches on.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.uploadNormalLinkResp
import retrofit2.Response

internal class CourseLinkShowLinkCompleteUnlockHandler(
    internal val courseId: Long?,
    internal val nextLinkId: Long?,
    link: CourseLink
) :
    (Response<uploadNormalLinkResp>) -> Unit {
    private val link: CourseLink

    init {
        this.link = link
    }

    override fun invoke(response: Response<uploadNormalLinkResp>) {
        val isUnlock = response.body()?.wasUnlock ?: true
        val nextLink = CourseDataCache.getDynamicLink(courseId, nextLinkId)
        nextLink?.wasUnlock = isUnlock
        link.mWasNextLinkUnlock = isUnlock
        link.nextLinkUnlockReasonType = response.body()?.reasonType
        CourseLink.showLinkCompleteCheckShowCatCoinAnim(link)
    }
}
