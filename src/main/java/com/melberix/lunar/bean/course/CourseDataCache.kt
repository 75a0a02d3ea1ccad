/*
 * Keeps a process-wide map from course id to a CourseData record that merges, per course, the
 * static outline, dynamic progress, download info, an update flag and material works. Each put
 * method finds or creates the record for an id and fills in its own fields, so these feeds can
 * arrive in any order and land in one record. putStaticCourse also links each course to its list
 * neighbours and picks a link to resume from. putDynamicCourse builds the study report URL from
 * the static course and download info already stored, so it reads what earlier puts left behind.
 */
package com.melberix.lunar.bean.course

import com.melberix.lunar.bean.CourseMaterialWorkResponse
import com.melberix.lunar.coursemodule.data.CREATION_TYPE_SET
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.utils.util.CuUrlUtils

// 课程详情数据缓存
object CourseDataCache {

    /**
     * Volatile covers only the reference; the map is created lazily through courseMapNotNull and
     * reset to null by clear().
     */
    @Volatile
    private var courseMap: HashMap<Long, CourseData>? = null

    /**
     * Creates and stores an empty map on first access so callers never handle null; after clear()
     * the next access starts a fresh map.
     */
    private val courseMapNotNull
        get() = courseMap ?: HashMap<Long, CourseData>().apply {
            courseMap = this
        }

    @JvmStatic
    fun getCourseData(courseId: Long?): CourseData? {
        // Returns before touching the map, so a null id never creates it.
        if (courseId == null) return null
        return courseMapNotNull[courseId]
    }

    // 是否有前课程
    @JvmStatic
    fun hasPrevCourse(courseId: Long?): Boolean {
        if (courseId == null) return false
        // prevCourseId is set only by putStaticCourse, and is null for the first course in that
        // list or one after a null entry.
        return courseMapNotNull[courseId]?.prevCourseId != null
    }

    // 获取前课程
    @JvmStatic
    fun getPrevCourseData(courseId: Long?): CourseData? {
        if (courseId == null) return null
        // Two lookups, the current record's prevCourseId and then that id's record; null if either
        // is absent.
        return courseMapNotNull[courseId]?.prevCourseId?.let {
            courseMapNotNull[it]
        }
    }

    // 是否有后课程
    @JvmStatic
    fun hasNextCourse(courseId: Long?): Boolean {
        if (courseId == null) return false
        return courseMapNotNull[courseId]?.nextCourseId != null
    }

    // 获取后课程
    @JvmStatic
    fun getNextCourseData(courseId: Long?): CourseData? {
        if (courseId == null) return null
        return courseMapNotNull[courseId]?.nextCourseId?.let {
            courseMapNotNull[it]
        }
    }

    // CourseDownload
    @JvmStatic
    fun putCourseInfo(courseInfo: CourseDownloadRelativeBean?) {
        // A null courseInfo does nothing; an existing record keeps its other fields and only
        // courseInfo is replaced.
        courseMapNotNull.apply {
            courseInfo?.let {
                val courseData = get(it.courseId)
                if (courseData == null) {
                    put(it.courseId, CourseData(courseInfo = it))
                } else {
                    courseData.courseInfo = it
                }
            }
        }
    }

    // CourseDownload
    @JvmStatic
    fun getCourseInfo(courseId: Long?): CourseDownloadRelativeBean? {
        return getCourseData(courseId)?.courseInfo
    }

    // courseHasUpdate
    @JvmStatic
    fun putCourseHasUpdate(courseId: Long?, courseHasUpdate: Boolean) {
        courseMapNotNull.apply {
            courseId?.let {
                val courseData = get(it)
                if (courseData == null) {
                    // With no record yet, this creates one holding only the flag, which
                    // createCourseDetailLink later copies into the link it builds.
                    put(it, CourseData(isCourseHasUpdate = courseHasUpdate))
                } else {
                    courseData.isCourseHasUpdate = courseHasUpdate
                }
            }
        }
    }

    // staticCourse
    @JvmStatic
    fun putStaticCourse(staticCourses: List<StaticCourse?>?) {
        courseMapNotNull.apply {
            // Neighbours come from index ± 1 in the raw list, null entries included, so for [A,
            // null, C] A has no next and C has no prev; getOrNull turns index -1 or size into
            // null.
            staticCourses?.forEachIndexed { index, staticCourse ->
                if (staticCourse != null) {
                    // Computed before the lookup so both the new-record and update branches store
                    // the same value.
                    val completeCourseLinkId = getCompleteCourseLinkId(staticCourse)
                    val courseData = get(staticCourse.courseId)
                    if (courseData == null) {
                        put(staticCourse.courseId, CourseData(
                            staticCourse = staticCourse,
                            completeCourseLinkId = completeCourseLinkId,
                            prevCourseId = staticCourses.getOrNull(index - 1)?.courseId,
                            nextCourseId = staticCourses.getOrNull(index + 1)?.courseId
                        ))
                    } else {
                        courseData.staticCourse = staticCourse
                        courseData.completeCourseLinkId = completeCourseLinkId
                        courseData.prevCourseId = staticCourses.getOrNull(index - 1)?.courseId
                        courseData.nextCourseId = staticCourses.getOrNull(index + 1)?.courseId
                    }
                    // Only affects a courseInfo already stored by putCourseInfo; one stored later
                    // is not backfilled from the static course.
                    updateCourseInfo(staticCourse)
                }
            }
        }
    }

    private fun updateCourseInfo(staticCourse: StaticCourse) {
        getCourseInfo(staticCourse.courseId)?.apply {
            // Name and preview URL are filled only when empty, lessonType is always overwritten,
            // and editorType is kept if already set.
            if (this.courseName.isNullOrEmpty()) {
                this.courseName = staticCourse.courseName
            }
            if (this.coursePreviewUrl.isNullOrEmpty()) {
                this.coursePreviewUrl = staticCourse.previewUrl
            }
            this.lessonType = staticCourse.lessonType
            this.editorType = this.editorType ?: staticCourse.editorType
        }
    }

    // staticCourse
    @JvmStatic
    fun getStaticCourse(courseId: Long?): StaticCourse? {
        return getCourseData(courseId)?.staticCourse
    }

    // staticLink
    @JvmStatic
    fun getStaticLink(courseId: Long?, linkId: Long?): StaticLink? {
        // Returns the first link whose id equals linkId, or null when the course, its static data
        // or the link is missing.
        return getStaticCourse(courseId)
            ?.linkList
            ?.find { it.id == linkId }
    }

    // studyReportUrl
    @JvmStatic
    fun getStudyReportUrl(courseId: Long?): String? {
        return getCourseData(courseId)?.studyReportUrl
    }

    // nextCourseId
    @JvmStatic
    fun getNextCourseId(courseId: Long?): Long? {
        return getCourseData(courseId)?.nextCourseId
    }

    // prevCourseId
    @JvmStatic
    fun getPrevCourseId(courseId: Long?): Long? {
        return getCourseData(courseId)?.prevCourseId
    }

    // completeCourseLinkId
    @JvmStatic
    fun getCompleteCourseLinkId(courseId: Long?): Long? {
        return getCourseData(courseId)?.completeCourseLinkId
    }

    // getStaticStudyReport
    private fun getStaticStudyReport(staticCourse: StaticCourse?): StaticLink? {
        // The first link of type 2 is the one whose studyReportDetail url putDynamicCourse uses as
        // the report base.
        return staticCourse?.linkList?.find { it.type == 2 }
    }

    // getCompleteCourseLinkId
    private fun getCompleteCourseLinkId(staticCourse: StaticCourse?): Long? {
        // 直播链接需有开始时间
        val linkList = staticCourse?.linkList?.filter {
            // Type 9 links survive only with a non-zero liveDetail.beginTime, a missing liveDetail
            // counting as 0; all indices below refer to this filtered list.
            it.type != 9 || (it.liveDetail?.beginTime ?: 0L) != 0L
        } ?: return null
        // Each index stays -1 until the first matching link is seen, so later matches never
        // replace it.
        var completeCourseLinkIndex: Int = -1
        var showCommentLinkIndex: Int = -1
        var createLinkIndex: Int = -1
        // 遍历链接
        linkList.forEachIndexed { index, link ->
            // 第一个已完成的链接
            if ((link.isComplete && completeCourseLinkIndex == -1)) {
                completeCourseLinkIndex = index
            }
            // 第一个显示评论的链接
            if ((link.showComment && !link.showCommentStepId.isNullOrBlank() && showCommentLinkIndex == -1)) {
                showCommentLinkIndex = index
            }
            // 第一个含创作步骤的链接
            if (createLinkIndex == -1 && link.normalDetail?.stepList?.any {
                    CREATION_TYPE_SET.contains(it.type)
                } == true) {
                createLinkIndex = index
            }
        }

        // 筛选结果
        var resultIndex: Int? = null
        // Priority: if some link shows comments, use the first completed link when it is itself a
        // comment link with a creation step, else the first comment link. Otherwise try the first
        // completed link if it has a creation step, then the first creation link. Example: [L0
        // completed without creation, L1 creation, L2 comment] gives L2; without L2 it gives L1.
        if (showCommentLinkIndex != -1) {
            // 已完成的链接
            if (completeCourseLinkIndex != -1) {
                // 评论步骤
                val showCommentLink = linkList[completeCourseLinkIndex]
                if (showCommentLink.showComment && !showCommentLink.showCommentStepId.isNullOrBlank()) {
                    resultIndex =
                        getCourseDetailLinkByIndex(
                            linkList,
                            completeCourseLinkIndex
                        )
                }
            }
            if (resultIndex == null) {
                resultIndex = showCommentLinkIndex
            }
        }
        if (resultIndex == null) {
            if (completeCourseLinkIndex != -1) {
                resultIndex =
                    getCourseDetailLinkByIndex(linkList, completeCourseLinkIndex)
            }
        }
        if (resultIndex == null) {
            if (createLinkIndex != -1) {
                resultIndex =
                    getCourseDetailLinkByIndex(linkList, createLinkIndex)
            }
        }
        // Last fallback assigns the completed link second, so it wins over the creation link; with
        // neither the result stays null.
        if (resultIndex == null) {
            if (createLinkIndex != -1) {
                resultIndex = createLinkIndex
            }
            if (completeCourseLinkIndex != -1) {
                resultIndex = completeCourseLinkIndex
            }
        }

        // Turns the chosen index back into a link id; null when no candidate was found.
        return resultIndex?.let { linkList.getOrNull(it) }?.id
    }

    // createCourseDetailLink
    fun createCourseDetailLink(courseId: Long?, linkId: Long?): CourseDetailLink? {
        // Null when the course is unknown, has no static course, or has no link with that id.
        return getCourseData(courseId)?.let { courseData ->
            courseData.staticCourse?.linkList?.find { it.id == linkId }?.let {
                createCourseDetailLink(courseData, it)
            }
        }
    }

    // createCourseDetailLink
    fun createCourseDetailLink(
        courseData: CourseData?,
        staticLink: StaticLink,
        isShowNextLink: Boolean = false,
        needNotifyAnim: Boolean = false
    ): CourseDetailLink {
        // isShowNextLink selects the double-line variant, which alone carries needNotifyAnim; the
        // update flag defaults to false when courseData is null.
        val strings = if (isShowNextLink) {
            CourseDetailDoubleLink().apply {
                this.duplicateLine = true
                this.isCourseHasUpdate = courseData?.isCourseHasUpdate ?: false
                this.isNeedNotifyAnim = needNotifyAnim
            }
        } else {
            CourseDetailLink().apply {
                this.isCourseHasUpdate = courseData?.isCourseHasUpdate ?: false
            }
        }
        strings.linkType = staticLink.type
        strings.staticCourse = courseData?.staticCourse
        strings.dynamicCourses = courseData?.dynamicCourses
        strings.staticLink = staticLink
        // The dynamic link is looked up by courseInfo's courseId, so without stored download info
        // it stays null even if dynamic data exists.
        strings.dynamicLink = getDynamicLink(
            courseData?.courseInfo?.courseId, staticLink.id
        )
        strings.courseInfo = courseData?.courseInfo
        return strings
    }

    private fun getCourseDetailLinkByIndex(linkList: List<StaticLink>, index: Int): Int? {
        // Returns the given index only when that link has a step whose type is in
        // CREATION_TYPE_SET, else null so the caller falls through to its next rule.
        return linkList[index].normalDetail
            ?.stepList
            ?.find {
                CREATION_TYPE_SET.contains(it.type)
            }
            ?.let { index }
    }

    // dynamicCourse
    @JvmStatic
    fun putDynamicCourse(dynamicCourses: List<DynamicCourses?>?) {
        courseMapNotNull.apply {
            dynamicCourses?.forEach { dynamicCourse ->
                // 标准化查询结果
                dynamicCourse?.linkList?.forEach { link ->
                    link.newLiveDetail?.apply {
                        // Copies statusV2 into status so code reading status sees the value from
                        // the newer field.
                        this.status = link.newLiveDetail?.statusV2
                    }
                }
                // Reads the record before this course's dynamic data is stored, so the URL
                // reflects only static course and download info put earlier; missing ids are
                // passed as empty strings.
                val courseData = getCourseData(dynamicCourse?.courseId)
                val staticCourse = courseData?.staticCourse
                val courseInfo = courseData?.courseInfo
                val staticStudyReport = getStaticStudyReport(staticCourse)
                val studyReportUrl =
                    CuUrlUtils.appendUrl(staticStudyReport?.studyReportDetail?.url)
                        .addParam("courseId", staticCourse?.courseId?.toString() ?: "")
                        .addParam("termId", courseInfo?.termId?.toString() ?: "")
                        .addParam("periodId", dynamicCourse?.periodId ?: "")
                        .addParam("packageId", courseInfo?.packageId?.toString() ?: "")
                        .get()
                // Entries without a courseId are still normalised above but never stored.
                dynamicCourse?.courseId?.let {
                    val courseData = get(it)
                    if (courseData == null) {
                        put(
                            it, CourseData(
                                dynamicCourses = dynamicCourse,
                                studyReportUrl = studyReportUrl
                            )
                        )
                    } else {
                        courseData.dynamicCourses = dynamicCourse
                        courseData.studyReportUrl = studyReportUrl
                    }
                }
            }
        }
    }

    // dynamicCourse
    @JvmStatic
    fun getDynamicCourse(courseId: Long?): DynamicCourses? {
        return getCourseData(courseId)?.dynamicCourses
    }

    // dynamicLink
    @JvmStatic
    fun getDynamicLink(courseId: Long?, linkId: Long?): DynamicLink? {
        return getDynamicCourse(courseId)
            ?.linkList
            ?.find { it.id == linkId }
    }

    // CourseMaterialWork
    @JvmStatic
    fun putCourseMaterialWork(
        dynamicCourses: List<DynamicCourses?>?,
        courseMaterialWorks: List<CourseMaterialWorkResponse?>?
    ) {
        courseMapNotNull.apply {
            // First clears the works of every listed course so a repeated call replaces rather
            // than appends; courses missing from dynamicCourses keep their earlier list and get
            // new items appended.
            dynamicCourses?.forEach { dynamicCourse ->
                dynamicCourse?.courseId?.let { courseId ->
                    get(courseId)?.let {
                        it.courseMaterialWork = null
                    }
                }
            }
            // Groups works by courseId, creating a record holding only the works list when none
            // exists.
            courseMaterialWorks?.forEach { courseMaterialWork ->
                courseMaterialWork?.courseId?.let {
                    val courseData = get(it)
                    if (courseData == null) {
                        put(
                            it,
                            CourseData(
                                courseMaterialWork = arrayListOf(courseMaterialWork)
                            )
                        )
                    } else {
                        if (courseData.courseMaterialWork == null) {
                            courseData.courseMaterialWork = arrayListOf(courseMaterialWork)
                        } else {
                            courseData.courseMaterialWork?.add(courseMaterialWork)
                        }
                    }
                }
            }
        }
    }

    // CourseMaterialWork
    @JvmStatic
    fun getCourseMaterialWork(courseId: Long?): List<CourseMaterialWorkResponse>? {
        return getCourseData(courseId)?.courseMaterialWork
    }

    // getWorkId
    @JvmStatic
    fun getWorkId(courseId: Long?, materialId: Long?): Long {
        // Uses the first work whose materialId matches, and returns 0 when the course, its works
        // or a match is missing.
        return getCourseData(courseId)
            ?.courseMaterialWork
            ?.find { it?.materialId == materialId }
            ?.workId ?: 0
    }

    fun clear() {
        // Empties and drops the map; the next access through courseMapNotNull recreates it empty.
        courseMap?.clear()
        courseMap = null
    }

}
