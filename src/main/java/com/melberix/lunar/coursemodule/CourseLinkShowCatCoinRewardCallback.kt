/*
 * Runs when the CatCoin reward popup reports back. It marks the course-completion bonus as
 * rewarded for this course and link, posts a ShowRewardAnimEvent with no offer, and then
 * dispatches link over with false. The same three steps run for either isSuccess value.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.event.ShowRewardAnimEvent
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import org.greenrobot.eventbus.EventBus

internal class CourseLinkShowCatCoinRewardCallback(
    courseInfo: CourseDownloadRelativeBean?,
    curStep: ICourseStep,
    link: CourseLink
) : (Boolean) -> Unit {
    private val courseInfo: CourseDownloadRelativeBean?
    private val curStep: ICourseStep
    private val link: CourseLink

    init {
        this.courseInfo = courseInfo
        this.curStep = curStep
        this.link = link
    }

    override fun invoke(isSuccess: Boolean) {
        // A null courseId or currentLinkId turns into the string "null", because Kotlin's toString
        // on a nullable value returns "null".
        CatCoinHelper.markBonusRewarded(
            courseInfo?.courseId.toString(),
            curStep.parser?.currentLinkId.toString(),
            CatCoinTypeEnum.COURSE_COMPLETION.type,
            true
        )
        EventBus.getDefault().post(ShowRewardAnimEvent(null))

        CourseLink.showLinkCompleteDispatchLinkOver(link, false)
    }
}
