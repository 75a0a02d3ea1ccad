/*
 * Converts nullable response data into non-null UI state for each section of the home course
 * screen: the live card, the function area, the course package selector and the course list. Each
 * function replaces missing strings with empty ones and missing numbers or flags with 0 or false,
 * so the state classes never hold nulls. The course-list mapper also builds one mixed list of
 * course cards, a leading teacher card and a closing teacher card. It keeps the selected-card
 * index pointing at the same card after the teacher card is inserted at the front.
 */
package com.melberix.lunar.homecourse.vm.state

import com.melberix.lunar.homecourse.bean.HomeCourseComposeData
import com.melberix.lunar.homecourse.bean.response.CoursePackageResponse
import com.melberix.lunar.homecourse.bean.response.HomeCourseResponse

////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////// 首页直播状态


fun HomeCourseComposeData.toHomeCourseStateLiveSuccess(isLive: Boolean): HomeLiveState.Success {
    // Only the first live entry is used; an empty or missing list gives a null card, and Success
    // still carries isLive alongside it.
    val liveItem = liveData?.courseLiveInfoOutboundList?.getOrNull(0)
    return HomeLiveState.Success(
        liveItem?.let {
            // Every nullable field has a fallback, so a card is built even from an entry with most
            // values missing.
            LiveCardState(
                packageName = it.packageName.orEmpty(),
                coursePreviewUrl = it.coursePreviewUrl.orEmpty(),
                courseName = it.courseName.orEmpty(),
                teacherName = it.teacherName.orEmpty(),
                status = it.statusV2 ?: 0,
                startTime = it.startTime ?: 0,
                endTime = it.endTime ?: 0,
                route = it.route.orEmpty(),
                livingType = it.livingType ?: 0,
                recordState = it.recordState ?: 0
            )
        },
        isLive
    )
}


////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////// 首页功能区状态

fun HomeCourseComposeData.toHomeCourseStateFunAreaSuccess(): HomeFunAreaState.Success {
    val items = mutableListOf<FunAreaCardState>()
    // At most four entries are mapped: six entries give a count of 4, and a null list gives 0 and
    // an empty Success list.
    val count = (functionAreaResponse?.size ?: 0).coerceAtMost(4)

    for (i in 0 until count) {
        // Null entries within the first count positions are skipped rather than replaced, so the
        // result can hold fewer than count items.
        functionAreaResponse?.getOrNull(i)?.let { item ->
            items.add(
                FunAreaCardState(
                    title = item.title.orEmpty(),
                    iconUrl = item.iconUrl.orEmpty(),
                    type = item.itemCode ?: 0,
                    router = item.router.orEmpty(),
                    warmMsg = item.warmMsg1.orEmpty()
                )
            )
        }
    }

    return HomeFunAreaState.Success(items)
}


////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////// 首页课程包状态

fun HomeCourseComposeData.toHomeCourseStateCoursePackageSuccess(packageIndex: Int): HomePackageState.Success {
    // An out-of-range packageIndex or a missing response gives a null attribute, which yields an
    // empty packages list instead of an error.
    val attribute =
        coursePackageResponse?.packageAttributes?.getOrNull(packageIndex)

    val selectedPackage = attribute
    // Status falls back to 0 and the focused index to -1 when there is no package response.
    return HomePackageState.Success(
        CoursePackageState(
            status = coursePackageResponse?.status ?: 0,
            packages = buildList {
                selectedPackage?.packages?.forEach { item ->
                    add(
                        (item?.packageName.orEmpty()).let {
                            // A package whose term is still waiting gets the 【待开营】 prefix; a null
                            // item is not dropped but adds an empty name.
                            if (item?.isTermWaiting() == true) "【待开营】${it}" else it
                        }
                    )
                }
            },
            studyPlanUrl = coursePackageResponse?.studyPlanUrl.orEmpty(),
            studyPlanRoute = coursePackageResponse?.studyPlanRoute.orEmpty(),
            selectPackageIndex = coursePackageResponse?.focusedPackageIndexIn(packageIndex) ?: -1,
        )
    )
}


////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////// 首页课程列表状态

fun HomeCourseResponse.toHomeCourseListStateSuccess(
    packageData: CoursePackageResponse.Package
): HomeCourseListState.Success {
    // In exam-prepare mode the last-study highlight, the cards' work-status labels, the teacher
    // card and the closing teacher card are all left out.
    val isExamPrepare = packageData.isExamPrepare()

    // A null courseCardItems leaves this whole value null, so no cards are added and the
    // unlock-time lookup below also yields null; null nested courses become an empty list.
    val mappedCourseCardItemData = courseCardItems?.map { item ->
        //集合
        val mappedCourses = item.courses?.map { course ->
            CourseCardItemState.CourseState(
                termId = course.termId ?: 0L,
                courseId = course.courseId ?: 0L,
                courseName = course.courseName.orEmpty(),
                studyStatus = course.studyStatus ?: 0,
                lessonType = course.lessonType ?: 0,
                classType = course.classType ?: 0,
                editorType = course.editorType ?: 0,
                freeState = course.freeState ?: 0,
                contentType = course.contentType ?: 0,
                payStatus = course.payStatus ?: 0,
                workCompleteStatus = course.workCompleteStatus ?: 0
            )
        }.orEmpty()

        //实体
        val mappedNewLive = item.newLive?.let { live ->
            CourseCardItemState.NewLiveState(
                termId = live.termId ?: 0L,
                classId = live.classId ?: 0L,
                courseId = live.courseId ?: 0L,
                linkId = live.linkId ?: 0L,
                linkType = live.linkType ?: 0,
                roomCreated = live.roomCreated ?: false,
                remindTimeBeforeUnlock = live.remindTimeBeforeUnlock ?: 0,
                statusV2 = live.statusV2 ?: 0,
                startTime = live.startTime ?: 0L,
                endTime = live.endTime ?: 0L,
                remindTime = live.remindTime ?: 0L,
                prepareTimeStamp = live.prepareTimeStamp ?: 0L,
                teacherName = live.teacherName.orEmpty(),
                roomUuid = live.roomUuid ?: ""
            )
        }

        // In exam-prepare mode isLastStudy is forced to false and showStatus is turned off,
        // whatever the response says.
        CourseCardItemState(
            previewUrl = item.previewUrl.orEmpty(),
            packageId = item.packageId ?: 0L,
            packageName = item.packageName.orEmpty(),
            termId = item.termId ?: 0L,
            countStars = item.countStars ?: 0,
            totalStars = item.totalStars ?: 0,
            now = item.now ?: 0L,
            unlockTime = item.unlockTime ?: 0L,
            countDownTime = item.countDownTime ?: 0L,
            wasUnlock = item.wasUnlock ?: false,
            photoWorkClick = item.photoWorkClick ?: false,
            photoWorkState = item.photoWorkState ?: 0,
            bcmWorkClick = item.bcmWorkClick ?: false,
            bcmWorkState = item.bcmWorkState ?: 0,
            homeworkClick = item.homeworkClick ?: false,
            homeworkState = item.homeworkState ?: 0,
            videoWorkClick = item.videoWorkClick ?: false,
            videoWorkState = item.videoWorkState ?: 0,
            courseFreeState = item.courseFreeState ?: false,
            attendClassType = item.attendClassType ?: 0,
            chapterId = item.chapterId ?: 0L,
            chapterName = item.chapterName.orEmpty(),
            courses = mappedCourses,
            pcSupport = item.pcSupport ?: false,
            newLive = mappedNewLive,
            isUnlockTimeAfterHalfYear = item.isUnlockTimeAfterHalfYear ?: false,
            isLastStudy = if (isExamPrepare) false else item.isLastStudy,
            sourceEgg = item.sourceEgg,
            showStatus = !isExamPrepare
        )
    }

    val mappedTeacherInfo = if (!isExamPrepare) {
        teacherInfo?.let { info ->
            TeacherInfoState(
                teacherId = info.teacherId ?: 0L,
                nickName = info.nickName.orEmpty(),
                posterUrl = info.posterUrl.orEmpty(),
                qrcodeUrl = info.qrcodeUrl.orEmpty(),
                wasAdd = info.wasAdd ?: false,
                jumpUrl = info.jumpUrl.orEmpty(),
                termCountDown = info.termCountDown ?: 0,
                packageName = info.packageName.orEmpty(),
                avatarUrl = info.avatarUrl.orEmpty()
            )
        }
    } else null

    // A null or empty server text falls back to the fixed default wording for that line.
    val mappedLastTeacher = if (!isExamPrepare) {
        lastTeacherCard?.let { card ->
            LastTeacherCardState(
                firstText = card.firstText?.ifEmpty { "解锁下一阶段课程，创作更多作品吧～" }
                    ?: "解锁下一阶段课程，创作更多作品吧～",
                secondText = card.secondText?.ifEmpty { "已有 10000+ 训练师解锁" }
                    ?: "已有 10000+ 训练师解锁"
            )
        }
    } else null

    // The server's index into the card-only list; it is shifted below if the teacher card is put
    // in front, and is returned as the selected position.
    var lastCourseFirstIndex = lastUnlockCourseFirstIndex

    // 具体逻辑是这样的：
    // 1. 首先检查 packageData.isTermUnfinished，如果为 false 则直接返回 null
    // 2. 然后遍历所有课程卡片，寻找 unlockTime > 0 的项目
    // 3. 找到第一个 unlockTime > 0 的项目后，检查该项目的 wasUnlock 字段是否为 false
    // 4. 如果 wasUnlock 为 false，则返回该项目的 unlockTime
    // 5. 如果 wasUnlock 为 true 或者没有找到 unlockTime > 0 的项目，则返回 null
    val courseUnlockTime =
        mappedCourseCardItemData
            .takeIf { packageData.isTermUnfinished() }
            ?.firstOrNull { it.unlockTime > 0 }
            ?.takeUnless { it.wasUnlock }
            ?.unlockTime

    // The order matters: isSelected is set using the card-only index before the teacher card is
    // inserted, and the index is then raised so it still points at the same card in the combined
    // list.
    return HomeCourseListState.Success(mutableListOf<Any>().apply {

        mappedCourseCardItemData?.takeIf { it.isNotEmpty() }?.let { addAll(it) } //卡片布局
        // getOrNull turns a negative or out-of-range index into a no-op; the flag is set on the
        // same object that was just added to the list.
        mappedCourseCardItemData?.getOrNull(lastCourseFirstIndex)?.isSelected = true //选中最后解锁的课程
        mappedTeacherInfo?.let {
            add(0, it) //老师布局
            // 老师卡片插在最前面，下标随之后移
            if (lastCourseFirstIndex >= 0) {
                // For example, index 2 becomes 3 once the teacher card is at position 0; a
                // negative index means nothing is selected and is left unchanged.
                lastCourseFirstIndex++
            }
        }
        // The closing teacher card is added after every course card, so it is always the last
        // item.
        mappedLastTeacher?.let { add(it) } //倒数第一个布局

    }, lastCourseFirstIndex,
        firstHasBeginTimeNotUnlockCourse = courseUnlockTime
        )
}
