/*
 * Receives the result of a token request and routes it by the PublishWorkEnum type given at
 * construction. A successful response stores the token in the fragment's curMcToken, then opens
 * either the share popup or the feedback dialog. On error or network failure the feedback type
 * still opens the dialog, while other types only log, plus a toast on a server error.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.bean.GetMiaoCodeResponse
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.feedback.FeedBackContenBean
import com.melberix.lunar.coursemodule.feedback.FeedbackHelper
import com.melberix.lunar.http.LocalNetCallBackV2
import com.melberix.lunar.util.toastError

/**
 * 获取喵口令的回调
 */
class CSNemoFragmentMcTokenCallback(fragment: CSNemoFragment?, type: CSNemoFragment.PublishWorkEnum?) : LocalNetCallBackV2<GetMiaoCodeResponse>() {
    /**
     * Publish action that requested the token; it decides which UI follows every outcome.
     */
    private val type: CSNemoFragment.PublishWorkEnum?
    private val fragment: CSNemoFragment?

    override fun onSuc(data: GetMiaoCodeResponse?) {
        MLog.d("LunarBcmFragment", "获取喵口令成功, response = $data")
        // A null response body changes nothing and shows nothing.
        if (data != null) {
            // A missing token is stored as an empty string, and the feedback branch below reads
            // this new value.
            fragment!!.curMcToken =  data.token ?: ""
            when (type) {
                CSNemoFragment.PublishWorkEnum.SHARE_MIAOCODE_CARD_TYPE, CSNemoFragment.PublishWorkEnum.SUBMIT_WORK_TYPE -> {
                    fragment!!.sharePopup?.show()
                    fragment!!.sharePopup?.dialog?.hideNavigationBar()
                }
                CSNemoFragment.PublishWorkEnum.SUBMIT_FEEDBACK -> FeedbackHelper.showFeedbackDialog(fragment!!.context, FeedBackContenBean(fragment!!.mLessonInfo?.courseName,
                        fragment!!.mLessonInfo?.courseId?.toString(), fragment!!.mLessonInfo?.linkName, fragment!!.mLessonInfo?.linkId?.toString()
                        ,fragment!!.currentStepData?.name,fragment!!.mLessonInfo?.stepId,fragment!!.curMcToken))
                else -> {}
            }
        }
    }

    override fun onErr(errorCode: String?, errorMessage: String?) {
        if (type == CSNemoFragment.PublishWorkEnum.SUBMIT_FEEDBACK) {
            // Feedback is never blocked by the failed request; the dialog gets whatever value
            // curMcToken already holds, such as one left by an earlier success.
            FeedbackHelper.showFeedbackDialog(fragment!!.context, FeedBackContenBean(fragment!!.mLessonInfo?.courseName,
                     fragment!!.mLessonInfo?.courseId?.toString(), fragment!!.mLessonInfo?.linkName, fragment!!.mLessonInfo?.linkId?.toString()
                    ,fragment!!.currentStepData?.name,fragment!!.mLessonInfo?.stepId,fragment!!.curMcToken))
            return
        }
        MLog.d("LunarBcmFragment", "获取喵口令失败 $type")
        toastError(R.string.toastCourseFail)
    }

    override fun onNetError() {
        // Same fallback as onErr, but other types get no toast here.
        if (type == CSNemoFragment.PublishWorkEnum.SUBMIT_FEEDBACK) {
            FeedbackHelper.showFeedbackDialog(fragment!!.context, FeedBackContenBean(fragment!!.mLessonInfo?.courseName,
                     fragment!!.mLessonInfo?.courseId?.toString(), fragment!!.mLessonInfo?.linkName, fragment!!.mLessonInfo?.linkId?.toString()
                    ,fragment!!.currentStepData?.name,fragment!!.mLessonInfo?.stepId,fragment!!.curMcToken))
            return
        }
        MLog.d("LunarBcmFragment", "获取喵口令网络异常")
    }

    init {
        this.fragment = fragment
        this.type = type
    }
}
