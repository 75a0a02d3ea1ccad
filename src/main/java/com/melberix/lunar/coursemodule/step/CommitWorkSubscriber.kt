/*
 * Handles the server's answer to a Nemo step's work commit. Sensors and logs are written first in
 * both outcomes; only after that does the page check whether its context is gone and stop if it
 * is. On success the dialog is closed, and the course detail is refreshed for non-challenge
 * lessons, before commitSuccess gets the commit info. On failure the saving popup and the dialog
 * are closed, and commitError gets the same info, so a retry can reuse it.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.CommitWorkResult
import com.melberix.lunar.bean.UpdateCourseDetailEV
import com.melberix.lunar.bean.WorkCommitInfo
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.sensor.UploadSensor
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.isDestroy
import org.greenrobot.eventbus.EventBus

/**
 * The answer to a Nemo step's work commit: success moves the step on (CSNemoFragment.commitSuccess),
 * a failure offers a retry (commitError). Nothing touches the page once it is gone.
 */
class CommitWorkSubscriber(
    private val fragment: CSNemoFragment,
    private val info: WorkCommitInfo
) : CommonSubcriber<CommitWorkResult>() {

    override fun onSuccess(data: CommitWorkResult) {
        // Reported before the destroy check, so the sensor counts a commit even when the page has
        // gone.
        UploadSensor.submitWorkSuccess()
        if (isDestroy(fragment.context)) return
        fragment.dialog?.dismiss()
        // A null lesson info counts as not false, so no refresh is posted.
        if (fragment.mLessonInfo?.isChallenge == false) {
            EventBus.getDefault().post(UpdateCourseDetailEV(info.termId, info.courseId))
        }
        fragment.commitSuccess(data, info.termId, info.courseId, info.workPreview, info.workUrl)
    }

    override fun onFailure(code: String?, msg: String?) {
        UploadSensor.submitWorkWhenPushWorkIdFailed(msg)
        // Logs the whole commit info with the code and error, using "" for nulls.
        CMLog.createCustomLog().addIndex("workCommitInfo", GsonUtil.parseGson(info))
            .addIndex("code", code ?: "").addIndex("error", msg ?: "")
            .commitLogAndException("重新提交作业", "失败")
        if (isDestroy(fragment.context)) return
        fragment.hideSavintPop()
        fragment.dialog?.dismiss()
        fragment.commitError(info)
    }

    /**
     * Network errors take the same path as server failures, including the retry offer.
     */
    override fun onNetError(code: String?, msg: String?) {
        onFailure(code, msg)
    }
}
