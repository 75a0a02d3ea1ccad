package com.melberix.lunar.coursemodule.step

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.showBubble
import com.melberix.lunar.coursemodule.data.PythonWorkIdCacheHelper
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.utils.CMButtonType
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.util.sensors.SensorsCustomReport

/**
 * Python course step fragment. Covers the play prompt bubble, run-result and
 * auto-assist message reporting; course step and IM calls are forwarded to
 * their helper delegates.
 */
class CSPythonFragment :
    PythonFragment(),
    ICourseStep by CourseStepHelper(),
    IMDataAwareStep by IMDataAwareStepHelper(),
    IMWorkMsgInterface,
    PythonToolListener {

    override fun isLocalPython() = false

    override fun isNeedQuitBtn() = false

    private var hasReportTools = false

    override fun handNotchScreen() {
    }

    companion object {
        /**
         * 检查指导是否应该显示合作伙伴指导
         * @return true 如果应该显示合作伙伴指导，否则为 false
         */
        @JvmStatic
        fun checkGuidesShouldShowPartnerGuide(): Boolean {
            // Always returns false.
            return false
        }
    }

    override fun handNextBtnSelf() = true

    override fun handPreBtnSelf() = true

    override fun onStepShow() {
        super<ICourseStep>.onStepShow()
        hasStepShow = true
        if (!hasReportTools) {
            // Once set to true this flag stays true. It becomes true when the tools helper exists
            // at the moment the step shows.
            hasReportTools = this.getPythonToolsHelper() != null
        }
    }
    private var hasStepShow = false
    /**
     * 启动工作台，真正开始执行
     */
    fun checkToolsStartCreateTime() {
        getPythonToolsHelper()?.startCreate()
    }

    override fun startLoadWork() {
        // This only takes effect after onStepShow has run. If loading starts earlier, the flag is
        // left for onStepShow to set.
        if (hasStepShow && !hasReportTools) {
            hasReportTools = true
        }
    }

    /** 工具栏“运行”按钮气泡 View */
    private var playPromptBubble: CustomPopup? = null

    /** 展示播放运行气泡逻辑 */
    fun showPlayPrompt() {
        // Skip the call while a bubble is already shown, so a second bubble is never stacked on
        // the first.
        if (playPromptBubble?.isShow() == true) return
        // Any exception from the button location lookup is swallowed. The bubble is kept only if
        // the fragment still has a context when the callback runs.
        runCatching {
            getPythonToolsHelper()?.getButtonLocation(CMButtonType.PYTHON_PLAY) {
                context?.also { context ->
                    playPromptBubble = showBubble(context, it, BubbleLocationByTipsBtn.RIGHT)
                }
            }
        }
    }

    /**
     * 上报代码运行结果
     */
    fun reportRunResult() {
        val parser = getParser()
        val staticCourse = parser?.getStaticCourse()
        // This is null when there is no parser or no static course, so the work id lookup gets a
        // null course id.
        val courseId = if (parser == null || staticCourse == null) null else staticCourse.getCourseId()
        // This stays null unless the step data, its Python detail and its Python content are all
        // present.
        val contentMaterialId = if (getCurrentStepData() == null || getCurrentStepData()?.getPythonDetail() == null || getCurrentStepData()?.getPythonDetail()?.getPythonContent() == null) {
            null
        } else {
            getCurrentStepData()?.getPythonDetail()?.getPythonContent()?.getMaterialId()
        }
        val courseWorkId = CourseDataCache.getWorkId(courseId, contentMaterialId)
        val currentWorkId = if (courseWorkId == 0L) {
            // When no course work id is cached, fall back to the id cached under the material id.
            // The material id is cut to Int, and 0 is used when any link of the step data chain is
            // null.
            PythonWorkIdCacheHelper.getCacheWordId(if (getCurrentStepData() == null || getCurrentStepData()?.getPythonDetail() == null || getCurrentStepData()?.getPythonDetail()?.getPythonContent() == null) {
                0
            } else {
                getCurrentStepData()?.getPythonDetail()?.getPythonContent()?.getMaterialId()?.toInt() ?: 0
            })
        } else {
            courseWorkId
        }
        val courseLinkInfo = getParser()?.getStaticLink()
        val courseItem = getParser()?.getCourseItem()
        // Nullable ids are passed through toString(), so a missing value is sent as the text
        // "null", not as an empty value.
        SensorsCustomReport.reportRunResult(
            packageName = courseItem?.getPackageName(),
            packageId = courseItem?.getPackageId().toString(),
            termName = courseItem?.getTermName(),
            termId = courseItem?.getTermId().toString(),
            courseName = courseItem?.getCourseName(),
            courseId = courseItem?.getCourseId().toString(),
            linkName = courseLinkInfo?.getName(),
            linkId = courseLinkInfo?.getId().toString(),
            activityName = getCurrentStepData()?.getName(),
            activityId = getCurrentStepData()?.getId(),
            workspaceId = currentWorkId.toString(),
            editorType = "python"
        )
    }

    fun reportCourseAutoMessageExpose(modeTrackName: String, message: AutoAssistMessage) {
        val info = message.getInfo()
        SensorsCustomReport.reportCourseAutoMessageExpose(
            info?.getVideoUrl(),
            info?.getAudioUrl(),
            info?.getVideoDuration(),
            message.getId(),
            info?.getSendCause(),
            info?.getSendCondition(),
            modeTrackName,
            getMessageType(info?.getAudioUrl(), info?.getVideoUrl()),
            CvIMManager.getTeacherInfo()?.getTeacherId(),
            getReportParams()
        )
    }

    fun reportCourseAutoMessageClick(message: AutoAssistMessage, videoLength: Int, videoTime: Int, modeTrackName: String, elementKey: String) {
        val info = message.getInfo()
        SensorsCustomReport.reportCourseAutoMessageClick(
            isExperiencetest = videoLength,
            videolength = info?.getVideoDuration(),
            messagetype = getMessageType(info?.getAudioUrl(), info?.getVideoUrl()),
            videotime = videoTime,
            videourl = info?.getVideoUrl(),
            voiceurl = info?.getAudioUrl(),
            callcause = info?.getSendCause(),
            triggeringcondition = info?.getSendCondition(),
            teacherid = CvIMManager.getTeacherInfo()?.getTeacherId().toString(),
            triggerType = message.getId(),
            modeTrackName = modeTrackName,
            elementKey = elementKey,
            reportParams = getReportParams()
        )
    }

    /**
     * Only a present video gives a type: audio plus video gives "视频+音频", video alone gives "视频",
     * and audio alone or neither gives "".
     */
    fun getMessageType(audioUrl: String?, videoUrl: String?): String {
        val hasAudio = !audioUrl.isNullOrEmpty()
        val hasVideo = !videoUrl.isNullOrEmpty()
        return if (hasAudio && hasVideo) {
            "视频+音频"
        } else if (hasVideo) {
            "视频"
        } else {
            ""
        }
    }
}
