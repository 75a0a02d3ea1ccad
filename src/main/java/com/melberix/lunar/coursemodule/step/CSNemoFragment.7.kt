package com.melberix.lunar.coursemodule.step

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.melberix.live.R
import com.melberix.lunar.bean.CommitWorkResult
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.GetMiaoCodeRequest
import com.melberix.lunar.bean.StudyPartnerRecordReq
import com.melberix.lunar.bean.WorkCommitInfo
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.event.WorkUplodSuccessEV
import com.melberix.lunar.pop.guide.TaskTipGuideComponent
import com.melberix.lunar.pop.guide.TextViewGuideComponent
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sensor.UploadSensor
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.utils.SPUtil
import com.prinetia.xzz.utils.ThreadPoolUtil
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CSNemoFragment : NewBcmFragment(), ICourseStep {

    /** 当前指引是否展示 */
    var showingNormalGuide = false

    /** 课堂作品参数  */
    var mLessonInfo: EnterClassBean? = null
    var mCreateData: CreateData? = null

    // 是否需要下一步
    var shouldGoNextStep = true

    // 标记已进入提交作品流程
    var isHandleCommitWork = false
    var partenerCheckFlag = false
    var partenerCheckResult: List<String>? = null
    var partenerParameterCorrect = false
    var isDestroy = false

    /**
     * Selects which publish path a retry from the upload error popup takes.
     */
    enum class PublishWorkEnum {
        SUBMIT_WORK_TYPE,
        SHARE_MIAOCODE_CARD_TYPE,
        SUBMIT_FEEDBACK
    }

    companion object {
        /**
         * The argument keys "worksEvent" and "enterClassBean" must match wherever the arguments
         * are read back.
         */
        fun newInstance(
            worksEvent: WorksEvent,
            lessonInfo: EnterClassBean,
        ): CSNemoFragment {
            val fragment = CSNemoFragment()
            val bundle = Bundle()
            bundle.putSerializable("worksEvent", worksEvent)
            bundle.putParcelable("enterClassBean", lessonInfo)
            fragment.arguments = bundle
            return fragment
        }


        /**
         * 提交作品信息，失败时最多重试4次
         */
        private fun commitWork(
            fragment: CSNemoFragment,
            info: WorkCommitInfo,
        ) {
            fragment.isHandleCommitWork = true
            info.stepId = fragment.getCurrentStepData()?.id
            // Marks the commit flow as started before the request, and always overwrites stepId
            // with the current step's id. retry(4) resubscribes after failures, so one call makes
            // up to five attempts before CommitWorkSubscriber sees an error.
            fragment.mCommonService
                .commitWork(info)
                .compose(ThreadScheduler.compose<Any>())
                .retry(4)
                .subscribe(
                    CommitWorkSubscriber(fragment, info)
                )
        }

        /**
         * 最后一个步骤且有学伴检查数据时，先上传学伴信息，完成或失败后都执行onNext
         */
        private fun uploadStudyPartnerData(
            fragment: CSNemoFragment,
            info: WorkCommitInfo,
            onNext: () -> Unit,
        ) {
            val content = fragment.getCurrentStepData()?.nemoDetail
            // 如果不是最后一个步骤
            val islast = content?.isLast == true
            if (!islast) {
                // 不需要上传学伴信息
                onNext()
                return
            }

            val partenerParameter = fragment.partenerCheckFlag
            // The upload is skipped only when the flag is false and there is no result list.
            // Either a true flag or a non-null list, even an empty one, triggers the upload.
            if (!partenerParameter && fragment.partenerCheckResult == null) {
                // 不需要上传学伴信息
                onNext()
                return
            } else {
                // 需要上传学伴信息
                val studyPartnerRecordReq = StudyPartnerRecordReq(
                    info.courseId,
                    fragment.partenerCheckFlag,
                    fragment.partenerCheckResult,
                    fragment.partenerParameterCorrect,
                    info.linkId,
                    fragment.getCurrentStepData()?.id,
                    info.termId
                )
                // onComplete and onError both call onNext, so a failed partner upload never blocks
                // the commit. onNext, and so the commit subscription, starts on an io thread.
                fragment.mCommonService
                    .uploadStudyPartnerData(studyPartnerRecordReq)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onComplete() {
                            //进入下一个步骤
                            onNext()
                        }

                        override fun onError(e: Throwable) {
                            //进入下一个步骤
                            onNext()
                        }
                    })
            }
        }
    }

    fun commitWorkAfterUpload(info: WorkCommitInfo) {
        // Order matters here: partner data is sent first and the work commit starts only after
        // that upload finishes or fails.
        uploadStudyPartnerData(this, info) { commitWork(this, info) }
    }

    fun uploadError(workUid: String, data: CreateData? = null, pwe: PublishWorkEnum = PublishWorkEnum.SUBMIT_WORK_TYPE) {
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            PopupViewParams(
                title = R.string.commit_failure.string(),
                desc = R.string.publish_failed.string(),
                rightText = R.string.retry_upload.string(),
                listener = UploadErrorListener(pwe, this, workUid, data)
            )
        )
    }

    /**
     * 按发布类型重试
     */
    private class UploadErrorListener(
        private val pwe: PublishWorkEnum,
        private val host: CSNemoFragment?,
        private val workUid: String?,
        private val createData: CreateData?,
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            when (pwe) {
                // uploadError is the only place this listener is built, and it always passes a
                // non-null workUid, so the !! calls hold.
                PublishWorkEnum.SUBMIT_WORK_TYPE -> host?.commitWorkAfterUpload(
                    host.getUniqueInfo(workUid!!)
                )
                PublishWorkEnum.SHARE_MIAOCODE_CARD_TYPE -> host?.obtainCreateData(workUid!!, pwe)
                PublishWorkEnum.SUBMIT_FEEDBACK -> host?.obtainCreateData(workUid!!, pwe)
            }
        }
    }

    fun commitSuccess(result: CommitWorkResult, state: Long, score: Long, templateName: String?, templateDesc: String?) {
        // 作品提交成功后的处理
        val mLessonInfo = mLessonInfo ?: return
        // A workState of 3 is reset to 0 before the success event is posted, so WorkUplodSuccessEV
        // carries the reset value.
        if (mLessonInfo.workState == 3) {
            mLessonInfo.workState = 0
        }
        // The step advances only when shouldGoNextStep is true and a parser exists that is not in
        // live mode. Every other path shows a toast and sets the flag back to true, so a false
        // value suppresses only one advance.
        if (shouldGoNextStep) {
            // 非直播模式下走下一步流程
            val s = getParser()
            if (s != null && !s.isLiveMode()) {
                reportStepUnlock(this)
                next()
            } else {
                toastSuccess(
                    if (isSupportEngineerCourse()) R.string.publish_engineer_success else R.string.publish_success
                )
                shouldGoNextStep = true
            }
        } else {
            toastSuccess(
                if (isSupportEngineerCourse()) R.string.publish_engineer_success else R.string.publish_success
            )
            shouldGoNextStep = true
        }
        // Posted on every success path. When mLessonInfo is null the method returns early and no
        // event is sent.
        EventBus.getDefault().post(
            WorkUplodSuccessEV(mLessonInfo, result.playerUrl, templateName, templateDesc)
        )
    }

    /**
     * 提交作品失败，弹窗重试commitWork
     */
    fun commitError(info: WorkCommitInfo) {
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            PopupViewParams(
                title = R.string.commit_failure.string(),
                desc = R.string.publish_failed.string(),
                rightText = R.string.retry_upload.string(),
                listener = { commitWorkAfterUpload(info) }
            )
        )
    }

    fun showGuide() {
        val rect = Rect()
        var runView: View? = null

        val parser = getParser()
        // Live mode and non-live mode highlight different run buttons in the control view.
        if (parser != null && !parser.isLiveMode()) {
            // 非直播模式
            runView =
                bcmCtrlView?.findViewById<ImageView>(com.melberix.creativecenter.R.id.ibtnRun)
        } else {
            runView =
                bcmCtrlView?.findViewById<ImageView>(com.melberix.creativecenter.R.id.ibtnClaRun)
        }
        runView?.getGlobalVisibleRect(rect)
        val builder = GuideBuilder()
        builder.setTargetView(runView)
        builder.setAlpha(127)
        builder.setHighTargetCorner(R.dimen.dp_18.dimen())
        // 在pad端，扩大高亮区域
        if (ScreenUtils.isPad(context)) {
            builder.setHighTargetPaddingLeft(-R.dimen.dp_4.dimen())
            builder.setHighTargetPaddingRight(-R.dimen.dp_4.dimen())
        }
        val component1 = TextViewGuideComponent(
            R.drawable.run_instructions,
            R.string.run_instructions.string(),
            0,
            if (ScreenUtils.isPad(context)) -10 else -5
        )
        builder.addComponent(component1)

        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
            }

            override fun onDismiss() {

                // Stops the guide chain once the fragment is destroyed or this step is no longer
                // in front.
                if (!isDestroy && isStepShowInFront()) {
                    continueShowGuide()
                }
            }
        })
        val guide = builder.createGuide()
        guide.show(requireActivity())
        guides.add(guide)
    }

    /** 存住所有展示过的Guide */
    val guides = mutableListOf<Guide>()

    /**
     * 展示任务查看的提示
     */
    fun continueShowTaskTipGuide(continueNext: Boolean = true) {
        val rect = Rect()
        val taskMssionView =
            bcmCtrlView?.findViewById<ImageView>(com.melberix.creativecenter.R.id.ibtnTaskTip)
        taskMssionView?.getGlobalVisibleRect(rect)

        // Returns when the task tip button has no visible area. In that case no guide is shown and
        // the chain neither continues nor calls onAllGuidesComplete.
        if (rect.isEmpty) {
            return
        }
        val builder = GuideBuilder()
        builder.setTargetView(taskMssionView)
        builder.setAlpha(127)
        builder.setHighTargetCorner(R.dimen.dp_18.dimen())
        // 在pad端，扩大高亮区域
        if (ScreenUtils.isPad(context)) {
            builder.setHighTargetPaddingLeft(-R.dimen.dp_4.dimen())
            builder.setHighTargetPaddingRight(-R.dimen.dp_4.dimen())
        }
        builder.addComponent(TaskTipGuideComponent(R.drawable.guide_image_mission, R.string.bcmguide_mission_text.string(), 0, 0))
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
                // Cleared as soon as the tip appears, even if the rest of the chain is later cut
                // off.
                SPUtil.getInstance(SPUtil.NAME_COURSE).put("bcmTaskTipGuide", false)
            }

            override fun onDismiss() {

                if (!isDestroy && isStepShowInFront()) {
                    if (continueNext) {
                        continueShowRunGuide()
                    } else {
                        onAllGuidesComplete()
                    }
                }
            }
        })
        val guide = builder.createGuide()
        guide.show(requireActivity())
        guides.add(guide)
    }

    /**
     * 运行
     *
     */
    fun continueShowRunGuide() {
        val rect = Rect()
        var runView = sideBarInterface?.runView
        runView?.getGlobalVisibleRect(rect)

        val builder = GuideBuilder()
        builder.setTargetView(runView)
        builder.setAlpha(127)

        // Half the view height gives a fully rounded highlight. For example, a 96px tall view gets
        // a 48px corner. A missing view gives 0.
        builder.setHighTargetCorner(
            (runView?.let {
                it.height
            } ?: 0) / 2
        )
        val component1 = TextViewGuideComponent(
            R.drawable.code_using_the_imagination,
            R.string.code_using_the_imagination.string(),
            0,
            if (ScreenUtils.isPad(context)) -10 else -10
        )
        builder.addComponent(component1)

        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
            }

            override fun onDismiss() {

                if (!isDestroy && isStepShowInFront()) {
                    // Dismissing this guide presses run for real, then points at the same runView
                    // as the stop control. The stop guide's dismissal presses it again.
                    clickRunOrStop()
                    continueShowStopGuide()
                }
            }
        })
        val guide = builder.createGuide()
        guide.show(requireActivity())
        guides.add(guide)
    }

    /**
     * 停止
     *
     */
    fun continueShowStopGuide() {
        val rect = Rect()
        var stopView = sideBarInterface?.runView
        stopView?.getGlobalVisibleRect(rect)

        val builder = GuideBuilder()
        builder.setTargetView(stopView)
        builder.setAlpha(127)

        builder.setHighTargetCorner(
            (stopView?.let {
                it.height
            } ?: 0) / 2
        )
        val component1 = TextViewGuideComponent(
            R.drawable.hard_work,
            R.string.hard_work.string(),
            0,
            if (ScreenUtils.isPad(context)) -10 else -10
        )
        builder.addComponent(component1)
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
            }

            override fun onDismiss() {

                if (!isDestroy && isStepShowInFront()) {
                    clickRunOrStop()
                    // showingNormalGuide is reset to false only here, at the end of the full
                    // chain.
                    showingNormalGuide = false
                    onAllGuidesComplete()
                }
            }
        })
        val guide = builder.createGuide()
        guide.show(requireActivity())
        guides.add(guide)
    }

    /**
     * 点击运行/暂停
     */
    override fun clickRunOrStop() {
        super.clickRunOrStop()
        val sideBarVM = getSideBarVm()
        // 当前状态小于0时上报作品运行
        val status = sideBarVM?.currentStatus?.get()
        // Checked after super has toggled the state, so only a status below 0 reports a run. A
        // stepType of 7 is labelled H5, and anything else is labelled Nemo.
        if (status != null && status < 0) {
            mLessonInfo?.let {
                SensorsCustomReport.workRun("${it.workId}", "课堂作品", if (it.stepType == 7) "H5" else "Nemo", it.workName)
            }
        }
    }

    /**
     * 保存作品，成功后获取作品数据并发布
     *
     * @param pwe
     */
    fun saveWorksAndCreateMCode(pwe: PublishWorkEnum) {
        saveWork(
            true,
            object : SaveBcmCallBack {
                override fun onSuccess(workUid: String) {
                    MLog.d("LunarBcmFragment", "workUid = $workUid")
                    // Publishing starts from a fresh read of the work inside obtainCreateData.
                    // mCreateData is loaded separately afterwards and is not used by that call.
                    obtainCreateData(workUid, pwe)
                    mCreateData = BcmHelperV2.getBcmByUuid(context, workUid)
                }

                override fun onFail(reason: String) {
                    hideSavintPop()
                    UploadSensor.submitWorkWhenSaveFailed(reason)
                }
            }
        )
    }

    fun obtainCreateData(workUid: String, pwe: PublishWorkEnum) {
        val createData = BcmHelperV2.getBcmByUuid(context, workUid)
        val workId = getParser()?.dynamicLink?.workDetail?.workId?.toString() ?: ""
        // A work_id is taken from the dynamic link only when the saved work lacks one, and falls
        // back to an empty string when the link has none. A null createData is passed on as it is.
        if (createData?.work_id.isNullOrEmpty()) {
            createData?.work_id = workId
        }
        publishWorkForMc(workUid, createData, pwe)
    }

    fun doObtainMcToken(data: CreateData?, pwe: PublishWorkEnum) {
        // 没有作品预览图时使用默认封面
        val defaultPreview = "https://static.example/works/default.cover"
        var preview: String? = if (mLessonInfo?.workPreview.isNullOrEmpty()) {
            defaultPreview
        } else {
            mLessonInfo?.workPreview
        }

        // The saving popup is hidden even when data is null, in which case nothing is requested.
        hideSavintPop()
        data?.also {
            val request = GetMiaoCodeRequest()
            getParser()?.staticCourse
            request.bcm_version = CreativeStoreUtils.getInstance().bcmVersion
            request.app_version = "4.14.4-SNAPSHOT"
            val nemoDetail = getCurrentStepData()?.nemoDetail
            request.name = nemoDetail?.bcmContent?.materialName ?: "新的作品"
            request.os = "android"
            request.work_id = it.work_id
            request.equipment = Build.BRAND
            request.work_url = it.bcm_url
            // Covers a preview that is still null or empty at this point, so the request always
            // carries a cover.
            request.preview = if (preview.isNullOrEmpty()) defaultPreview else preview

            // The share request is posted to the thread pool, and its callback keeps the fragment
            // and publish type for the follow-up.
            ThreadPoolUtil.post {
                discoveryNetUtils.shareMiaoCode(request, ShareMiaoCodeCallback(this@CSNemoFragment, pwe))
            }
        }
    }
}
