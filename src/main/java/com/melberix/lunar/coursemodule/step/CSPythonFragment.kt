package com.melberix.lunar.coursemodule.step

import android.view.View
import cn.melberix.core.CuKV
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.IMAssistWindowManager
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.utils.AudioManager
import com.melberix.lunar.coursemodule.utils.CourseGuider
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.pythonpartner.PythonPartnerManager
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.PythonWorkCollectUtil
import com.melberix.lunar.util.python.ExportDialogHelper
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpResultItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Each fragment gets its own CourseStepHelper and IMDataAwareStepHelper, and the ICourseStep and
 * IMDataAwareStep members are delegated to them.
 */
class CSPythonFragment : PythonFragment(), ICourseStep by CourseStepHelper(), IMDataAwareStep by IMDataAwareStepHelper(),
    IMWorkMsgInterface, PythonToolListener {
    /**
     * Resolved on first use, so it must only be read once this fragment sits two levels below a
     * CourseStepFragment; a null or different grandparent throws.
     */
    private val csController by lazy { (parentFragment!!.parentFragment as CourseStepFragment) }
    /**
     * Same nesting rule, and the host activity must also be a CSActivity, or the cast throws.
     */
    private val mCommonService by lazy {
        ((parentFragment!!.parentFragment as CourseStepFragment).requireActivity() as CSActivity).commonService
    }

    private var guidesChecked = false
    private var guideHasFinished = false
    private var stepShowing = false
    private var failWorkId: String? = null//加载失败的 id
    private var currentStepHasSetPythonRule = false//当前步骤是否修改了编程规则
    private var time = 0L
    private var fullScreenShow = false//是否全屏显示
    private var courseGuideHiddenByFullScreen = false
    private var hasStepShow = false
    private var xuebanShowing = false
    private var shouldGoNext = false
    private var hasReportTools = false
    private var isAssistInitial = false

    private lateinit var stepRunRecord: CuKV
    private lateinit var audioManager: AudioManager
    private lateinit var courseGuider: CourseGuider
    private lateinit var pythonWorkCollectUtil: PythonWorkCollectUtil

    /**
     * Null until a call status is published; outside code sees only the read-only callStateFlow.
     */
    private val _callStateFlow = MutableStateFlow<VCStatus?>(null)
    val callStateFlow: StateFlow<VCStatus?> = _callStateFlow
    /**
     * False until the step is marked active; exposed read-only as stepActiveFlow.
     */
    private val _stepActiveFlow = MutableStateFlow(false)
    val stepActiveFlow: StateFlow<Boolean> = _stepActiveFlow

    private val taskTipHelper = object {}
    private lateinit var exportDialogHelper: ExportDialogHelper
    /**
     * Cancelling the submit popup clears the current step's reusePoint; if mSteps or that step's
     * record is null, it returns without change.
     */
    private val submitPopupCancelCallback: (View) -> Unit = listener@{ _: View ->
        //检查点不会改变
        val courseStudentRecord =
            csController.viewModel.mSteps?.get(csController.curPosition)?.mRecord
                ?: return@listener
        if (courseStudentRecord.reusePoint) courseStudentRecord.reusePoint = false//置失效
    }
    private val submitPopupConfirmCallback: (View) -> Unit = { _: View -> }

    /**
     * Confirming the cover popup clears reusePoint the same way; its cancel callback does nothing.
     */
    private val coverPopupConfirmCallback: (View) -> Unit = listener@{ _: View ->
        //检查点不会改变
        val courseStudentRecord =
            csController.viewModel.mSteps?.get(csController.curPosition)?.mRecord
                ?: return@listener
        if (courseStudentRecord.reusePoint) courseStudentRecord.reusePoint = false//置失效

    }

    private val coverPopupCancelCallback: (View) -> Unit = { _: View -> }

    private lateinit var assistWindowManager: IMAssistWindowManager

    private lateinit var partnerManager: PythonPartnerManager<CppExecuteRegExpResultItem>//学习伙伴
    private var studyPartnerVisible = false
    private var isImOldView = false
    private var imOldShowView: View? = null
    private val isPad = false
    var getStudyPartnerCatViewCallback: ((View) -> Unit)? = null
    var getStudyPartnerCatViewIgnoreVisibilityCallback: ((View) -> Unit)? = null
    private var loadSuccess = false

    //学伴操作类
    private val partnerOperation = object {}
    private var playPromptBubble: CustomPopup? = null
    private var showImView = false

    private lateinit var longTimeNoTouchHelper: LongTimeNoTouchHelper

    //提示view
    private lateinit var taskTipManager: CourseTipManager

    companion object

}
