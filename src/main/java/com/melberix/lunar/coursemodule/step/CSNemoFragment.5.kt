package com.melberix.lunar.coursemodule.step

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ImageView
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativecenter.bean.CreationMode
import com.melberix.creativecenter.bean.GuideHighlightInfo
import com.melberix.creativestore.bean.MetaVO
import com.melberix.creativestore.bean.WebUserInfo
import com.melberix.lunar.assist.CreateAssistManager
import com.melberix.lunar.assist.utils.AssisGuideTimeTouchListener
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.R
import com.melberix.lunar.coursemodule.live.SynergyHelper
import com.melberix.lunar.coursemodule.utils.PerformanceTracker
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.event.RefreshEvent
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.NemoBlankTimeTouchListener
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.goToLoginUi
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.utils.FileUtil
import com.prinetia.xzz.utils.ThreadPoolUtil
import java.io.File
import java.util.HashMap
import org.greenrobot.eventbus.EventBus

class CSNemoFragment : NewBcmFragment(), ICourseStep {
    private var mLessonInfo: EnterClassBean? = null
    private var startTime: Long = 0

    // 是否从创建作品进入
    private var isFromCreateWork = false

    private var isStepFinish = false        //本关是否已经做完了


    private var taskTipManager: CourseTipManager? = null    // 任务求助弹框管理类


    private var assistGuideHelper: AssisGuideTimeTouchListener? = null  // 积木模式求助小屏引导帮助类

    private var isLoadBcmSuccess = false  // bcm是否加载成功

    private var isDestroy = false

    private var isRefreshing = false  // 是否正在刷新BCM

    // 当前引导显示的模块类型
    private var currentGuideType: String = ""

    companion object {
        const val TAG = "LunarBcmFragment"

        private const val PHOTO_REQUEST = 101
    }

    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null    // 积木模式生成长时间未操作小屏引导帮助类

    private var blankTimeHelper: NemoBlankTimeTouchListener? = null    // 无积木块时长时间停留引导类

    private var createAssistManager: CreateAssistManager? = null

    private val audioRunnableMap = HashMap<String, Runnable>()

    private val taskTipHelper = TaskTipHelper()

    private var work_source:String? =null

    // BCM加载结果返回前为 true
    private var waitForResult = true

    /**
     * 实时协同模式的初始化，在BCM加载完成后执行
     */
    val synergyInit: Unit by lazy {
        // Lazy, so the collaboration setup runs only on the first access. A later successful load,
        // such as after a refresh, does not initialise it again.
        SynergyHelper.getInstance().init(activity, getRootView())
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.d(TAG, "onDestroy")
        isDestroy = true
        // One runCatching wraps every step. If one destroy call throws, all later steps are
        // skipped, including clearing the handler callbacks, and only a debug line is logged.
        runCatching {
            topQuitMenu.destroy()
            loadErrorBcmPopup.destroy()
            helpBannerPopup.destroy()
            helpVideoPopup.destroy()
            sharePopup?.destroy()
            reloadBcmPopup.destroy()
            mAudioPlayer.run {
                stop()
                release()
            }
            SynergyHelper.getInstance().closeSynergy()
            // Marked finished so code that checks this flag treats the step as done once the
            // fragment is destroyed.
            isStepFinish = true
            mAudioHandler.removeCallbacksAndMessages(null)
            mGuideHandler.removeCallbacksAndMessages(null)
            audioRunnableMap.clear()
            assistHelpBannerPopup.destroy()
            createAssistManager?.destory()
            taskTipManager?.onDestroy()
        }.onFailure {
            MLog.d(TAG, "onDestroy topQuit destroy error")
        }
    }

    override fun loadBcmDone() {
        super.loadBcmDone()

        CMLog.createCustomLog()
            .addIndex("mLessonInfo", GsonUtil.parseGson(mLessonInfo))
            .addIndex("worksEvent", GsonUtil.parseGson(getWorksEvent()))
            .addIndex("event", "加载BCM成功")
            .commitLog(TAG)
        MLog.d(TAG, "onLoadBcmDone")
        //实时协同模式下，加载bcm结束后初始化协同
        if(parser?.isLiveMode() == true){
            synergyInit
        }
        // Cleared before showUI so the UI no longer waits for a load result. The failure path does
        // the same.
        waitForResult = false
        isLoadBcmSuccess = true
        loadResourceSuccess()

        if (isStepShowInFront()) {
            showUI()
        }
        //记录所有关卡加载bcm结束
        PerformanceTracker.stopTracing(
            "nemo", true, null,
            workId, BcmHelperV2.getBcmByUuid(context, workUid).bcm_url
        )

        mLessonInfo?.let {
            // Step type 7 is reported as H5 and every other type as Nemo. A missing work_source
            // defaults to "课堂作品".
            SensorsCustomReport.workCreate(
                it.workId.toString(),
                it.work_source ?: "课堂作品",
                if (it.stepType == 7) "H5" else "Nemo",
                it.workName,
                true,
                "加载BCM成功"
            )
        }

        // On a refresh, report the result, close the loading popup and re-init the assist manager.
        // The error path repeats this so the flag is always reset.
        if (isRefreshing) {
            toastNormal("刷新成功")
            loadingPop.dismiss()
            createAssistManager?.reInit()
            isRefreshing = false
        }

        // Guide steps, and steps not in front, do not mark the material as opened.
        if (!isGuideModel && isStepShowInFront()) {
            markSucaiOpened()
        }

    }

    fun markSucaiOpened() {
        val sucaiDao = ResourceDatabase.getInstance().sucaiDao()
        val mMaterialId = currentStepData?.nemoDetail?.bcmContent?.materialId
        // An unknown material id does nothing. RefreshEvent is posted only on the first open, but
        // the record is written back every time.
        sucaiDao.querySucaiByID(mMaterialId)?.apply {
            if (!this.opened) {
                this.opened = true
                EventBus.getDefault().post(RefreshEvent())
            }
            ResourceDatabase.getInstance().sucaiDao().insertAll(this)
        }
    }

    override fun onLoadBcmError(e: Exception?) {
        CMLog.createCustomLog()
            .addIndex("mLessonInfo", GsonUtil.parseGson(mLessonInfo))
            .addIndex("worksEvent", GsonUtil.parseGson(getWorksEvent()))
            .addIndex("errorMsg", e?.localizedMessage ?: "")
            .commitLogAndException(TAG, "加载BCM失败")
        waitForResult = false
        isLoadBcmSuccess = false
        loadResourceFail()
        if (isStepShowInFront()) {
            showUI()
        }
        //记录所有关卡加载bcm结束
        PerformanceTracker.stopTracing(
            "nemo", true, e.toString(),
            workId, BcmHelperV2.getBcmByUuid(context, workUid).bcm_url
        )
        mLessonInfo?.let {
            SensorsCustomReport.workCreate(
                it.workId.toString(),
                it.work_source ?: "课堂作品",
                if (it.stepType == 7) "H5" else "Nemo",
                it.workName,
                false,
                "加载BCM失败"
            )
        }

        if (isRefreshing) {
            toastNormal("刷新失败")
            loadingPop.dismiss()
            createAssistManager?.reInit()
            isRefreshing = false
        }

    }

    /**
     * 父类初始化完成后再解析数据
     */
    override fun initMBcm() {
        // Parse only after the parent has set up the BCM state that parseBcm relies on.
        super.initMBcm()
        parseBcm()
    }

    fun parseBcm(isCloseActivity: Boolean = false) {
        mLessonInfo = arguments?.getParcelable("enterClassBean")

        // A lesson work without enterClassBean cannot be loaded. The error is shown and the UI is
        // revealed without starting the load.
        if (mLessonInfo == null && worksEvent != null && worksEvent?.isLesson == true) {
            // 课程作品缺少课程参数
            toastError(R.string.course_param_error)
            showUI()
            return
        }
        // Source 1 marks entry from creating a work.
        mLessonInfo?.let { isFromCreateWork = (it.source == 1) }

        CMLog.createCustomLog()
            .addIndex("mLessonInfo", GsonUtil.parseGson(mLessonInfo))
            .addIndex("worksEvent", GsonUtil.parseGson(getWorksEvent()))
            .addIndex("event", "开始加载BCM")
            .commitLog(TAG)
        getLessonInfoSuccess(isCloseActivity)
    }

    /**
     * 课程作品才需要加载BCM
     */
    override fun needToInitBcm(): Boolean = worksEvent?.isLesson ?: false

    override fun needAutoSave(): Boolean {
        // A missing step or nemoDetail makes guide null, and null != 0 is true. So auto-save is
        // off unless guide is exactly 0.
        val isGuide = currentStepData?.nemoDetail?.guide != 0
        return if (isGuide) false else super.needAutoSave()
    }

    override fun initUserInfo(): WebUserInfo {
        MLog.d(TAG, "initUserInfo")
        val userInfoVO = MelbeRixHelper.getCachedUserInfo()
        // With no cached user, the login UI is opened and a WebUserInfo of four empty strings is
        // returned, so loading can still go on.
        return if (userInfoVO == null) {
            goToLoginUi(null, null, true, null)
            WebUserInfo("", "", "", "")
        } else {
            WebUserInfo(
                userInfoVO.nickname,
                userInfoVO.id.toString(),
                MelbeRixHelper.getAccountToken(),
                userInfoVO.avatar_url
            )
        }
    }

    override fun cloudClickLogin() {
        MLog.d(TAG, "cloudClickLogin")
    }


    /**
     * 保存前向作品元数据写入课程信息
     */
    override fun editMetaBeforeSave(vo: MetaVO?) {
        MLog.d(TAG, "editMetaBeforeSave")
        blankTimeHelper?.onPause()
        assistGuideHelper?.onPause()
        mLessonInfo?.let { lessonInfo ->
            if (vo == null) return
            vo.extraDatas.apply {
                put("linkId", lessonInfo.linkId)
                put("stepId", lessonInfo.stepId)
                put("courseType", lessonInfo.courseType)
                put("packageId", lessonInfo.packageId)
                put(
                    "shareTitle",
                    lessonInfo.workName
                        .ifEmpty {
                            if (lessonInfo.isChallenge) {
                                "挑战-" + lessonInfo.courseName
                            } else {
                                lessonInfo.courseName.toString()
                            }
                        })
                put("shareDescription", lessonInfo.shareDescription)
            }
            vo.reviewState = lessonInfo.workState
        }
    }

    override fun onMCreate() {
        MLog.d(TAG, "onMCreate")
    }

    /**
     * 初始化长时间无操作引导帮助类
     */
    fun initLongTimeNoTouchHelper() {
        var tvHelpMe : ImageView?= null
        // 非实时模式与实时模式使用不同的求助按钮
        if(parser!=null && !parser!!.isLiveMode()){
            tvHelpMe = bcmCtrlView?.findViewById(R.id.iv_help_me)
        }else{
            tvHelpMe = bcmCtrlView?.findViewById(R.id.iv_help_me_live)
        }

        val reportParams = reportParams
        val isLinkFinished = courseAnchor?.isLinkFinished ?: false
        longTimeNoTouchHelper = LongTimeNoTouchHelper(
            tvHelpMe,
            this,
            reportParams,
            false,
            isLinkFinished,
            currentStepData,
            parser?.courseDetailLink,
            taskTipHelper.shouldShowTaskPopup()
        )
        longTimeNoTouchHelper?.init()
        longTimeNoTouchHelper?.start()
    }

    override fun onMPause() {
        MLog.d(TAG, "onMPause")
        cacheRecord()
        blankTimeHelper?.onPause()
        assistGuideHelper?.onPause()
    }

    override fun onMStop() {
        MLog.d(TAG, "onMStop")
    }

    override fun onMResume() {
        MLog.d(TAG, "onMResume")
        blankTimeHelper?.onResume()
        assistGuideHelper?.onResume()
    }

    override fun onMDestroy() {
        MLog.d(TAG, "onMDestroy")
        // Runs off the main thread. Any failure, such as a missing meta file or a block_cnt that
        // is not a Double, is caught and printed, and no exit event is sent.
        ThreadPoolUtil.post {
            try {
                val metaVo = FileUtil.parse(File("$workPath.meta"), MetaVO::class.java)
                val blockCount = metaVo.bcm_count["block_cnt"] as Double
                val map = HashMap<String, String>()
                map["total"] = "" + blockCount.toInt()
                // Elapsed time is reported in whole seconds. For example, 95 400 ms since
                // startTime gives "95".
                map["duration"] = ((SystemClock.elapsedRealtime() - startTime) / 1000).toString()
                context?.let {
                    CmHelper.sendNemoEvent(it, "sum_exit", map)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getCreationMode(): CreationMode {
        return CreationMode(1)
    }

    override fun afterGuideShow(infos: Array<out GuideHighlightInfo>?) {
        MLog.d(TAG, "afterGuideShow")
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        // Only a guide with exactly one highlight is handled. Any other count is ignored.
        if (infos != null && infos.size == 1) {
            infos[0]?.let {
                MLog.d(
                    "LunarBcmFragmentGuide",
                    "type = ${it.gudieType}, left = ${it.left},top = ${it.top},right = ${it.right}, bottom = ${it.bottom}"
                )
                rootView?.run {
                    val guideType = it.gudieType
                    // The type is recorded before dispatch, so unknown types are still stored even
                    // though they have no handler.
                    currentGuideType = guideType
                    when (it.gudieType) {
                        "toolbox" -> handleGuideToolbox(it, this)
                        "run" -> handleGuideRun(it, this)
                        "role" -> handleGuideRole(it, this, width, height)
                        "stage" -> handleGuideStage(it, this, width, height)
                        "toolbox_base" -> handleGuideToolboxBase(it, this)
                        "change_block" -> handleGuideChangeBlock(it, this)
                        "after_run" -> handleGuideAfterRun(it, this)
                        "workspace" -> handleGuideWorkSpace()
                    }
                }
            }
        }
    }

    override fun afterDoGuideAction(guideType: String?) {
        MLog.d(TAG, "afterDoGuideAction, guideType = $guideType")
        guideType?.let {
            when (it) {
                "toolbox" -> handleAfterSelectedBlock()
                "run" -> handleAfterBlockRun()
                "toolbox_base" -> handleAfterClickBlockBase()
                "change_block" -> handleAfterChangeBlock()
                "workspace" -> handleAfterGuideWorkSpace()
            }
        }
    }

    override fun getLeftTopView(index: Int, subIndex: Int): View? {
        return bcmCtrlView
    }

    override fun hideLoadingPop() {
        super.hideLoadingPop()
        MLog.d(TAG, "hideLoadingPop")
        reloadBcmPopup.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the share view first, whatever the request code.
        bcmShareView?.onActivityResult(requestCode, resultCode, data)
        // Only a successful photo pick that carries data is forwarded. The image path may still be
        // null if the "data" extra is absent.
        if (requestCode == PHOTO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            val imagePath = data.getStringExtra("data")
            sendPhotoData(imagePath) { result, _ ->
                when (result) {
                    // Result 0 switches to block mode and plays the success animation and sound.
                    // Result 1 only closes the quit menu, and other results do nothing.
                    0 -> {
                        changeToBlock()
                        lottieAnimationView.visibility = View.VISIBLE
                        lottieAnimationView.playAnimation()
                        //播放成功的声音
                        mAudioPlayer.play(R.raw.block_create_success)
                    }
                    1 -> {
                        topQuitMenu.dismiss()
                    }
                }
                Log.e(TAG, "onActivityResult: data:${data.getStringExtra("data")}")
            }
        }
    }

}
