package com.melberix.lunar.coursemodule.step

import android.view.MotionEvent
import android.view.View
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.StudyPartnerRecordReq
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.WorkDetail
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.PythonWorkIdCacheHelper
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.utils.AudioManager
import com.melberix.lunar.event.UploadPythonSuccessEv
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CSPythonFragment : PythonFragment(), ICourseStep, IMDataAwareStep, IMWorkMsgInterface,
    PythonToolListener {

    private var currentStepHasSetPythonRule = false
    private var fullScreenShow = false
    private var hasReportTools = false
    private var hasStepShow = false
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null
    private var shouldGoNext = false
    private var taskTipManager: CourseTipManager? = null
    private var audioManager: AudioManager? = null
    val submitPopupConfirmCallback: (View) -> Unit
    val submitPopupCancelCallback: (View) -> Unit
    val coverPopupConfirmCallback: (View) -> Unit
    val coverPopupCancelCallback: (View) -> Unit

    /**
     * Steps without a python rule pass at once. With needSend false the regex check still runs,
     * but the result is always reported as true. A null result counts as a failure. A false result
     * only logs and toasts, and onCheckDone is not invoked in that branch.
     */
    fun checkPythonResult(needSend: Boolean, onCheckDone: (Boolean) -> Unit) {
        if (currentStepHasSetPythonRule) {
            // A missing passValidate is treated as "0", which makes notMatchPass true.
            val calculateType =
                currentStepData?.pythonDetail?.passValidate ?: "0"
            val notMatchPass = calculateType == "0"

            pythonToolsHelper?.checkRegexpResult(notMatchPass, needSend) { passRegexValidate ->
                if (!needSend) {
                    onCheckDone.invoke(true)
                    return@checkRegexpResult
                }

                if (passRegexValidate == null) {
                    toastError("python校验值有问题")
                    onCheckDone.invoke(false)
                    return@checkRegexpResult
                }

                reportCRM(passRegexValidate, workUrl)
                if (passRegexValidate) {
                    onCheckDone.invoke(true)
                } else {
                    CMLog.createCustomLog()
                        .addIndex("pythonDB", GsonUtil.parseGson(viewmodel?.pythonDB))
                        .commitLogAndException("CSPythonFragment", "python提交-正则测试失败")
                    toastError("程序不正确，请修改")
                }
            }
        } else {
            onCheckDone.invoke(true)
        }
    }

    /**
     * 是否是最后一个python步骤
     */
    fun isLastHasPythonRuleProgramStep(): Boolean {
        // Picks the last type-12 step in the current link that has a non-empty pythonRule. If
        // there is none, the result is false. Steps are matched by id.
        val lastRuleStep = parser?.getAllStepOfCurrentLink()?.lastOrNull {
            (it.type == 12 && !it.pythonDetail?.pythonRule.isNullOrEmpty())
        } ?: return false
        return currentStepData?.id == lastRuleStep.id
    }

    /**
     * 上报 crm
     */
    fun reportCRM(matchResult: Boolean, pyUrl: String) {
        val req = StudyPartnerRecordReq(
            activityId = parser?.courseItem?.courseId,
            matchResult = matchResult,
            options =
            arrayListOf<String>().also {
                it.add(pyUrl)
            },
            title = null,
            microCourseId = parser?.staticLink?.id,
            nodeId = currentStepData?.id,
            courseType = parser?.courseItem?.termId
        )
        // Fire-and-forget: the request is sent on the io scheduler and its result is not observed.
        mCommonService.uploadStudyPartnerData(req).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe()
    }

    fun uploadWork() {
        showLoading(
            if (supportEngineerCourse())
                R.string.loading_cs_engineer_pic_work
            else
                R.string.loading_cs_program_work
        )
        // When there is no new content, the loading shown above is hidden before the error toast.
        // Otherwise loading is shown again before the upload.
        checkHasUpdateContent { has ->
            if (!has) {
                hideLoading()
                toastError(if (supportEngineerCourse()) "程序未完成，还不可以提交哦" else "作品未完成，还不可以提交哦")
            } else {
                showLoading(
                    if (supportEngineerCourse())
                        R.string.loading_cs_engineer_pic_work
                    else
                        R.string.loading_cs_program_work
                )
                doUploadWork()
            }
        }
    }

    fun doUploadWork() {
        // A null save result skips the homework commit and goes straight to the failure handling.
        saveWork(isSubmit = true, onFinish = { result ->
            if (result != null) {
                showLoading(
                    if (isSupportEngineerCourse())
                        R.string.loading_cs_engineer_pic_work
                    else
                        R.string.loading_cs_program_work
                )

                SensorsTimerReport.trackNetLoadStart("python_submit")
                // Missing ids are sent as 0L, and a missing step id or work name as "".
                viewmodel?.pyCommitHomework(
                    result.work_id?.toLong() ?: 0L,
                    parser?.courseItem?.termId ?: 0L,
                    parser?.courseItem?.courseId ?: 0L,
                    parser?.staticLink?.id ?: 0L,
                    currentStepData?.id ?: "",
                    result.work_name ?: "",
                    result.work_url
                ) { workId, resultData ->
                    handleCommitResult(workId, resultData)
                }
            } else {
                handleCommitResult(null, false)
            }
        })
    }

    fun supportNewMiaoCoin(): Boolean {
        return parser?.dynamicCourse?.supportNewMiaoCoin == true
    }

    fun isInCompleteStep(): Boolean {
        return parser?.staticLink?.isComplete == true
    }

    /**
     * 上传作品的回调
     */
    fun handleCommitResult(workId: Long?, resultData: Boolean, needToast: Boolean = true) {
        if (resultData) {
            // The workId is cached under the step's materialId, or under 0 when the material id is
            // absent.
            PythonWorkIdCacheHelper.putCacheData(
                currentStepData?.pythonDetail?.pythonContent?.materialId?.toInt() ?: 0,
                workId ?: 0L
            )
            CMLog.createCustomLog().addIndex("workId", workId.toString())
                .addIndex("workUrl", workUrl)
                .addIndex("pythonDB", GsonUtil.parseGson(viewmodel?.pythonDB))
                .addIndex("event", "提交python作业成功").commitLog("CSPythonFragment")
            CmHelper.sendPyClassSubmit(context, "success")
            hideLoading()
            // When shouldGoNext is set, the step unlocks and advances instead of showing the
            // success toast.
            if (shouldGoNext) {
                reportStepUnlock(this)
                next("Nemo")
            } else {
                if (needToast) toastSuccess(if (isSupportEngineerCourse()) 2131886243 else 2131886242)
            }

            // Only a blank or NOT_COMMIT state moves to NOT_REVIEW after a submit. Any other
            // review state is kept.
            if (viewmodel?.mReviewState.isNullOrBlank() || viewmodel?.mReviewState == "NOT_COMMIT") {
                viewmodel?.mReviewState = "NOT_REVIEW"
            }

            // A zero workId leaves workDetail as it is. A null workId still updates it and is
            // stored as 0.
            if (workId == null || workId != 0L) {
                val curWorkDetail = parser?.dynamicLink?.workDetail
                if (curWorkDetail == null) {
                    parser?.dynamicLink?.workDetail =
                        WorkDetail().apply {
                            this.workId = workId ?: 0L
                            this.workState = viewmodel?.mReviewState
                        }
                } else {
                    parser?.dynamicLink?.workDetail?.workId = workId ?: 0L
                    parser?.dynamicLink?.workDetail?.workState = viewmodel?.mReviewState
                }
            }

            EventBus.getDefault()
                .post(UploadPythonSuccessEv(parser?.staticLink?.id ?: 0L, viewmodel?.mReviewState ?: "", workId))
        } else {
            CMLog.createCustomLog().addIndex("workId", workId.toString())
                .addIndex("workUrl", workUrl)
                .commitLogAndException(
                    "CSPythonFragment",
                    "提交python作业失败"
                )
            toastError(
                if (isSupportEngineerCourse()) 2131886240 else 2131886239
            )
            CmHelper.sendPyClassSubmit(context, "failure")
            hideLoading()
        }
    }

    override fun handActTouchEvent(event: MotionEvent?) {
        // The call is qualified to run ICourseStep's implementation, since several supertypes
        // declare this method.
        super<ICourseStep>.handActTouchEvent(event)
        event ?: return
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (longTimeNoTouchHelper?.isShow == true) { // 长时间未操作的提示正在显示时，按下即关闭
                    longTimeNoTouchHelper?.dismiss()
                }
                // The idle timer is restarted on touch only while the link is unfinished and not
                // in full screen.
                if (courseAnchor?.isLinkFinished == false && !fullScreenShow) {
                    taskTipManager?.onUserInteract()
                    startLongTimeNoTouchHelper()
                }
            }
        }
    }

    override fun loadError(errCode: Int, errorMsg: String) {
        super.loadError(errCode, errorMsg)
        loadResourceFail("Python加载失败-code:$errCode,msg:$errorMsg")
    }

    override fun onResume() {
        super.onResume()
        csController.onResume()
        // A hidden fragment does not start the idle timer on resume.
        if (!isHidden) {
            startLongTimeNoTouchHelper()
        }
        taskTipManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        csController.onPause()
        longTimeNoTouchHelper?.pause()
        taskTipManager?.onPause()
        audioManager?.stopSidebarTaskMedia()
    }

    override fun onDestroy() {
        super.onDestroy()
        audioManager?.release()
        csController.onDestroy()
        taskTipManager?.onDestroy()
        // The key is the context hash as text. With no context attached it becomes the string
        // "null", because toString on a null Int? yields "null".
        pythonToolsHelper?.destroy(context?.hashCode().toString())
        // These flags are cleared so that a later show on this instance starts unreported.
        hasStepShow = false
        hasReportTools = false
    }

    override fun compareTo(data: NormalDetailStep?): Boolean {
        // Steps compare equal when their coverMaterialId values match, and that includes both
        // being null.
        return currentStepData?.pythonDetail?.coverMaterialId == data?.pythonDetail?.coverMaterialId
    }

}
