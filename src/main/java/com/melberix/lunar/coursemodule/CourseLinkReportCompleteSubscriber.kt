/*
 * Handles the response to a course-completion report. On success it posts a package-progress
 * update for the record's package_id, asks the CourseLink to check the CatCoin reward using its
 * context and parser, and then runs onNext. On failure or network error it skips the event and the
 * reward check but still calls onNext, so the caller's flow continues whatever the outcome.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.bean.StudyRecord
import com.melberix.lunar.bean.UpdatePackageProgress
import com.melberix.lunar.retro2.response.CommonSubcriber
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

internal class CourseLinkReportCompleteSubscriber : CommonSubcriber<ResponseBody> {
    val studyRecord: StudyRecord
    private val link: CourseLink
    private val onNext: () -> Unit

    constructor(studyRecord: StudyRecord, link: CourseLink, onNext: () -> Unit) : super() {
        this.studyRecord = studyRecord
        this.link = link
        this.onNext = onNext
    }

    override fun onSuccess(responseBody: ResponseBody) {
        EventBus.getDefault().post(UpdatePackageProgress(studyRecord.package_id))
        link.checkObtainCatCoinV2(
            link.getContext(),
            link.mParser
        )
        // onNext runs last, so the progress event and the reward check are already triggered
        // before the caller continues.
        onNext()
    }

    override fun onFailure(code: String, msg: String) {
        onNext()
    }

    override fun onNetError(code: String, msg: String) {
        onNext()
    }
}
