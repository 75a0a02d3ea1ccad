/*
 * Declares the read side of the course link that a step queries: the static and dynamic course and
 * link records, the steps of the current link, video states, materials and resource lookup by
 * path. It also tracks unlock progress through a maximum unlocked step id, with methods to update
 * it, compare against it and ask whether a step is unlocked. ICourseStep reads courseDetailLink
 * for report ids and heartbeat interval, and uses stepFinder to set its first and last flags
 * during reload.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.bean.CourseInfo
import com.melberix.lunar.bean.Resource
import com.melberix.lunar.bean.course.CourseData
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.DynamicCourses
import com.melberix.lunar.bean.course.DynamicLink
import com.melberix.lunar.bean.course.LinkAnimation
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.StaticCourse
import com.melberix.lunar.bean.course.StaticLink
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.coursemodule.data.CourseParser
import com.melberix.lunar.coursemodule.data.VideoState
import com.melberix.lunar.coursemodule.live.ILiveParser
import com.melberix.lunar.coursemodule.preload.ICourseStepFinder

interface ICourseStepParser {
    /**
     * ICourseStep takes the term, course and link ids from here. When this is null, every one of
     * those ids is reported as null.
     */
    val courseDetailLink: CourseDetailLink?
    val staticCourse: StaticCourse?
    val dynamicCourse: DynamicCourses?
    val staticLink: StaticLink?
    val dynamicLink: DynamicLink?
    val nextDynamicLink: DynamicLink?
    val nextCourseData: CourseData?
    val dynamicLinkList: List<DynamicLink>?
    val staticLinkList: List<StaticLink>?

    val currentLinkId: Long
    val nextLinkId: Long?

    val maxUnlockStepId: String?

    val courseItem: CourseDownloadRelativeBean?

    val stepFinder: ICourseStepFinder?

    val allStepOfCurrentLink: MutableList<NormalDetailStep>?

    val normalVideoStates: MutableList<VideoState>

    var firstInitStepId: String?

    /**
     * linkId may be null; the result is null when no course holds the link.
     */
    fun findCourseDataByLinkId(linkId: Long?): CourseData?

    fun getCourseInfoForH5Question(stepId: String?): CourseInfo?

    fun getMaterial(stepId: String): Pair<String?, String?>?

    fun stepHasReportUnlock(stepId: String?): Boolean

    fun updateMaxLockStepId()
    fun isFirstInitStep(step: NormalDetailStep?): Boolean

    fun updateMaxUnlockStep(stepId: String)

    fun isStepUnlock(targetStepId: String?): Boolean

    fun isStepGreaterThanMaxUnlockStep(stepId: String): Boolean

    fun getCurrentProgressStepLength(step: NormalDetailStep?): CourseParser.ProgressEntity

    fun getStepIndexStr4Log(stepId: String?): String

    // 获取下一节课的资源数据
    fun getNextStaticLink(isSuccess: Boolean): StaticLink?

    fun getNextCourseDetailLink(isSuccess: Boolean): CourseDetailLink?

    fun isLiveMode(): Boolean
    fun wasLinkStudy(): Boolean
    fun isCurrentLinkIsFirstLinkOfCourse(): Boolean
    fun isLandscape(): Boolean
    fun isLinkComplete(): Boolean

    fun findResourceByPath(path: String?): Resource?

    fun initCourseStep()

    val linkAnimation: LinkAnimation?

    val liveParser: ILiveParser?

    fun hasBeginAnim(): Boolean
    fun hasFinishAnim(): Boolean

    /** The link holds a Nemo guide step. */
    fun isGuideCourse(): Boolean

    fun isCourseHasUpdate(): Boolean

}
