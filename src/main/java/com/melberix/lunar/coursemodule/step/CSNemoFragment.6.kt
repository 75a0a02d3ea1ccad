package com.melberix.lunar.coursemodule.step

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.binioter.guideview.Guide
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.melberix.lunar.assist.CreateAssistManager
import com.melberix.lunar.assist.utils.AssisGuideTimeTouchListener
import com.melberix.lunar.bean.CourseParams
import com.melberix.lunar.bean.CourseRecord
import com.melberix.lunar.bean.CourseRecordReq
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.event.GoBcmEV
import com.melberix.lunar.event.UploadPorgressEvent
import com.melberix.lunar.festival.FestivalPopManager
import com.melberix.lunar.interact.keyByLink
import com.melberix.lunar.interact.keyForLinkId
import com.melberix.lunar.listener.BcmDownloadCallBack
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.data.LiveEditState
import com.melberix.lunar.sensor.UploadSensor
import com.melberix.lunar.util.AppConstants
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.NemoBlankTimeTouchListener
import com.melberix.lunar.view.ReactUploadDialog
import com.prinetia.xzz.utils.SPUtil
import com.prinetia.xzz.utils.ThreadPoolUtil
import com.lanreza.commonui.xpopup.core.FullScreenDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CSNemoFragment : NewBcmFragment(), ICourseStep {

    var mCreateData: CreateData? = null
    var mLessonInfo: EnterClassBean? = null
    var retryCount = 1

    var assistGuideHelper: AssisGuideTimeTouchListener? = null
    var blankTimeHelper: NemoBlankTimeTouchListener? = null
    var createAssistManager: CreateAssistManager? = null
    var dialog: ReactUploadDialog? = null
    var isDestroy = false
    var isIDetached = false
    var isLoadBcmSuccess = false
    var showingNormalGuide = false
    val guides: MutableList<Guide> = ArrayList()
    var work_source: String? = null

    companion object {
        fun newInstance(worksEvent: WorksEvent, lessonInfo: EnterClassBean): CSNemoFragment {
            return CSNemoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("worksEvent", worksEvent)
                    putParcelable("enterClassBean", lessonInfo)
                }
            }
        }

    }

    val lottieAnimationView: LottieAnimationView by lazy { LottieAnimationView(requireContext()) }

    /**
     * 页面展示后：加载成功时处理引导与空闲监听，加载失败时弹出错误弹窗
     */
    private fun afterShowUI() {
        if (isIDetached) return
        if (isLoadBcmSuccess) {
            closeGuideView()
            // Pending guides are dismissed only when more than one is queued.
            if (guides.size > 1) {
                guides.forEach { it.dismiss() }
            }
            // Guide 0 shows the first-time guide only once per install of the flag. Later visits
            // check guides only if the tips view is visible.
            if (getCurrentStepData()?.nemoDetail?.guide == 0) {
                if (SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("bcmFirstGuide", true)) {
                    showGuide()
                    SPUtil.getInstance(SPUtil.NAME_COURSE).put("bcmFirstGuide", false)
                    showingNormalGuide = true
                } else if (bcmCtrlView?.tipsViewVisible == true) {
                    checkGuides()
                }
            } else {
                initGuideAudioMap()
                if (getCurrentStepData()?.nemoDetail?.guide == 1) {
                    changeStatus(0)
                    showGuideBeginStage()
                }
                if (getCurrentStepData()?.nemoDetail?.guide == 2) {
                    changeStatus(1)
                    showGuideBeginBlockBase()
                }
            }
            // ViewModelProvider scoped to this fragment returns the same helper on repeated calls.
            blankTimeHelper = ViewModelProvider(this)[NemoBlankTimeTouchListener::class.java].apply {
                listen { }
            }
            blankTimeHelper?.launch()
            assistGuideHelper = ViewModelProvider(this)[AssisGuideTimeTouchListener::class.java].apply {
                listen { }
            }
            assistGuideHelper?.launch()
        } else {
            // A failure while showing the error popup is only logged.
            runCatching {
                loadErrorBcmPopup.show()
                loadErrorBcmPopup.dialog?.hideNavigationBar()
            }.onFailure {
                MLog.d("LunarBcmFragment", "onLoadBcmError loadErrorBcmPopup error")
            }
        }
        createAssistManager?.updateLeftSideBarWidth()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(event: GoBcmEV) {
        changeStatus(0)
    }

    /**
     * With no thread mode set, this runs on the thread that posted the event.
     */
    @Subscribe
    fun onEventArrive(event: UploadPorgressEvent?) {
        if (event == null) return
        // Max is the total number of files to upload, and progress is the number that succeeded.
        dialog?.setMax(event.uploadCount)
        dialog?.setProgress(event.uploadSuccessCount)
    }


    fun getLessonInfoSuccess(downloading: Boolean) {
        val lesson = mLessonInfo ?: return
        getWorksEvent()?.lessonId = lesson.courseId
        getWorksEvent()?.isLesson = true
        if (lesson.coverPath.isNullOrEmpty().not()
            && lesson.coverPath?.isEmpty() == false
        ) {
            // Turns the cover path into the work file path, e.g. "/x/work.cover" becomes
            // "/x/work.bcm". A path without ".cover" just gets ".bcm" appended.
            getWorksEvent()?.srcPath = lesson.coverPath?.split(".cover")?.get(0) + ".bcm"
        }
        // While a download is running, afterInitMBcm is left to the download success callback.
        if (downloading) return
        afterInitMBcm()
    }

    /**
     * 缓存lessonId和学习记录步骤
     */
    fun cacheRecord() {
        val lesson = mLessonInfo ?: return
        if (lesson.wasDone) return
        // Challenge lessons need the course popup only when workState is not 3. Other lessons also
        // need it once the course is complete.
        val needShowCourseDialog = if (lesson.isChallenge) {
            lesson.workState != 3
        } else {
            lesson.completeCourse || lesson.workState != 3
        }

        if (needShowCourseDialog) {
            //标记需要课程弹窗
            context?.let { FestivalPopManager.getInstance().signNeedCoursePop(it, lesson.courseId) }
        }

        val packageId = lesson.packageId
        val termId = lesson.termId
        val lessonId = lesson.courseId
        val courseParams = CourseParams(packageId, termId, lessonId)

        //linkid跟stepId做为对应关系缓存
        val records = arrayListOf<CourseRecord>()
        records.add(
            CourseRecord(
                lesson.linkId.toInt(),
                if (needShowCourseDialog) "" else lesson.stepId ?: "", lesson.stepType
            )
        )
        val courseRecord = CourseRecordReq(lesson.courseId, records)
        val uid = MelbeRixHelper.getCachedUserInfo()?.id
        // Both entries go to a per-user preference file. A null uid gives the name
        // "course_link_record_null". The first entry maps the link key to the record, and the
        // second maps the course params to linkId.
        SPUtil.getInstance("course_link_record_$uid").put(
            keyByLink(lesson.linkId.toString(), courseParams),
            GsonUtil.getInstance().toJson(courseRecord),
            true
        )
        //根据课程参数缓存linkId
        SPUtil.getInstance("course_link_record_$uid").put(
            keyForLinkId(courseParams),
            lesson.linkId, true
        )
    }

    fun downloadWork(needRetry: Boolean, isInit: Boolean, block: (() -> Unit)? = null) {
        val lesson = mLessonInfo ?: return
        val createData = CreateData()
        createData.worksName = getWorksEvent()?.name
        createData.bcm_url = lesson.bcmUrl
        work_source = "课堂作品"
        createData.template_type = 2
        createData.template_id = lesson.courseId
        createData.term_id = lesson.termId
        // work_id stays unset unless the lesson has a positive workId.
        if (lesson.workId > 0) {
            createData.work_id = lesson.workId.toString()
        }
        createData.reviewState = lesson.workState
        createData.linkId = lesson.linkId
        createData.stepId = lesson.stepId
        createData.courseType = lesson.courseType
        createData.packageId = lesson.packageId
        createData.bcmVersion = lesson.bcmVersion
        //外链
        createData.materialsUrl = getWorksEvent()?.materialsUrl
        //如果是重载
        if (isInit) {
            createData.coverPath = getWorkPath() + ".cover"
            createData.bcm_url = lesson.bcmUrl
            createData.workDetailUrl = lesson.workBcmUrl
        } else {
            createData.bcm_url = if (lesson.workBcmUrl.isNullOrEmpty()) lesson.bcmUrl
            else lesson.workBcmUrl
        }
        BcmHelperV2.download(needRetry, false, createData, null, object : BcmDownloadCallBack {
            override fun onSuccess(data: CreateData?) {
                // The download flag is cleared on both success and error.
                AppConstants.HAS_BCM_DOWNLOAD = false
                activity?.run {
                    // Results are dropped once the activity is finishing or destroyed, and applied
                    // on the UI thread.
                    if (!isFinishing && !isDestroyed) {
                        requireActivity().runOnUiThread {
                            if (isInit) {
                                reloadBcm(false)
                            } else {
                                getWorksEvent()?.srcPath =
                                    data?.coverPath?.replace(".cover", ".bcm")
                                afterInitMBcm()
                            }
                            block?.invoke()
                        }
                    }
                }
            }

            override fun onError(error_msg: String?) {
                AppConstants.HAS_BCM_DOWNLOAD = false
                activity?.run {
                    if (!isFinishing && !isDestroyed) {
                        // retryCount starts at 1, so a failed download is retried at most three
                        // more times (counts 2, 3, 4). After that, the count goes back to 1 and
                        // the error popup is shown.
                        if (retryCount < 4) {
                            retryCount += 1
                            downloadWork(false, isInit)
                        } else {
                            retryCount = 1
                            loadErrorBcmPopup.show()
                            val dialog: FullScreenDialog? = loadErrorBcmPopup.dialog
                            dialog?.hideNavigationBar()
                        }
                    }
                }
            }
        })
    }

    fun saveAndCommitWork() {
        saveWork(true, object : SaveBcmCallBack {
            override fun onSuccess(localBcmUuid: String) {
                publishWork(localBcmUuid)
            }

            override fun onFail(errorMsg: String) {
                // On save failure the work is not published; only the saving popup is hidden and
                // the failure reported.
                hideSavintPop()
                UploadSensor.submitWorkWhenSaveFailed(errorMsg)
            }
        })
    }

    /**
     * 提交试做和项目；
     * @param uploadWork 是否上传作品 ；
     * @param showCompleteAnim 是否展示完成动画 ；
     * */
    fun submitLiveWork(uploadWork: Boolean, showCompleteAnim: Boolean) {
        // 解锁步骤
        reportStepUnlock(this)
        LiveManager.imService?.callbackSet?.foreachI {
            it.onRequireWork(getCurrentStepData()?.id, uploadWork, showCompleteAnim)
        }
        LiveManager.userService?.requestApiUpdateMineEditStatus(LiveEditState.CODE_FINISH)
    }

    fun publishWork(localBcmUuid: String, showLoadingDialog: Boolean = true) {
        val createData = BcmHelperV2.getBcmByUuid(context, localBcmUuid)
        // Every publish through this path resets the work URL.
        createData.resetWorkUrl = true
        mCreateData = createData
        hideSavintPop()
        if (showLoadingDialog) {
            // Leaves publishWork before the upload when the fragment is not attached, so nothing
            // is uploaded in that case. This check only applies when the loading dialog is wanted.
            if (!isAdded || isDetached || isDestroy) return
            // The dialog is built once and reused, with its progress reset before each show.
            if (null == dialog && context != null) {
                dialog = ReactUploadDialog(
                    requireContext(),
                    createData
                ).apply {
                    setIsEngineCourse(isSupportEngineerCourse())
                }
            }
            dialog?.resetProgress()
            activity?.runOnUiThread{
                dialog?.show()
            }
        }
        // The upload runs on a pool thread after a 500 ms pause. An interrupt only shortens the
        // pause.
        ThreadPoolUtil.post {
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
            }
            BcmHelperV2.uploadBcm(
                createData,
                uploadBcmCallback(showLoadingDialog, createData, localBcmUuid)
            )
        }
    }

    fun publishWorkForMc(
        localBcmUuid: String,
        createData: CreateData?,
        pwe: PublishWorkEnum
    ) {
        ThreadPoolUtil.post {
            // Only SUBMIT_WORK_TYPE resets the work URL. Sharing and feedback uploads keep it.
            createData?.resetWorkUrl = when (pwe) {
                PublishWorkEnum.SUBMIT_WORK_TYPE -> {
                    true
                }
                else -> {
                    false
                }
            }
            BcmHelperV2.uploadBcm(createData, uploadMcCallback(createData, pwe, localBcmUuid))
        }
    }

    enum class PublishWorkEnum {
        SUBMIT_WORK_TYPE,
        SHARE_MIAOCODE_CARD_TYPE,
        SUBMIT_FEEDBACK,
    }

}
