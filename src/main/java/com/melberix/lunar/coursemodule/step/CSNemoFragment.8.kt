package com.melberix.lunar.coursemodule.step

import android.os.Bundle
import android.os.SystemClock
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativecenter.bean.GuideHighlightInfo
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.melberix.lunar.bean.CourseWorkState
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.R
import com.melberix.lunar.coursemodule.utils.reportdata.ReportDataHelper
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sensor.UploadSensor
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError

/**
 * Course step fragment that guides the learner through the block editor and routes saving or
 * submitting of the work.
 */
class CSNemoFragment : NewBcmFragment(), ICourseStep {

    var mCreateData: CreateData? = null
    var mLessonInfo: EnterClassBean? = null

    var shouldGoNextStep = true
    var isUIShowed = false
    var isIDetached = false
    var isLiveContinueComplete = false

    val audioRunnableMap = HashMap<String, Runnable>()

    companion object {
        fun newInstance(worksEvent: WorksEvent, lessonInfo: EnterClassBean): CSNemoFragment {
            return CSNemoFragment().apply {
                // The arguments are stored under these keys, so any reader of the bundle must use
                // the same strings.
                arguments = Bundle().apply {
                    putSerializable("worksEvent", worksEvent)
                    putParcelable("enterClassBean", lessonInfo)
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Checked by the delayed guide start in showUI.
        isIDetached = true
    }

    /* 显示界面，只执行一次 */
    fun showUI() {
        // Repeat calls return here, so the switch, audio map and guide run at most once per
        // instance.
        if (isUIShowed) {
            return
        }
        isUIShowed = true
        // A value of 1 switches the editor to blocks before the guide appears.
        if (currentStepData?.nemoDetail?.switchScriptArea == 1) {
            changeToBlock()
        }
        // The guide starts 100 ms later. If the fragment detaches in that window, the posted block
        // does nothing.
        bcmCtrlView?.postDelayed({
            if (!isIDetached) {
                initGuideAudioMap()
                showGuideBeginStage()
            }
        }, 100L)
    }

    fun initGuideAudioMap() {
        // Keys are guide highlight ids. "stage" matches the id built in showGuideBeginStage, and
        // calling this again replaces the existing runnables.
        audioRunnableMap.run {
            put("stage", Runnable { mAudioPlayer.startPlay(R.raw.guide1) })
            put("role", Runnable { mAudioPlayer.startPlay(R.raw.guide2) })
            put("change_block", Runnable { mAudioPlayer.startPlay(R.raw.guide3) })
            put("toolbox_base", Runnable { mAudioPlayer.startPlay(R.raw.guide4) })
            put("toolbox", Runnable { mAudioPlayer.startPlay(R.raw.guide8) })
            put("workspace", Runnable { mAudioPlayer.startPlay(R.raw.guide5) })
            put("run", Runnable { mAudioPlayer.startPlay(R.raw.guide6) })
            put("after_run", Runnable { mAudioPlayer.startPlay(R.raw.guide7) })
        }
    }

    fun showGuideBeginStage() {
        val guideInfos = arrayOf(
            GuideHighlightInfo.GuideHighlightTypeBuilder().createNative("stage")
                .setRegionType(0).setNeedClick(false)
                .build()
        )
        showGuideView(guideInfos)
    }

    /**
     * 查询课程作业状态，请求失败时沿用本地记录的状态
     */
    fun checkWorkState(continueCallback: (Int) -> Unit) {
        // With no lesson info the callback is never invoked, so neither popup appears.
        val lessonInfo = mLessonInfo ?: return
        mCommonService.getCourseWorkState(lessonInfo.courseId, lessonInfo.linkId)
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<CourseWorkState>() {
                override fun onSuccess(t: CourseWorkState?) {
                    // The fetched state is stored on the lesson before the callback runs, so later
                    // fallbacks reuse it.
                    val reviewState = queryWorkStatus(t?.reviewState)
                    mLessonInfo?.run {
                        workState = reviewState
                    }
                    continueCallback.invoke(reviewState)
                }

                // Failures fall back to the work state already held locally. Only success
                // overwrites it.
                override fun onFailure(code: String?, message: String?) {
                    continueCallback.invoke(lessonInfo.workState)
                }

                override fun onNetError(code: String?, message: String?) {
                    continueCallback.invoke(lessonInfo.workState)
                }
            })

    }

    fun submitHomework() {
        checkIsEmpty {
            // A true result lets submission go ahead. False shows the blank-work toast instead.
            if (it) {
                // A state above 0 shows the cover popup; 0 or below shows the submit popup.
                checkWorkState { workState ->
                    if (workState > 0) showCoverPopup() else showSubmitPopup()
                }
            } else {
                toastError(R.string.lunar_hand_in_work_on_blank_no_save)
            }
        }
    }

    fun completeCodingStep() {
        // Only exceptions thrown while this block runs are logged. Anything thrown later inside
        // the callbacks is not caught here.
        kotlin.runCatching {
            checkIsEmpty {
                if (it) {
                    // Reset so that a successful save advances to the next step.
                    shouldGoNextStep = true
                    if (currentStepData?.nemoDetail?.isGuideWork == 1) {
                        parser?.run {
                            // This flag stays true once set, so the popups keep taking the live
                            // route afterwards.
                            if (isLiveMode) {
                                isLiveContinueComplete = true
                            }
                        }
                        checkWorkState { workState ->
                            if (workState > 0) showCoverPopup() else showSubmitPopup()
                        }
                    } else {
                        if (parser?.isLiveMode == true) {
                            submitLiveWork(false, true)
                        } else {
                            localSaveWorkAndGoNextStep()
                        }
                    }
                } else {
                    toastError(R.string.lunar_hand_in_work_on_blank_no_save)
                }
            }
        }.onFailure {
            MLog.d("LunarBcmFragment", "activeSubmit error")
        }
    }

    fun showSubmitPopup() {
        val context = context ?: return
        val isVST = isSupportEngineerCourse
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).isDestroyOnDismiss(true),
            PopupViewParams(
                content = string(
                    if (isVST) {
                        R.string.lunar_hand_in_work_confirm_content_vst
                    } else {
                        R.string.lunar_hand_in_work_confirm_content
                    }
                ),
                confirmText = string(R.string.lunar_confirm_cancel),
                confirmAction = {
                    val interval = (SystemClock.elapsedRealtime() - startTime) / 1000
                    CmHelper.sendNemoSubmitBtnEvent(
                        context = context,
                        type = "2",
                        bcmUrl = currentStepData?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                        materialId = currentStepData?.nemoDetail?.bcmContent?.materialId?.toString()
                            ?: "",
                        reportParams = reportParams, duration = interval
                    )
                    if (isLiveContinueComplete) {
                        submitLiveWork(false, true)
                    } else {
                        localSaveWorkAndGoNextStep()
                    }
                },
                cancelText = string(R.string.lunar_i_know),
                cancelAction = {
                    val interval = (SystemClock.elapsedRealtime() - startTime) / 1000
                    CmHelper.sendNemoSubmitBtnEvent(
                        context = context,
                        type = "3",
                        bcmUrl = currentStepData?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                        materialId = currentStepData?.nemoDetail?.bcmContent?.materialId?.toString()
                            ?: "",
                        reportParams = reportParams, duration = interval
                    )
                    if (isLiveContinueComplete) {
                        submitLiveWork(true, true)
                    } else {
                        saveAndCommitWork()
                    }
                }
            )
        )
    }


    /**
     * 显示提交确认框，埋点类型与 showSubmitPopup 相反
     */
    fun showCoverPopup() {
        val context = context ?: return
        val isVST = isSupportEngineerCourse
        CvCommonCenterPopupViewV2.showPopup(
            context = context,
            options = CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).isDestroyOnDismiss(true),
            popupViewParams = PopupViewParams(
                content = string(
                    if (isVST) {
                        R.string.lunar_hand_in_work_cover_content_vst
                    } else {
                        R.string.lunar_hand_in_work_cover_content
                    }
                ), confirmText = string(R.string.lunar_confirm_cancel), confirmAction = {
                    val interval = (SystemClock.elapsedRealtime() - startTime) / 1000
                    CmHelper.sendNemoSubmitBtnEvent(
                        context = context,
                        type = "3",
                        bcmUrl = currentStepData?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                        materialId = currentStepData?.nemoDetail?.bcmContent?.materialId?.toString()
                            ?: "",
                        reportParams = reportParams, duration = interval
                    )
                    if (isLiveContinueComplete) {
                        submitLiveWork(false, true)
                    } else {
                        localSaveWorkAndGoNextStep()
                    }
                }, cancelText = string(R.string.lunar_i_know), cancelAction = {
                    val interval = (SystemClock.elapsedRealtime() - startTime) / 1000
                    CmHelper.sendNemoSubmitBtnEvent(
                        context = context,
                        type = "2",
                        bcmUrl = currentStepData?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                        materialId = currentStepData?.nemoDetail?.bcmContent?.materialId?.toString()
                            ?: "",
                        reportParams = reportParams, duration = interval
                    )
                    // 实时模式下完成的引导作业
                    if (isLiveContinueComplete) {
                        submitLiveWork(true, true)
                    } else {
                        saveAndCommitWork()
                    }
                }
            )
        )
    }

    /**
     * 本地保存作品并进入下一步
     */
    fun localSaveWorkAndGoNextStep(callback: ((Boolean) -> Unit)? = null) {
        MLog.d("LunarBcmFragment", "localSaveWorkAndGoNextStep")
        saveWork(true, object : SaveBcmCallBack {
            override fun onSuccess(uuid: String) {
                hideSavintPop()
                // Report data is sent only when a step key exists.
                stepKey?.run {
                    // If the lookup yields null, blocks and roles are reported as 0.
                    mCreateData = BcmHelperV2.getBcmByUuid(context, uuid)
                    ReportDataHelper.submitData(this, mCreateData?.blocks ?: 0, mCreateData?.roles ?: 0)
                }
                // A false flag skips advancing exactly once and is restored to true for the next
                // save.
                if (shouldGoNextStep) {
                    reportStepUnlock(this@CSNemoFragment)
                    next()
                } else {
                    shouldGoNextStep = true
                }
                callback?.invoke(true)
            }

            // mCreateData is left unchanged and the caller gets false. Neither reportStepUnlock
            // nor next() runs.
            override fun onFail(sReason: String) {
                MLog.d("LunarBcmFragment", "saveAndCommitWork onFail: $sReason")
                hideSavintPop()
                callback?.invoke(false)
                UploadSensor.submitWorkWhenSaveFailed(sReason)
            }
        })
    }

}
