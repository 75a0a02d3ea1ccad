/*
 * Answers the question page's bridge calls by reading and changing state on the owning
 * CSQustionStepFragment. The getters return course info as JSON, report data, the step's question
 * JSON, the back button's window bounds in dp and the current call status. The other calls report
 * that the page has loaded, move to the next step when the page reports completion, forward
 * answers over IM in live mode, and adjust the side padding on pads. setLevel posts its navigation
 * through the web view, so goNextStep runs on that view's thread.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Context
import android.view.MotionEvent
import android.view.View

import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.livemodule.data.IMAnswerMsg
import com.melberix.lunar.livemodule.data.IMCommandHandler
import com.melberix.lunar.util.getReportCourseData
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.webview.BackPos
import com.melberix.lunar.webview.H5QuestionJsInterface
import com.melberix.utils.util.CuScreenUtils

class JsImpl(private val owner: CSQustionStepFragment) : H5QuestionJsInterface {
    override fun getCourseInfo(): String {
        return GsonUtil.getInstance().toJson(
            owner.parser?.getCourseInfoForH5Question(owner.currentStepData?.id)
        )
    }

    override fun getCourseData(): String? {
        return getReportCourseData(
            detail = owner.parser?.courseDetailLink,
            linkId = owner.parser?.currentLinkId,
            stepId = owner.currentStepData?.id
        )

    }

    override fun getStepInfo(): String {
        // Returns an empty string when there is no step data or no question JSON.
        return owner.currentStepData?.questionDetailJson ?: ""
    }

    override fun webLoadFinish() {
        //页面加载完成
        owner.loadResourceSuccess()
    }

    override fun getBackPos(): BackPos? {
        // Position is relative to the window and converted from px to dp; null is returned when
        // the activity or ivBack is absent.
        val location = IntArray(2)
        val ivBack: View? = owner.activity?.findViewById(R.id.ivBack)
        ivBack ?: return null
        ivBack.getLocationInWindow(location)
        return BackPos(
            CuScreenUtils.px2dp(location[0]),
            CuScreenUtils.px2dp(location[1]),
            CuScreenUtils.px2dp(ivBack.width),
            CuScreenUtils.px2dp(ivBack.height)
        )
    }

    override fun setLevel(flag: String) {
        //答题完成
        owner.reportStepUnlock(owner)
        owner.dWebView?.post {
            owner.goNextStep(flag)
            //如果是直播课，点击按钮的时候 弹出提示，让用户看直播
            if (owner.parser?.isLiveMode() == true) {
                // In live mode, every later touch-down on the page shows a toast; returning false
                // leaves the touch for the page to handle.
                owner.dWebView?.setOnTouchListener { view, motionEvent ->
                    if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                        toastNormal(R.string.tip_look_live)
                    }
                    false
                }
            }
        }
    }

    override fun answerResult(answerResultStr: String) {
        // Only a parser that reports non-live mode returns early; with a null parser the answer is
        // still sent.
        if (owner.parser?.isLiveMode() == false) {
            return
        }
        val result = GsonUtil.getInstance()
            .fromJson(answerResultStr, CSQustionStepFragment.AnswerResult::class.java)

        IMCommandHandler.ClassAnswerHandler.send(
            IMAnswerMsg(
                result.answer, result.right_answer
            )
        )
    }

    override fun getContext(): Context? {
        return owner.context
    }

    override fun modifyHorizontalPadding(value: String?) {
        if(!ScreenUtils.isPad(owner.context)) {
            return
        }

        try {
            // A null value returns without logging; non-numeric text throws and is swallowed by
            // the catch below.
            val value = value?.toInt() ?: return
            // Accepts 0 to 50 percent; for example, "30" gives 0.30. An out-of-range value leaves
            // the padding unchanged but still logs the current fraction.
            if(value >= 0 && value < 51) {
                owner.mHorizontalPadding = value/100f
                owner.resetHorizontalPadding()
            }

            CMLog.createCustomLog().addIndex("value", "${owner.mHorizontalPadding}")
                .commitLogAndException("CSQustionStepFragment", "修改pad的padding值")
        } catch (e: Throwable) {

        }
    }

    override fun getCurrentCallStatus(): VCStatus? {

        // Null when the step has no courseAnchor.
        return owner.courseAnchor?.currentCallState
    }
}
