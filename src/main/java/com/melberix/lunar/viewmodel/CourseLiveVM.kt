/*
 * Holds one cached CourseDetailLink and uses it to ask the backend to enter a live room and to
 * report that the course link is complete. Call cacheCourseDetailLink first, because liveEnter and
 * the report methods only read the cached value; if it is unset, ids fall back to 0L, "" or null.
 * liveEnter posts SHOW to loadingStatus and sends the request. It then posts the response to
 * enterLive, or posts ERROR. Every subscription goes into disposables, and onCleared disposes them
 * all.
 */
package com.melberix.lunar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.CourseRecordReqV2
import com.melberix.lunar.bean.CourseRecordV2
import com.melberix.lunar.bean.LiveEnterRequest
import com.melberix.lunar.bean.LiveEnterResponse
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.reportAttendanceClass
import com.melberix.lunar.util.reportStudyComplete
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CourseLiveVM : ViewModel() {

    var detailLink: CourseDetailLink? = null
        private set

    val disposables by lazy { mutableListOf<Disposable>() }
    val commonService by lazy { RetrofitManager.get().create(CommonService::class.java) }

    val loadingStatus = MutableLiveData<LoadStatus>()

    val enterLive = MutableLiveData<LiveEnterResponse>()

    fun cacheCourseDetailLink(detailLink: CourseDetailLink?) {
        this.detailLink = detailLink
    }

    fun setLoadStatus(loadStatus: LoadStatus) {
        // postValue works from any thread, but values posted in quick succession can merge, so an
        // observer may see only the last one.
        loadingStatus.postValue(loadStatus)
    }

    fun liveEnter() {
        setLoadStatus(LoadStatus.SHOW)
        // Missing ids do not stop the request: they are sent as 0L, and the room id as an empty
        // string.
        val termId = detailLink?.courseInfo?.termId ?: 0L
        val courseId = detailLink?.staticCourse?.courseId ?: 0L
        val staticId = detailLink?.staticLink?.id ?: 0L
        val dynamicId = detailLink?.dynamicLink?.newLiveDetail?.roomUuid ?: ""
        val disposable = commonService.liveEnter(LiveEnterRequest(termId, courseId, staticId, dynamicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A response with a null body counts as a failure and posts ERROR instead of a
                // value to enterLive.
                it.body()?.let { data ->
                    enterLive.postValue(data)
                    CMLog.createCustomLog()
                        .addIndex("LiveEnter", GsonUtil.parseGson(data))
                        .commitLogAndException(
                            "CourseLiveActivity#loadLiveWeb",
                            "加载直播数据"
                        )
                } ?: kotlin.run { setLoadStatus(LoadStatus.ERROR) }
            }, {
                setLoadStatus(LoadStatus.ERROR)
                CMLog.createCustomLog()
                    .addIndex("error", it.message)
                    .commitLogAndException("CourseLiveVM#liveEnter", "进入直播间失败")
            })

        // The subscription is kept so that onCleared can dispose it if the ViewModel goes away
        // mid-request.
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.forEach { it.dispose() }
    }

    /**
     * This flag limits the upload and the analytics event to once per ViewModel instance. It is
     * set before the upload runs, so a failed upload is never retried.
     */
    private var isReportComplete = false
    fun reportLinkComplete() {
        if (!isReportComplete) {
            isReportComplete = true
            // The record list has a single entry, for the static link, with an empty string and
            // null for its other two fields.
            val completeReportData = CourseRecordReqV2(
                course_id = detailLink?.staticCourse?.courseId,
                complete_link_id = detailLink?.staticLink?.id,
                list = listOf(
                    CourseRecordV2(
                        detailLink?.staticLink?.id,
                        "",
                        null
                    )
                ),
                term_id = detailLink?.courseInfo?.termId,
            )
            // Both the result and any error of this upload are ignored.
            val disposable = commonService.uploadNormalLinkV2(completeReportData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                })
            disposables.add(disposable)
            // Missing values become empty strings, and duration is always 0.
            SensorsCustomReport.courseLinkComplete(
                term_id = detailLink?.courseInfo?.termId?.toString() ?: "",
                package_id = detailLink?.courseInfo?.packageId?.toString() ?: "",
                package_name = detailLink?.courseInfo?.packageName ?: "",
                course_id = detailLink?.staticCourse?.courseId?.toString() ?: "",
                course_name = detailLink?.staticCourse?.courseName ?: "",
                link_id = detailLink?.staticLink?.id?.toString() ?: "",
                link_name = detailLink?.staticLink?.name ?: "",
                duration = 0,
                is_complete = detailLink?.staticLink?.isComplete?.toString() ?: "",
            )
        }
    }
    
    /**
     * The completion report is guarded by isReportComplete, but the attendance and study reports
     * are not. For linkType 14, each call sends them again.
     */
    fun reportLiveLink() {
        reportLinkComplete()
        detailLink?.apply {
            if (linkType == 14) {
                courseInfo?.apply {
                    reportAttendanceClass(packageId, termId, courseId)
                }
                reportStudyComplete(MainApplication.context, staticLink?.isComplete, dynamicCourses?.supportNewMiaoCoin, courseInfo?.courseId, courseInfo?.termId, staticLink?.id, courseInfo?.packageId)
            }
        }
    }
}
