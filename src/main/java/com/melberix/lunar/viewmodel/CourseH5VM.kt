/*
 * Holds the course link shown on a web page screen and exposes a load status that the screen
 * observes. It also picks the label for the next button and reports the link as complete. Callers
 * set courseDetailLink before they use the other methods. reportLinkComplete sends a background
 * upload and an analytics event, and keeps the upload's subscription in disposables so that
 * onCleared can cancel it.
 */
package com.melberix.lunar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melberix.lunar.bean.CourseRecordReqV2
import com.melberix.lunar.bean.CourseRecordV2
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.util.hasNextLinkOrSamePeriodCourse
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 功能描述：h5页面VM
 */
class CourseH5VM : ViewModel() {

    var courseDetailLink: CourseDetailLink? = null
    /**
     * Guard so the upload and event run at most once per view model; nothing resets it.
     */
    private var isReportComplete = false
    val disposables: MutableList<Disposable> by lazy {
        mutableListOf()
    }

    val loadingStatus = MutableLiveData<LoadStatus>()

    /**
     * postValue can be called from any thread, but quick repeated posts may merge into the last
     * value.
     */
    fun setLoadStatus(loadStatus: LoadStatus) {
        loadingStatus.postValue(loadStatus)
    }

    /**
     * The helper gets the link as it is, null included, and decides between continuing and
     * finishing.
     */
    fun getSpecialLinkNextButtonText(): String {
        return if (courseDetailLink.hasNextLinkOrSamePeriodCourse()) {
            "继续学习"
        } else "完成"
    }

    fun reportLinkComplete() {
        // The flag is set before the request, so later calls are skipped even if this upload
        // fails.
        if (!isReportComplete) {
            isReportComplete = true
            // Every field is read null-safely, so a missing link sends nulls with a single record
            // for the current link.
            val courseInfo = CourseRecordReqV2(
                course_id = courseDetailLink?.staticCourse?.courseId,
                list = listOf(
                    CourseRecordV2(
                        linkId = courseDetailLink?.staticLink?.id,
                        compositionId = "",
                        null
                    )
                ),
                complete_link_id = courseDetailLink?.staticLink?.id,
                term_id = courseDetailLink?.courseInfo?.termId,
            )
            // Success and errors are both ignored; only the subscription is kept.
            RetrofitManager.get().create(CommonService::class.java).uploadNormalLinkV2(courseInfo)
                .subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread()).subscribe({
                }, {
                }).let {
                    disposables.add(it)
                }

            // Each id becomes a string, or "" when any part of its chain is null.
            SensorsCustomReport.courseLinkComplete(
                term_id = courseDetailLink?.courseInfo?.termId?.toString() ?: "",
                package_id = courseDetailLink?.courseInfo?.packageId?.toString() ?: "",
                package_name = courseDetailLink?.courseInfo?.packageName ?: "",
                course_id = courseDetailLink?.staticCourse?.courseId?.toString() ?: "",
                course_name = courseDetailLink?.staticCourse?.courseName ?: "",
                link_id = courseDetailLink?.staticLink?.id?.toString() ?: "",
                link_name = courseDetailLink?.staticLink?.name ?: "",
                0L,
                is_complete = courseDetailLink?.staticLink?.isComplete?.toString() ?: ""
            )
        }
    }

    /**
     * Disposing stops pending upload callbacks after the screen is gone; this first access also
     * creates the lazy list if it was never used.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.forEach {
            it.dispose()
        }
    }

}
