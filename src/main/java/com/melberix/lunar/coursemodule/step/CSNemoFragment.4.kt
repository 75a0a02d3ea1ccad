package com.melberix.lunar.coursemodule.step

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.melberix.ui.tasktip.CourseTipManager
import com.binioter.guideview.Guide
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativecenter.activity.MaterialActivity
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.melberix.lunar.R
import com.melberix.lunar.routerErrorToast
import com.melberix.lunar.assist.utils.BlockTypeIconCache
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.utils.reportdata.ReportDataHelper
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.sensor.UploadSensor
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.prinetia.xzz.utils.SPUtil
import java.util.HashMap

class CSNemoFragment : NewBcmFragment(), ICourseStep {
    private var mCreateData: CreateData? = null
    private var isLoadBcmSuccess = false
    private var isSvaingWork = false
    private var isToVideo = false
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null
    private var isFinishGroupGuide = false
    private var isStepFinish = false
    private val audioRunnableMap = HashMap<String, Runnable>()
    private var startTime: Long = 0
    private var showingNormalGuide = false
    private var waitForResult = true
    private val guides: List<Guide> = emptyList<Guide>()
    private var currentGuideType: String = ""
    private var isGuideAudioPause: Boolean = false
    private var isVideoHelp = false
    private var isVideoHelpShow = false
    private var taskTipManager: CourseTipManager? = null
    private var guidesChecked = false // 防止重复触发 checkGuides

    companion object {
        /**
         * Uses the same "worksEvent" and "enterClassBean" keys that initNemoData writes.
         */
        fun newInstance(worksEvent: WorksEvent, lessonInfo: EnterClassBean): CSNemoFragment {
            return CSNemoFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("worksEvent", worksEvent)
                bundle.putParcelable("enterClassBean", lessonInfo)
                arguments = bundle
            }
        }
    }

    /**
     * Replaces all arguments. Missing parser or step data falls back to 0, "" or false, and
     * stepType falls back to 6.
     */
    fun initNemoData(step: NormalDetailStep?) {
        val bean = EnterClassBean()
        val staticCourse = parser?.getStaticCourse()
        val courseItem = parser?.getCourseItem()
        val staticLink = parser?.getStaticLink()
        val dynamicLink = parser?.getDynamicLink()
        bean.work_source = step?.work_source
        bean.courseName = staticCourse?.getCourseName() ?: ""
        bean.courseType = 10
        bean.courseId = courseItem?.courseId ?: 0
        bean.packageId = courseItem?.packageId ?: 0
        bean.termId = courseItem?.termId ?: 0
        bean.linkId = staticLink?.id ?: 0
        bean.linkName = staticLink?.getName() ?: ""
        bean.bcmUrl = step?.nemoDetail?.bcmContent?.bcmUrl ?: ""
        bean.workName = step?.nemoDetail?.bcmContent?.materialName ?: ""
        bean.workState = queryWorkStatus(dynamicLink?.workDetail?.workState)
        bean.workId = dynamicLink?.workDetail?.workId ?: 0
        bean.workBcmUrl = dynamicLink?.workDetail?.workBcmUrl ?: ""
        bean.workPreview = dynamicLink?.workDetail?.workPreview ?: ""
        bean.stepId = step?.id
        bean.stepType = step?.type ?: 6
        bean.stepName = step?.name
        bean.wasDone = dynamicLink?.wasDone ?: false
        bean.source = 1
        bean.challenge = false
        bean.fromDetailPage = false
        bean.bcmVersion = step?.nemoDetail?.bcmContent?.bcmVersion
        // When no material matches, coverPath stays unset and only a toast is shown; the rest of
        // the arguments are still built.
        val sucaiDB = ResourceDatabase.getInstance().sucaiDao().querySucaiByID(step?.nemoDetail?.bcmContent?.materialId)
        sucaiDB?.let {
            // For example, bcmPath "a.bcm" gives coverPath "a.bcm.cover".
            bean.coverPath = it.bcmPath + ".cover"
            MLog.d("LunarBcmFragment", "步骤预加载开始 coverPath = ${bean.coverPath}")
        } ?: run {
            context.routerErrorToast("nemo作品加载失败")
        }
        bean.shareDescription = step?.nemoDetail?.description ?: ""
        bean.coursePreviewUrl = parser?.getCourseItem()?.coursePreviewUrl
        bean.packageName = parser?.getDynamicCourse()?.packageName

        val event = WorksEvent().apply {
            type = 1
            isLesson = true
            lessonId = bean.courseId
            termId = bean.termId
            name = bean.courseName
            materialsUrl = step?.nemoDetail?.materialsUrl
            // With no work detail this is "0".
            workId = bean.workId.toString()
        }
        val bundle = Bundle().apply {
            putSerializable("worksEvent", event)
            putInt("pageStyle", 2)
            putParcelable("enterClassBean", bean)
        }
        arguments = bundle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 5 * 60 * 1000 = 300000 ms. It is set before the super call so it is already in place
        // while the base class sets up the view.
        loadTimeoutMills = 5 * 60 * 1000
        super.onViewCreated(view, savedInstanceState)
        topQuitMenu.id = R.id.new_bcm_menu_id
        rootView?.addView(topQuitMenu, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bcmCtrlView?.showHideTipsView(isTaskTipsConfigured())
    }

    override fun onResume() {
        super.onResume()
        MLog.d("LunarBcmFragment", "onResume")
        if (isVideoHelp && isVideoHelpShow) {
            helpVideoView.onResume()
        }
        // Re-posts only the guide audio that onPause stopped, keyed by currentGuideType, and not
        // once the step is finished.
        if (isGuideModel() && isGuideAudioPause && !isStepFinish) {
            isGuideAudioPause = false
            audioRunnableMap[currentGuideType]?.let { runnable ->
                mAudioHandler.post(runnable)
            }
        }
        stepKey?.run { ReportDataHelper.startTime(this) }
        // The inactivity timer runs only while the fragment is visible.
        if (!isHidden) {
            longTimeNoTouchHelper?.start()
        }
        taskTipManager?.onResume()
    }

    override fun onPause() {
        MLog.d("LunarBcmFragment", "onPause")
        super.onPause()
        if (isVideoHelp) {
            helpVideoView.onPause()
        }

        // The flag marks audio that was cut off here, so onResume knows to restart it.
        if (isGuideModel() && !isFinishGroupGuide) {
            isGuideAudioPause = true
            mAudioPlayer.stop()
            mAudioHandler.removeCallbacksAndMessages(null)
        }

        // Counts fall back to 0 until a save has filled mCreateData.
        stepKey?.let {
            ReportDataHelper.submitData(
                it,
                mCreateData?.blocks ?: 0,
                mCreateData?.roles ?: 0,
                true
            )
        }

        longTimeNoTouchHelper?.pause()
        taskTipManager?.onPause()
    }

    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        mAudioPlayer.stop()
        mAudioHandler.removeCallbacksAndMessages(null)
        mGuideHandler.removeCallbacksAndMessages(null)
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        MLog.d("LunarBcmFragment", "步骤显示在前台")
        // A null parser or link makes the == false checks fail, which hides the help view.
        bcmCtrlView?.showHideHelpView(!isFirstStep() && parser?.getCourseDetailLink()?.isFromHomework() == false  && parser?.isLiveMode() == false)
        bcmCtrlView?.showHideTipsView(isTaskTipsConfigured())
        if (isTaskTipsConfigured()) {
            taskTipManager = getTaskTipManager()
        }
        checkGuides()
        // Kept as a field so the same completion check can run again later, not just here.
        completeLinkCallback = {
            checkCompleteLink(this@CSNemoFragment)
            setStepHasReport(false)
        }
        completeLinkCallback?.invoke()
        if (!waitForResult) {
            showUI()
            if (!isGuideModel()) {
                // Guide mode skips markSucaiOpened.
                markSucaiOpened()
            }
        }
        addAssistManager()
        // Tips of type 2 use the help video view that onResume and onPause drive.
        isVideoHelp = currentStepData?.nemoDetail?.tipsContent?.type == 2
        stepKey?.let { ReportDataHelper.startTime(it) }
    }

    /**
     * Guide mode is on whenever guide is anything but exactly 0, including when currentStepData or
     * nemoDetail is null.
     */
    fun isGuideModel(): Boolean {
        val nemoDetail = currentStepData?.nemoDetail
        val isGuidePlay = nemoDetail?.guide == 0
        return !isGuidePlay
    }

    fun checkGuides() {
        // Does nothing until the bcm has loaded.
        if (!isLoadBcmSuccess) return
        if (guidesChecked) return
        val preference = SPUtil.getInstance(SPUtil.NAME_COURSE)
        val needNormalGuide = preference.getBoolean("bcmFirstGuide", true) || showingNormalGuide
        val needTaskTipGuide = preference.getBoolean("bcmTaskTipGuide", true) && isTaskTipsConfigured()
        // While the first-run guide is still pending or showing, neither branch runs and nothing
        // here completes the guides.
        if (!needNormalGuide && needTaskTipGuide) {
            bcmCtrlView?.showHideTipsView(true)
            // When bcmCtrlView is null the elvis branch completes the guides at once; a false
            // return from post is not null and does not reach it.
            bcmCtrlView?.post {
                continueShowTaskTipGuide(false)
                // The task-tip flag is cleared only inside the posted block, so it stays set if
                // the guide never actually starts.
                preference.put("bcmTaskTipGuide", false)
            } ?: onAllGuidesComplete()
        }else if (!needNormalGuide){
            onAllGuidesComplete()
        }
        // Set even when no branch ran, so the check happens once per showing; onStepHide clears it
        // for the next one.
        guidesChecked = true
    }

    override fun onStepHide() {
        super.onStepHide()
        MLog.d("LunarBcmFragment", "onStepHide")
        if (SingleAudioPlayer.getPlayer().isPlaying == true) {
            SingleAudioPlayer.getPlayer().pause()
        }
        for (guide in guides) {
            guide.dismiss()
        }
        // In live mode a MaterialActivity still on top is closed with the step.
        if (parser?.isLiveMode() == true) {
            val activity = ActivityUtils.get().getTopActivity()
            if (activity is MaterialActivity) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
        }
        // Only one save runs at a time; both callbacks clear the flag so the next hide can save
        // again.
        if (isSvaingWork) return
        isSvaingWork = true
        try {
            saveWork(true, object : SaveBcmCallBack {
                override fun onSuccess(workUid: String) {
                    hideSavintPop()
                    mCreateData = BcmHelperV2.getBcmByUuid(context, workUid)
                    isSvaingWork = false
                    // Counts are reported only after a save that isToVideo asked for, then the
                    // request is cleared.
                    if (isToVideo) {
                        stepKey?.let {
                            ReportDataHelper.submitData(
                                it,
                                mCreateData?.blocks ?: 0,
                                mCreateData?.roles ?: 0
                            )
                        }
                        isToVideo = false
                    }
                }

                override fun onFail(error: String) {
                    hideSavintPop()
                    isSvaingWork = false
                    UploadSensor.submitWorkWhenSaveFailed(error)
                }
            })
        } catch (ignored: Throwable) {
        }
        // This runs as soon as saveWork returns, whether or not a save callback has fired yet.
        BlockTypeIconCache.clear()
        guidesChecked = false
        taskTipManager?.onStepHide()
        taskTipManager = null
        // 停止并释放长时间无操作计时
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper = null
    }
}
