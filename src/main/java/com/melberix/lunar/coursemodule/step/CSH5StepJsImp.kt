/*
 * Answers the H5QuestionJsInterface calls that the step page makes through the bridge
 * CSH5StepFragment registers. It reads course and step data from the fragment and drives the
 * fragment's navigation. Getters return Gson JSON strings, and actions call back into the
 * fragment. The class keeps no state besides the fragment reference.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Context
import android.view.View
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.getReportCourseData
import com.melberix.lunar.util.hasNextLinkOrSamePeriodCourse
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.webview.BackPos
import com.melberix.lunar.webview.H5QuestionJsInterface
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.isPadDevice

internal class CSH5StepJsImp(private val fragment: CSH5StepFragment) :
	H5QuestionJsInterface {
	override fun getCourseInfo(): String {
		// Gson writes a null value as the string "null".
		return GsonUtil.getInstance().toJson(
			fragment.parser?.getCourseInfoForH5Question(fragment.currentStepData?.id)
		)
	}

	override fun getStepInfo(): String {
		return GsonUtil.getInstance().toJson(fragment.currentStepData?.h5Detail)
	}

	override fun setLevel(level: String) {
		// Posting to the web view runs goNextStep on the UI thread, not on the thread that made
		// the bridge call.
		fragment.dWebView?.post {
			fragment.goNextStep(level)
		}
	}

	override fun getContext(): Context? {
		return fragment.context
	}

	override fun webLoadFinish() {
		fragment.loadResourceSuccess()
	}

	override fun specialLinkNextButtonText(): String {
		// The button label depends on whether a next link or a same-period course exists.
		return if (fragment.parser?.courseDetailLink.hasNextLinkOrSamePeriodCourse())
			"继续学习"
		else
			"完成"
	}

	override fun specialLinkJump(): String? {
		//独立方式，绕过step框架跳转下一环节
		if (fragment.courseAnchor?.currentCallState?.isConnected() == true) {
			// During a connected call, a popup that cannot be dismissed is shown instead; its
			// button ends the call and then jumps. In both paths finishLink runs in
			// jumpToNextLink's callback. The return value is always the interface default.
			CvCommonCenterPopupViewV2.showPopup(
				CuActivityUtils.getTopActivity(),
				CvCommonCenterPopupViewV2.defaultPopupOptions
					.dismissOnBackPressed(false)
					.dismissOnTouchOutside(false)
					.isViewMode(true),
				PopupViewParams(
					PopupViewParams.PopupHeadIconType.TYPE_NONE,
					content = "正在通话中，结束通话后将自动跳转下一环节",
					secondaryText = "结束通话",
					secondaryCallback = {
						//跳转至下一环节
						fragment.courseAnchor?.stopCall()
						fragment.activity.jumpToNextLink(fragment.parser?.courseDetailLink) {
							fragment.finishLink()
						}
					}
				)
			)
		} else {
			fragment.activity.jumpToNextLink(fragment.parser?.courseDetailLink) {
				fragment.finishLink()
			}
		}
		return super.specialLinkJump()
	}

	override fun getCourseData(): String? {
		// Report data for the current link and step of this course.
		return getReportCourseData(fragment.parser?.courseDetailLink,fragment.parser?.currentLinkId,fragment.currentStepData?.id)

	}

	override fun getBackPos(): BackPos? {
		val srcLocation = IntArray(2)
		// Returns null when the activity or the back button is missing.
		val ivBack = fragment.activity?.findViewById<View>(R.id.iv_back) ?: return null
		ivBack.getLocationInWindow(srcLocation)
		//返回按钮尚未测量时使用默认尺寸
		val ivBackWidth = if (ivBack.width > 0) CuScreenUtils.px2dp(ivBack.width)
        else if (isPadDevice(fragment.context)) CuScreenUtils.px2dp(dimen(R.dimen.pad_dp_56))
        else CuScreenUtils.px2dp(dimen(R.dimen.dp_56))
		val ivBackHeight = if(ivBack.height > 0) CuScreenUtils.px2dp(ivBack.height)
        else if (isPadDevice(fragment.context)) CuScreenUtils.px2dp(dimen(R.dimen.pad_dp_56))
        else CuScreenUtils.px2dp(dimen(R.dimen.dp_56))
		// Position is the button's window coordinates, and the whole value is converted from px to
		// dp.
		return BackPos(
			CuScreenUtils.px2dp(srcLocation[0]),
			CuScreenUtils.px2dp(srcLocation[1]),
			ivBackWidth,
			ivBackHeight
		)
	}

	override fun answerResult(result: String) {
		
	}

	override fun modifyHorizontalPadding(value: String?) {
		// On phones this returns at once and the padding stays unchanged.
		if (!ScreenUtils.isPad(fragment.context)) return //仅pad生效
		// Text that is not an integer fails toInt; runCatching swallows the error and leaves the
		// padding unchanged. For example, "37" sets 0.37, while "60" is ignored.
		runCatching {
			value?.let { text ->
				val it = text.toInt()
				//只接受0到50之间的整数
				if (it >= 0 && it < 51) {
					fragment.mHorizontalPadding = it / 100f
					fragment.resetHorizontalPadding()
				}
				// Logged for any integer, including rejected ones, with the ratio then in effect.
				CMLog.createCustomLog().addIndex("value", fragment.mHorizontalPadding.toString())
					.commitLogAndException(
						"CSH5StepFragment",
						"修改pad的padding值"
					)
			}
		}
	}

	override fun getCurrentCallStatus(): VCStatus? {
		// Null when no course anchor is attached.
		return fragment.courseAnchor?.currentCallState
	}
}
