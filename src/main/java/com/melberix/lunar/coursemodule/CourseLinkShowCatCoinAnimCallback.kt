/*
 * Decides how to show the CatCoin reward once a link is finished, based on whether the next link
 * was unlocked. When it was not unlocked, the offer is stored and a reward-animation event is
 * posted before link over is dispatched. When it was unlocked, a positive offer opens the reward
 * popup, whose result goes to CourseLinkShowCatCoinRewardCallback. Any other offer dispatches link
 * over straight away.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import com.melberix.lunar.catcoin.v2.bean.event.ShowRewardAnimEvent
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import org.greenrobot.eventbus.EventBus

internal class CourseLinkShowCatCoinAnimCallback(
    link: CourseLink,
    courseInfo: CourseDownloadRelativeBean?, curStep: ICourseStep
) :
    (CatCoinOffer?) -> Unit {
    private val link: CourseLink
    private val courseInfo: CourseDownloadRelativeBean?
    private val curStep: ICourseStep

    init {
        this.link = link
        this.courseInfo = courseInfo
        this.curStep = curStep
    }

    override fun invoke(offer: CatCoinOffer?) {
        // Locked next link: the offer, which may be null, is stored and announced, and then the
        // link-over dispatch runs with false.
        if (!link.mWasNextLinkUnlock) {
            CatCoinHelper.completeCourseCatCoinOffer = offer
            EventBus.getDefault().post(ShowRewardAnimEvent(offer))
            CourseLink.showLinkCompleteDispatchLinkOver(link, false)
        } else {
            // Show the reward popup only for a positive offer; otherwise finish the link directly
            var isPopShown = false
            if (offer != null) {
                // offerNum becomes null unless its integer value is above zero. For example, an
                // offerNum of 0 gives null, and the popup is not shown.
                val offerNum = offer.offerNum?.takeIf { it.toInt() > 0 }
                if (offerNum != null) {
                    CatCoinHelper.showCatCoinAnimPop(
                        link.context,
                        offer.title,
                        offerNum.toInt()
                    ) { isSuccess ->
                        CourseLinkShowCatCoinRewardCallback(courseInfo, curStep, link).invoke(isSuccess)
                    }
                    // Once the popup is shown, the link-over dispatch is left to the popup's
                    // callback, and the check below does not run it a second time.
                    isPopShown = true
                }
            }
            if (!isPopShown) {
                CourseLink.showLinkCompleteDispatchLinkOver(link, false)
            }
        }
    }
}
