/*
 * Navigates between the links of a course and reports study events. A static link is found by id
 * in the CourseDetailLink's static link list. The next link comes from the same course, or else
 * from the first link of the next course held in CourseDataCache. jumpToNextLink chains these
 * lookups: if neither course has a next link it falls back to posting a JumpCourseEvent, checks
 * the lock state, and then has jumpToCorrespondLink open the screen for the link type. The file
 * also builds analytics JSON from steps, shows the completion popup, and sends attendance and
 * study-record requests, where a saved study record leads into the cat-coin reward check.
 */
package com.melberix.lunar.util

import android.app.Activity
import android.content.Context
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseCourseWebViewActivity
import com.melberix.lunar.activity.CourseH5Activity
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.bean.AttendanceBean
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.bean.StudyRecord
import com.melberix.lunar.bean.UpdatePackageProgress
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.DynamicCourses
import com.melberix.lunar.bean.course.DynamicLink
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.StaticCourse
import com.melberix.lunar.bean.course.StaticLink
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import com.melberix.lunar.catcoin.v2.bean.event.ShowRewardAnimEvent
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.event.JumpCourseEvent
import com.melberix.lunar.pop.LinkCompletePopupView
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.utils.util.CuUrlUtils
import com.prinetia.xzz.http.RetrofitManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 在静态课程中根据一个环节id查找到这个环节的索引
 */
fun CourseDetailLink?.findLinkIndexInStaticCourseByLinkId(linkId: Long?): Int {
    // -1 means the receiver or list is null or nothing matched; callers pass it to getOrNull, so
    // -1 becomes a null link instead of an exception.
    var index = -1

    this?.staticCourse?.linkList?.let {
        for (i in 0 until it.size) {
            val staticLink = it[i]
            // A null linkId never matches, so the result stays -1; break keeps the first match
            // when ids repeat.
            if (linkId != null && staticLink.id == linkId) {
                index = i
                break
            }
        }
    }
    return index
}

/**
 * 找到静态课程中当前linkID串联静态课程环节
 */
fun CourseDetailLink?.findStaticLink(findLinkId: Long?): StaticLink? {
    val findIndex = findLinkIndexInStaticCourseByLinkId(findLinkId)
    // getOrNull turns the -1 "not found" index into null.
    return this?.staticCourse?.linkList?.getOrNull(findIndex)
}

/**
 * 找到静态课程中当前linkID串联静态课程后一个环节
 */
fun CourseDetailLink?.findNextStaticLink(linkId: Long?): StaticLink? {
    val findIndex = findLinkIndexInStaticCourseByLinkId(linkId)
    // An unknown id gives index -1 + 1 = 0, so the first link is returned. Example: ids [10, 20,
    // 30] with linkId 20 gives index 1 and returns link 30, and linkId 99 returns link 10.
    return this?.staticCourse?.linkList?.getOrNull(findIndex + 1)
}

/**
 * 是否有下一个静态环节或者是还有培优课程
 * 在静态课程情况下,查找下一条静态连接
 * 无下一条静态环节，且当前环节有关联培优课则获取下一节培优课
 */
fun CourseDetailLink?.hasNextLinkOrSamePeriodCourse(findLinkId: Long? = null): Boolean {
    // With no explicit id, the search starts from the receiver's own current static link.
    val nextStaticLink = this.findNextStaticLink(findLinkId ?: this?.staticLink?.id)

    if (nextStaticLink == null) {
        //判断是否有相同周期的下一培优课课程

        val nextTermId = this?.courseInfo?.courseId
        // The next cached course only counts if it holds at least one static link, the same test
        // jumpToNextLink uses before it builds that course's first link.
        if (CourseDataCache.getNextCourseData(nextTermId)?.staticCourse?.linkList?.firstOrNull() != null) {
            return true
        }

    }
    // Otherwise this is true when a static next link exists or when dynamicCourses names a
    // nextCourseId, which jumpToNextLink handles by posting an event.
    return nextStaticLink != null || this?.dynamicCourses?.nextCourseId != null
}


/**
 * 在静态课程下,查找环节中下一节 ,默认当前环节
 */
fun CourseDetailLink?.getNextCourseDetailLink(linkId: Long?): CourseDetailLink? {
    val nextLink = this.findNextStaticLink(linkId ?: this?.staticLink?.id)
    return if (nextLink == null) {
        null
    } else {
        val courseId = this?.courseInfo?.courseId
        // The new detail reuses the same course's cached data, so only the static link changes.
        CourseDataCache.createCourseDetailLink(
            courseData = CourseDataCache.getCourseData(courseId),
            staticLink = nextLink
        )
    }
}


/**
 * 尝试跳转到课程的下一个环节 （同时支持培优课环节与普通环节）
 * 内部逻辑包括
 *  1 如果有下一节环节,先判断是否被锁定,未被锁定直接跳转, 如被锁定显示过渡页,
 *  2 如果没有下一节,在判断有没有下一节课程, 根据cardtype 不一样 跳到对应环节
 *  如果没有下一节课程，判断有没有 新版本的nextCourseId 有的话，直接跳转
 */
@JvmName("jumpToNextLinkOf")
fun jumpToNextLink(activity: Activity?, link: CourseDetailLink?, nextLinkId: Long? = null, transitionMethod: (() -> Unit)? = null) =
    activity.jumpToNextLink(link, nextLinkId, transitionMethod)

fun Activity?.jumpToNextLink(link: CourseDetailLink?, nextLinkId: Long? = null, transitionMethod: (() -> Unit)? = null) {
    // Returns before any lookup when there is no Activity or it is destroyed, so no screen is
    // started on a dead Activity.
    if (this == null || this.isDestroyed) return
    // The order is: the next link in this course, then the first link of the next cached course,
    // then the nextCourseId event.
    val nextLink: CourseDetailLink = link.getNextCourseDetailLink(nextLinkId) ?: run {
        val courseData = CourseDataCache.getNextCourseData(link?.courseInfo?.courseId).let { nextCourseData ->
            nextCourseData?.staticCourse?.linkList?.firstOrNull()?.let { nextFirstStaticLink ->
                CourseDataCache.createCourseDetailLink(nextCourseData, nextFirstStaticLink)
            }
        }
        // No link was resolved. Post the course event if there is a nextCourseId, then run
        // transitionMethod and return, so the caller's transition runs even when nothing opens
        // here.
        courseData ?: run {
            if (link?.dynamicCourses?.nextCourseId != null) {
                jumpToNextCourse(link?.courseInfo?.packageId, link?.dynamicCourses?.nextCourseId)
            }
            transitionMethod?.invoke()
            return
        }
    }
    val staticLink = nextLink.staticLink
    val dynamicLink = nextLink.dynamicLink
    val courseInfo = nextLink.courseInfo
    // Missing course info ids default to 0L and are passed on that way.
    val targetCourseId = courseInfo?.courseId ?: 0L
    val targetCourseId2 = courseInfo?.courseName.toString()
    val targetTermId = courseInfo?.termId ?: 0L
    val targetPackageId = courseInfo?.packageId ?: 0L
    val staticCourse = nextLink.staticCourse
    val dynamicCourses = nextLink.dynamicCourses
    //判断是否先解锁


    fun jumpInternal() {
        this.jumpToCorrespondLink(staticLink, nextLink, targetCourseId, dynamicLink, staticCourse, dynamicCourses, targetCourseId2,targetPackageId,targetTermId,dynamicLink)
    }

    // Only an explicit wasUnlock == false asks for the status, passing the target link id and the
    // current link id. If the status says unlocked, jump and then transition. If not,
    // showTransitionPop gets the bean and transitionMethod is its callback.
    if (dynamicLink?.wasUnlock == false) {
        getNextLinkStatus(targetCourseId, nextLink.staticLink?.id, link?.staticLink?.id, targetTermId) { nextLinkStatusBean ->
            if (nextLinkStatusBean?.wasUnlock == true) {
                jumpInternal()
                transitionMethod?.invoke()
            } else {
                showTransitionPop(nextLinkStatusBean) {
                    transitionMethod?.invoke()
                }
            }
        }
    } else if (dynamicLink != null) {
        jumpInternal()
        transitionMethod?.invoke()
    }

}

private fun Activity.jumpToCorrespondLink(
    staticLink: StaticLink?,
    detail: CourseDetailLink,
    targetCourseId: Long,
    dynamicLink: DynamicLink?,
    staticCourse: StaticCourse?,
    dynamicCourses: DynamicCourses?,
    targetCourseId1: String,
    targetPackageId: Long,
    targetTermId: Long,
    dynamicLink1: DynamicLink?,
) {
    // The screen is chosen by the static link's type, and a null type falls into else.
    when (staticLink?.type) {
        1 -> {
            // Type 1 opens the step screen with request code 1, so the result returns to this
            // Activity.
            NewCourseStepActivity.startForResult(
                context = this,
                requestCode = 1,
                courseId = detail?.courseInfo?.courseId,
                linkId = detail?.staticLink?.id,
                workSource = "普通环节跳转"
            )
        }
        2 -> {
            // Type 2 is the study report. Its URL comes from the cached course data and becomes an
            // empty string if there is none; the log entry is keyed by the link name.
            val courseData = CourseDataCache.getCourseData(targetCourseId)
            val studyReportUrl = courseData?.studyReportUrl
            CMLog.createCustomLog().add("url", studyReportUrl).commitLog(detail.staticLink?.name.orEmpty())
            BaseCourseWebViewActivity.startActivity(
                this,
                CourseWebBean(
                    studyReportUrl.orEmpty(),
                    linkType = 6,
                    linkName = detail.staticLink?.name.orEmpty(),
                    courseName = targetCourseId1,
                    courseId = targetCourseId,
                    packageId = targetPackageId,
                    packageName = dynamicCourses?.packageName,
                    termId = targetTermId,
                    linkId = staticLink.id,
                    wasDone = dynamicLink?.wasDone ?: false,
                    editorType = staticCourse?.editorType ?: 1
                ),
                targetCourseId,
                "学习报告"
            )

        }
        3 -> {
            // Type 3 is a video check-in. url is set only when both videoDetail and its url exist,
            // so it stays null otherwise.
            var url: String? = null
            // Query parameters are appended to the video url. Example: courseId 5, termId 7 and
            // packageId 9 add courseId=5, termId=7, the periodId and packageId=9.
            staticLink.videoDetail?.let { videoDetail ->
                videoDetail.url?.let { videoUrl ->
                    url = CuUrlUtils.appendUrl(videoUrl).addParam("courseId", targetCourseId.toString()).addParam("termId", targetTermId.toString()).addParam("periodId", dynamicCourses?.periodId).addParam("packageId", targetPackageId.toString()).get()
                    MLog.i("CompositeExt", "TYPE_VIDEO_PUNCH_LINK url =$url")
                    BaseCourseWebViewActivity.startActivity(
                        this,
                        CourseWebBean(
                            url = url!!,
                            linkType = 3,
                            linkName = staticLink.name.orEmpty(),
                            courseName = staticCourse?.courseName.orEmpty(),
                            courseId = targetCourseId,
                            packageId = targetPackageId,
                            packageName = dynamicCourses?.packageName,
                            termId = targetTermId,
                            linkId = staticLink.id,
                            wasDone = dynamicLink1?.wasDone ?: false,
                            editorType = staticCourse?.editorType ?: 1,
                        ),
                        targetCourseId,
                        "视频打卡"
                    )
                }
            }
            // The toast shows only when no video URL could be built, so nothing was started.
            if (url == null) {
                toastError(string(R.string.no_url_tip))
            }

        }
        12 -> {
            // Type 12 passes the whole detail to the H5 screen rather than single fields.
            CourseH5Activity.start(this, detail)
        }
        else -> {
            toastError(string(R.string.not_support_link_tip))
        }
    }
}

fun jumpToNextCourse(packageId: Long?, nextCourseId: Long?) {
    // A null packageId is sent as 0L; whoever subscribes on the default EventBus does the actual
    // course switch.
    EventBus.getDefault().post(JumpCourseEvent(packageId ?: 0L, nextCourseId))
}


/**
 * 寻找当前步骤最后一个关键步骤
 *
 */
fun findLastPointStepData(list: List<NormalDetailStep>?, stepId: String?): NormalDetailStep? {
    // Walks back from the current step, including it, to the nearest step with isKeyPoint == 1.
    // Example: key points at indexes 0 and 2 and current index 3 give step 2, and current index 1
    // gives step 0.
    val nowStepIndex = findIndexByStepId(list, stepId)
    // An unknown stepId gives -1, which fails the range check, so the result is null.
    if (isStepIndexLegal(list, nowStepIndex)) {
        for (i in nowStepIndex downTo 0) {
            val step = list?.get(i)
            if (step?.isKeyPoint == 1) {
                return step
            }
        }
    }
    return null
}

fun findIndexByStepId(list: List<NormalDetailStep>?, stepId: String?): Int {
    // Returns the first index whose id equals stepId, or -1 for a null list or no match.
    val findIndex = -1;
    list?.let {
        for (i in 0 until it.size) {
            if ((list[i].id == stepId)) {
                return i
            }
        }
    }
    return findIndex;
}

fun isStepIndexLegal(list: List<NormalDetailStep>?, findStepIndex: Int?): Boolean {
    // A null list gives the empty range 0 until 0, and a null index is not in any range, so both
    // return false.
    return findStepIndex in (0 until (list?.size ?: 0))
}

/**
 * 获取神策所需要的Report信息
 *
 */
fun getReportCourseData(detail: CourseDetailLink?, linkId: Long?, stepId: String? = null): String? {
    // Any exception while building the JSON is printed and turned into a null result.
    try {
        val findStaticLink = detail.findStaticLink(linkId)
        val isHomework = detail?.isFromHomework
        // Homework always reports the fixed label instead of the link name.
        val linkName = if (isHomework == true) {
            "作品"
        } else {
            findStaticLink?.name ?: ""
        }

        // A null stepId matches no step, so the step fields below fall back to their defaults.
        val findStepData = findStaticLink?.normalDetail?.stepList?.firstOrNull {
            return@firstOrNull stepId != null && it.id == stepId
        }

        val courseInfo = detail?.courseInfo
        val lastPointStepBean = findLastPointStepData(findStaticLink?.normalDetail?.stepList, stepId)

        //神策分析定义·至·少·到·达的一个关键步骤。且此关键步骤是最后点亮的那个关键
        val isKeyStep = (stepId != null) && lastPointStepBean?.id == findStepData?.id

        // Every key is always written, with "" or 0 filling missing values, so the payload keeps a
        // fixed shape.
        val json = JSONObject().apply {
            put("courseId", detail?.staticCourse?.courseId ?: "")
            put("linkId", linkId?.toString() ?: "")
            put("stepId", stepId ?: "")
            put("stepType", findStepData?.type ?: 0)
            put("termId", courseInfo?.termId ?: 0L)
            put("termName", courseInfo?.termName ?: "")
            put("packageId", courseInfo?.packageId ?: 0L)
            put("packageName", courseInfo?.packageName ?: "")
            put("courseName", courseInfo?.courseName ?: "")
            put("linkName", linkName)
            put("stepName", findStepData?.name ?: "")
            put("isKeyStep", isKeyStep)
            put("keyStepId", lastPointStepBean?.id ?: "")
            put("keyStepName", lastPointStepBean?.name ?: "")
            // Completion is sent as 1 or 0, not as a boolean.
            put("isComplete", if (findStaticLink?.isComplete == true) 1 else 0)

        }
        return json.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        return null;
    }
}

/**
 * 完成环节弹窗
 */
fun showLinkCompletePop(context: Context?, dismissAction: (clickConfirm: Boolean) -> Unit) {
    // With no usable context, dismissAction gets false at once and nothing is shown; a shown popup
    // reports true on dismiss, so the flag tells the two cases apart.
    if (context == null || context.isDestroy()) {
        dismissAction.invoke(false)
        return
    }
    // Back press and outside touches are disabled, so only the popup view itself can close it; it
    // is destroyed on dismiss.
    CvPopup.with(context).config(
        PopupOptions()
            .isDestroyOnDismiss(true)
            .isViewMode(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .setOnDismissCallback {
                dismissAction.invoke(true)

            }
    ).asCustom(LinkCompletePopupView(context)).show()
}

/**
 * 课堂出勤数据上报
 */
fun reportAttendanceClass(packageId: Long?, termId: Long?, courseId: Long?) {
    // Null ids are sent as 0L.
    val bean = AttendanceBean(
        packageId ?: 0L, termId ?: 0L, courseId ?: 0L
    )
    val commonService = RetrofitManager.get().create(
        CommonService::class.java
    )
    // The bean is sent as a JSON body through Gson; subscribe() has no callbacks, so the response
    // is ignored.
    commonService.attendanceClass(
        RequestBody.Companion.create(
            "application/json".toMediaTypeOrNull(),
            GsonUtil.getInstance().toJson(bean)
        )
    )
        .compose(ThreadScheduler.compose()).subscribe()
}


/**
 * 环节完成后上报学习记录
 */
fun reportStudyComplete(context: Context?,isCompleteLink: Boolean?, supportNewMiaoCoin:Boolean?, courseId: Long?, termId: Long?, linkId: Long?, packageId: Long?) {
    // Nothing is sent unless the link is marked complete.
    if (isCompleteLink == true) {
        val data = StudyRecord(termId ?: 0L, courseId ?: 0L, packageId ?: 0L)
        RetrofitManager.get().create(CommonService::class.java).postStudyRecord(data).compose(ThreadScheduler.compose()).subscribe(object : CommonSubcriber<ResponseBody>() {
            override fun onSuccess(t: ResponseBody?) {
                // After a saved record, the package progress event is posted first and then the
                // cat-coin check runs with the same arguments; failures and network errors do
                // nothing.
                EventBus.getDefault().post(UpdatePackageProgress(data.package_id))
                checkObtainCatCoinV2(context,isCompleteLink,supportNewMiaoCoin,courseId,termId,linkId,packageId)
            }

            override fun onFailure(code: String?, msg: String?) {

            }

            override fun onNetError(code: String?, msg: String?) {
            }

        })
    }
}

fun checkObtainCatCoinV2(
    context: Context?,isCompleteLink: Boolean?, supportNewMiaoCoin:Boolean?, courseId: Long?, termId: Long?, linkId: Long?, packageId: Long?,callback : ((CatCoinOffer) -> Unit)? = null
){
    // Both flags must be exactly true; otherwise no reward request is made.
    if (supportNewMiaoCoin == true && isCompleteLink == true){
        CatCoinHelper.obtainCompleteCourseCatCoinV2(context,courseId,linkId,packageId,termId){
            // The reward animation event is posted with whatever the helper returns, even null,
            // while the callback gets only a non-null offer.
            EventBus.getDefault().post(ShowRewardAnimEvent(it))
            it?.let { offer -> callback?.invoke(offer) }
        }
    }
}
