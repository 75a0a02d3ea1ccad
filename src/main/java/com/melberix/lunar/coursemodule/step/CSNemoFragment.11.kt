package com.melberix.lunar.coursemodule.step

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean
import com.melberix.lunar.assist.CreateAssistManager
import com.melberix.lunar.assist.bean.CourseInfo
import com.melberix.lunar.assist.bean.Payload
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.utils.PerformanceTracker
import com.melberix.lunar.coursemodule.utils.isTaskTipConfigured
import com.melberix.lunar.coursemodule.utils.reportdata.StepKey
import com.melberix.lunar.util.ClassBoardReportHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.LongTimeNoTouchHelper
import org.json.JSONObject

class CSNemoFragment : NewBcmFragment(), ICourseStep {

    /**
     * Most ICourseStep members below forward to this helper. Step data, the parser, callbacks and
     * report state all live there, not in this fragment.
     */
    private val courseStepHelper = CourseStepHelper()

    private var mLessonInfo: EnterClassBean? = null

    private var createAssistManager: CreateAssistManager? = null

    fun getCourseInfo(): CourseInfo {
        // Nullable values go through Kotlin's toString(), so a missing lesson or step yields the
        // literal text "null" rather than an empty string. Only packageName falls back to "", and
        // the step name is passed as it stands.
        return CourseInfo(
            mLessonInfo?.termId.toString(),
            mLessonInfo?.courseId.toString(),
            mLessonInfo?.packageId.toString(),
            getParser()?.getCourseItem()?.packageName ?: "",
            mLessonInfo?.courseName.toString(),
            mLessonInfo?.linkId.toString(),
            mLessonInfo?.linkName.toString(),
            getCurrentStepData()?.id.toString(),
            mLessonInfo?.stepType.toString(),
            getCurrentStepData()?.name
        )
    }

    /**
     * 重置助手数据以及显隐
     */
    fun resetAssisDataStatus() {
        // The assistant is torn down only when there are no tips materials and either the rule
        // list or the tool URL is missing. In that case the window is removed, the manager is
        // dropped and status 0 is set.
        if ((getCurrentStepData()?.nemoDetail?.ruleList.isNullOrEmpty() || getParser()?.getStaticCourse()?.toolUrl.isNullOrEmpty())
            && getCurrentStepData()?.nemoDetail?.tipsContent?.tipsMaterials.isNullOrEmpty()
        ) {
            createAssistManager?.removeWindow()
            createAssistManager = null
            CreateAssistManager.setAssisDataStatus(0)
            getTopQuitMenu().setBcmChangeAssistVisible(View.GONE)
            return
        }

        // Past the early return, at least one content source exists. Rules plus a tool URL give
        // status 2, or 3 when tips materials are also present. Tips materials alone give status 1.
        if (!getCurrentStepData()?.nemoDetail?.ruleList.isNullOrEmpty() && getParser()?.getStaticCourse()?.toolUrl?.isNotEmpty() == true) {
            if (getCurrentStepData()?.nemoDetail?.tipsContent?.tipsMaterials.isNullOrEmpty()) {
                CreateAssistManager.setAssisDataStatus(2)
            } else {
                CreateAssistManager.setAssisDataStatus(3)
            }
        } else {
            CreateAssistManager.setAssisDataStatus(1)
        }
        getTopQuitMenu().setBcmChangeAssistVisible(View.VISIBLE)
        // The manager is created lazily the first time content exists. After that, the same
        // instance is refreshed with the current step's info instead of being rebuilt.
        if (createAssistManager == null) {
            addAssistManager()
        } else {
            createAssistManager?.resetData(getCourseInfo())
        }
    }

    fun checkBlockEmpty(result: (Boolean) -> Unit) {
        postMsgToPluginAsync(
            PluginJsBridgeBaseBean(
            "NemoPlugin",
            Payload("methodCall", "checkBlocksEmpty", null)
            )
        ) {
            MLog.e("LunarBcmFragment", "checkBlockEmpty: +${it.isIs_success}|+${it.getError_type()}")
            // A failed plugin call is reported as not empty, so callers never treat a failed check
            // as an empty workspace.
            if (it.isIs_success) {
                // This throws JSONException if the payload is not a JSON object or lacks a boolean
                // "isEmpty". The callback runs whenever the plugin answers, not inline.
                val json = JSONObject(it.payload.toString())
                result.invoke(json.getBoolean("isEmpty"))
            } else {
                result.invoke(false)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(worksEvent: WorksEvent, lessonInfo: EnterClassBean): CSNemoFragment {
            val fragment = CSNemoFragment()
            // The arguments are stored under "worksEvent" and "enterClassBean". Anything reading
            // them back must use the same keys.
            val bundle = Bundle()
            bundle.putSerializable("worksEvent", worksEvent)
            bundle.putParcelable("enterClassBean", lessonInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    //发布作品方式
    enum class PublishWorkEnum {
        SUBMIT_WORK_TYPE,
        SHARE_MIAOCODE_CARD_TYPE,
        SUBMIT_FEEDBACK
    }

    fun getStepKey(): StepKey? {
        mLessonInfo ?: return null
        // A key is only built for a known lesson whose static link reports isComplete == true. A
        // null or false value gives no key.
        if (getParser()?.getStaticLink()?.isComplete != true) return null
        // The !! operators rely on the null check at the top of this method.
        return StepKey(
            mLessonInfo!!.termId,
            mLessonInfo!!.courseId,
            mLessonInfo!!.linkId,
            getCurrentStepData()?.id
        )
    }

    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Until initLongTimeNoTouchHelper() has run, the helper is null and hiding or showing the
        // fragment does nothing. Otherwise the timer pauses while the fragment is hidden and
        // restarts when it is shown.
        longTimeNoTouchHelper?.run {
            if (hidden) {
                pause()
            } else {
                start()
            }
        }
    }

    private var taskTipManager: CourseTipManager? = null

    private lateinit var taskTipHelper: TaskTipHelper

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        PerformanceTracker.startTracing()
    }

    fun isTaskTipsConfigured() = getCurrentStepData().isTaskTipConfigured()

    fun getTaskTipManager(): CourseTipManager? {
        // A created manager is cached. When createTipManager() returns null, creation is retried
        // on every call.
        if (taskTipManager == null) {
            taskTipManager = createTipManager()
        }
        return taskTipManager
    }

    fun createTipManager(): CourseTipManager? {
        val configured = isTaskTipsConfigured()

        // Without configured task tips there is no manager, so getTaskTipManager() keeps returning
        // null for this step.
        if (!configured) {
            return null
        }
        val taskV2 = getCurrentStepData()?.nemoDetail?.taskV2
        val tipsV2 = getCurrentStepData()?.nemoDetail?.tipsV2List
        // Both the task and the tips list are turned into strings before they reach
        // CourseTipManager.
        val stringTaskV2 = GsonUtil.parseGson(taskV2)
        val stringTipsV2List = GsonUtil.parseGson(tipsV2)
        // taskTipHelper is lateinit. Reaching this line before it is assigned throws
        // UninitializedPropertyAccessException.
        return CourseTipManager(context, taskTipHelper, stringTaskV2, stringTipsV2List)
    }

    fun onAllGuidesComplete() {
        // The no-touch timer is only started once all guides are done, so time spent in guides is
        // not counted as inactivity.
        initLongTimeNoTouchHelper()
        if (isTaskTipsConfigured()) {
            getTaskTipManager()?.onTaskTipReady()
        }
    }

    override fun adaptNotch() {
        courseStepHelper.adaptNotch()
    }

    override fun bindCourseLink(course: ICourseLink) {
        courseStepHelper.bindCourseLink(course)
    }

    override fun bindFragment(fragment: Fragment) {
        courseStepHelper.bindFragment(fragment)
    }

    override fun checkCompleteLink(course: ICourseStep?): Boolean {
        return courseStepHelper.checkCompleteLink(course)
    }

    override fun checkStatesBeforeFinishLink(context: Context?, block: ((goType: Int) -> Unit)?) {
        courseStepHelper.checkStatesBeforeFinishLink(context, block)
    }

    override fun destroyVideo() {
        courseStepHelper.destroyVideo()
    }

    override fun finishLink() {
        courseStepHelper.finishLink()
    }

    override fun getActualPlayTime(): CoursePlayLength? {
        return courseStepHelper.getActualPlayTime()
    }

    override fun getCbReportHelper(): ClassBoardReportHelper? {
        return courseStepHelper.getCbReportHelper()
    }

    override fun getClassBoardReportHelper(): ClassBoardReportHelper? {
        return courseStepHelper.getClassBoardReportHelper()
    }

    override fun getClickQuitCallBack(): ((View) -> Unit)? {
        return courseStepHelper.getClickQuitCallBack()
    }

    override fun getCompleteLinkCallback(): (() -> Unit)? {
        return courseStepHelper.getCompleteLinkCallback()
    }

    override fun getCourseAnchor(): ICourseLink? {
        return courseStepHelper.getCourseAnchor()
    }

    override fun getCurrentStepData(): NormalDetailStep? {
        return courseStepHelper.getCurrentStepData()
    }

    override fun getFragment(): Fragment? {
        return courseStepHelper.getFragment()
    }

    override fun getLastShowTime(): Long? {
        return courseStepHelper.getLastShowTime()
    }

    override fun getLoadSuccessCallback(): (() -> Unit)? {
        return courseStepHelper.getLoadSuccessCallback()
    }

    override fun getParser(): ICourseStepParser? {
        return courseStepHelper.getParser()
    }

    override fun getReportParams(): HashMap<String, String>? {
        return courseStepHelper.getReportParams()
    }

    override fun getScreenShotRootView(): View? {
        return courseStepHelper.getScreenShotRootView()
    }

    override fun goNextStep(nextId: String, isPlayAnim: Boolean) {
        courseStepHelper.goNextStep(nextId, isPlayAnim)
    }

    override fun goStep(id: String): Boolean {
        return courseStepHelper.goStep(id)
    }

    /**
     * Returning true for both buttons means this step handles next and previous navigation itself.
     */
    override fun handNextBtnSelf(): Boolean {
        return true
    }

    override fun handPreBtnSelf(): Boolean {
        return true
    }

    /**
     * This step has no video. The show, hide and init video hooks are left empty to match.
     */
    override fun hasVideo(): Boolean {
        return false
    }

    override fun hideVideo() {
    }

    override fun initVideoView(flContainer: FrameLayout?, layer: Int) {
    }

    override fun isFirstStep(): Boolean {
        return courseStepHelper.isFirstStep()
    }

    override fun isLastStep(): Boolean {
        return courseStepHelper.isLastStep()
    }

    override fun isLoadComplete(): Boolean {
        return courseStepHelper.isLoadComplete()
    }

    override fun isLoadOccursException(): Boolean {
        return courseStepHelper.isLoadOccursException()
    }

    override fun isNeedQuitBtn(): Boolean {
        return false
    }

    override fun isPreloadComplete(): Boolean {
        return courseStepHelper.isPreloadComplete()
    }

    override fun isPreloadEnable(): Boolean {
        return courseStepHelper.isPreloadEnable()
    }

    override fun isReloadEnable(): Boolean {
        return courseStepHelper.isReloadEnable()
    }

    override fun isStepFinished(): Boolean {
        return courseStepHelper.isStepFinished()
    }

    override fun isStepShowInFront(): Boolean {
        return courseStepHelper.isStepShowInFront()
    }

    override fun isSupportEngineerCourse(): Boolean {
        return courseStepHelper.isSupportEngineerCourse()
    }

    override fun loadResourceFail() {
        courseStepHelper.loadResourceFail()
    }

    override fun loadResourceSuccess() {
        courseStepHelper.loadResourceSuccess()
    }

    override fun lookBack() {
        courseStepHelper.lookBack()
    }

    override fun needGuideView(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStatusChangeFromRun() {

    }

    override fun onStepResourcePreload() {
        courseStepHelper.onStepResourcePreload()
    }

    override fun onStepShow() {
        courseStepHelper.onStepShow()
    }

    override fun onTopMenuClick() {

    }

    override fun playVideo(context: Context, payload: ClickVideoEvent) {
        courseStepHelper.playVideo(context, payload)
    }

    override fun reportStepUnlock(
        course: ICourseStep?,
        isEngineerStep: Boolean,
    ) {
        courseStepHelper.reportStepUnlock(course, isEngineerStep)
    }

    override fun screenShot(
        rootView: View,
        block: (bitmap: Bitmap?) -> Unit,
    ): Bitmap? {
        return courseStepHelper.screenShot(rootView, block)
    }

    override fun setCbReportHelper(helper: ClassBoardReportHelper?) {
        courseStepHelper.setCbReportHelper(helper)
    }

    override fun setCompleteLinkCallback(block: (() -> Unit)?) {
        courseStepHelper.setCompleteLinkCallback(block)
    }

    override fun setCurrentStepData(data: NormalDetailStep?) {
        courseStepHelper.setCurrentStepData(data)
    }

    override fun setFirstStep(isFirst: Boolean) {
        courseStepHelper.setFirstStep(isFirst)
    }

    override fun setLastShowTime(lastShowTime: Long?) {
        courseStepHelper.setLastShowTime(lastShowTime)
    }

    override fun setLastStep(isFirst: Boolean) {
        courseStepHelper.setLastStep(isFirst)
    }

    override fun setLoadSuccessCallback(callback: (() -> Unit)?) {
        courseStepHelper.setLoadSuccessCallback(callback)
    }

    override fun setParser(parser: ICourseStepParser?) {
        courseStepHelper.setParser(parser)
    }

    override fun setStepHasReport(hasReported: Boolean) {
        courseStepHelper.setStepHasReport(hasReported)
    }

    override fun showReward(result: String, block: (() -> Unit)?) {
        courseStepHelper.showReward(result, block)
    }

    override fun showUploadButton(): Boolean {
        return false
    }

    override fun showVideo() {
    }

    override fun togglePlayVideo(isPlay: Boolean) {
        courseStepHelper.togglePlayVideo(isPlay)
    }

}
