/*
 * Turns each button of the lesson quit popup into work on the fragment. Leaving and submitting
 * both ask the fragment whether the work is empty before going further. Submitting and redoing
 * hide the lesson video while their flow runs, and bring it back when that flow is abandoned.
 */
package com.melberix.lunar.interact

import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.dialog.pop.CmLessonQuitePop
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.util.ToastUtil
import com.prinetia.xzz.utils.NetworkHelper

class LessonQuitCallback(private val f: InteractFragment) : CmLessonQuitePop.QuiteLessonCallBack {

    override fun leaveLesson(view: View) {
        f.bcmPlayFragment?.dotWhenQuitCourse()
        f.cacheRecord()
        // Only work state 3 runs the empty check and shows the leave popup with its result; any
        // other state goes straight to the state check. lessonInfo must be non-null here.
        if (f.lessonInfo!!.workState == 3) {
            f.checkIsEmpty {
                f.showLeavePopup(it)
            }
        } else {
            f.checkState()
        }
    }

    override fun commitWork(view: View) {
        val lessonParams = f.getLessonParams()
        lessonParams.put("submit_path", "主动提交")
        CmHelper.sendClickEventWithParam(f.requireContext(), "上课页面", "点击提交作品", lessonParams)
        // The click is reported before the network check, so an offline click is still counted but
        // stops here.
        if (!NetworkHelper.isConnect(f.context)) {
            ToastUtil.showNetErrorToast(f.context)
            return
        }
        f.bcmPlayFragment?.apply {
            if (f.isShowVideo) {
                onHideWhenCommitWork()
            }
        }
        f.checkIsEmpty {
            // A true result goes on to commit through CommitWorkContinueHandler; false shows the
            // empty notice and brings back the video hidden above.
            if (it) {
                f.continueCommit(CommitWorkContinueHandler(f))
            } else {
                f.showEmpty()
                f.bcmPlayFragment?.apply {
                    if (f.isShowVideo) {
                        onShow()
                    }
                }
            }
        }
    }

    override fun resetLesson(view: View) {
        CmHelper.sendClickEventWithParam(f.requireContext(), "上课页面", "点击重做", f.getLessonParams())
        // Back presses and outside touches cannot close this popup, so the user must choose:
        // primary resets the lesson, and secondary only brings the video back.
        CvCommonCenterPopupViewV2.showPopup(
            f.context, CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            PopupViewParams(
                content = string(2131820637),
                primaryText = string(R.string.sure_reset),
                secondaryText = string(R.string.no_distile_text),
                secondaryCallback = ResetLessonShowHandler(f),
                primaryCallback = ResetLessonConfirmHandler(f),
            )
        )
        // The video is hidden once the popup is up; the secondary button's ResetLessonShowHandler
        // shows it again.
        f.bcmPlayFragment?.onHide()
    }

    override fun onShare(view: View) {
        // Share relies on the method's default publish type, while feedback passes
        // SUBMIT_FEEDBACK.
        f.saveWorksAndShareMCode()
    }

    override fun bcmFeedback(view: View) {
        f.saveWorksAndShareMCode(InteractFragment.PublishWorkEnum.SUBMIT_FEEDBACK)
    }

    override fun bcmRefresh(view: View) {
        f.refresh()
        f.loadingPop.show()
        f.isRefreshing = true
    }

}
