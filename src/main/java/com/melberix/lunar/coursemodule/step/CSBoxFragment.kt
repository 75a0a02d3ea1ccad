/*
 * Runs a course step that hosts a box work editor. It ties the step's lifecycle (shown in front,
 * hidden, reused, reloaded, stopped) to the inherited box load, mute and save calls. The complete,
 * look-back and quit actions first save the work through BoxViewModel and branch on the boolean
 * result, offering a retry dialog from CSBoxController when saving fails. Submit saves but goes on
 * to checkCommitStatus whatever the save result. Committing goes through checkCommitStatus, which
 * reads the cached WorkDetail state, then commitBoxWork. On success, commitBoxWork marks that
 * cache NOT_REVIEW and advances with next(). mIsStepShowInFront records whether this step is the
 * visible one, so onStop saves and mutes only in that case.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.WorkDetail
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.coursemodule.CSBoxController
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.fragment.BoxFragment
import com.melberix.lunar.ui.BoxViewModel
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.toastSuccess

/**
 * ICourseStep members not overridden here are delegated to a CourseStepHelper instance through
 * Kotlin interface delegation.
 */
class CSBoxFragment : BoxFragment(), ICourseStep by CourseStepHelper() {

    /**
     * Scoped to this fragment and created lazily on the first save or commit request.
     */
    val viewModel by lazy { ViewModelProvider(this).get(BoxViewModel::class.java) }

    /**
     * Set true in onStepShowInFront and false in onStepHide; onStop reads it to decide whether to
     * save and mute.
     */
    private var mIsStepShowInFront = false

    /**
     * Built lazily with this fragment; it gets the step's resume, pause and destroy calls
     * forwarded and shows every confirm or retry dialog.
     */
    val csController: CSBoxController by lazy { CSBoxController(this) }

    override fun initData() {
        super.initData()
        val workBcmUrl = parser?.dynamicLink?.cloudWorkDetail?.workBcmUrl
        val cloudWorkId = parser?.dynamicLink?.cloudWorkDetail?.workId
        val workHashCode = currentStepData?.boxDetail?.boxContent?.workHashCode
        val isFromHomework = parser?.courseDetailLink?.isFromHomework ?: false
        // Editing needs workMode equal to 2 and a step not opened from homework, so workMode 2
        // reached from homework still gives canEdit false.
        val canEdit =
            currentStepData?.boxDetail?.boxContent?.workMode == 2 && !isFromHomework
        // A null courseItem or staticLink puts the text "null" into the title, e.g. "null-null".
        val title = "${parser?.courseItem?.courseName}-${parser?.staticLink?.name}"
        if (isFromHomework) {
            hideVideoView()
        }
        loadBox(cloudWorkId, workBcmUrl, workHashCode, title, canEdit)
        CMLog.createCustomLog()
            .addIndex("boxDetail", GsonUtil.parseGson(currentStepData?.boxDetail))
            .addIndex("cloudDetail", GsonUtil.parseGson(parser?.dynamicLink?.cloudWorkDetail))
            .addIndex("workId", getWorkId())
            .addIndex("cloudUrl", workBcmUrl)
            .addIndex("boxTitle", title)
            .addIndex("editRunMode", canEdit.toString())
            .addIndex("cloudWorkId", cloudWorkId)
            .addIndex("UA", getUa())
            .commitLogAndException(
                "BoxFragment",
                "开始加载BOX"
            )
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        // The callback is stored before being invoked, so it stays available for later calls; each
        // run checks the complete link and resets stepHasReport to false.
        completeLinkCallback = {
            checkCompleteLink(this)
            stepHasReport = false
        }
        completeLinkCallback?.invoke()
        csController.onResume()
        unMuteBox()
        mIsStepShowInFront = true
    }

    override fun onStepHide() {
        super.onStepHide()
        csController.onPause()
        muteBox()
        mIsStepShowInFront = false
    }

    override fun onResume() {
        super.onResume()
        // Unmutes only when the step is in front, so a hidden step coming back from the background
        // stays muted.
        if (isStepShowInFront()) {
            unMuteBox()
        }
    }

    override fun supportEngineerCourse() = isSupportEngineerCourse()

    override fun onStop() {
        super.onStop()
        // Only the visible step saves on stop; showDialog is false here, so no loading dialog is
        // shown and the result is ignored.
        if (mIsStepShowInFront) {
            saveBoxWork(false)
            muteBox()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        csController.onDestroy()
    }

    /**
     * Steps match when their box materialIds are equal, which also holds when both are null.
     */
    override fun compareTo(step: NormalDetailStep?): Boolean {
        return currentStepData?.boxDetail?.boxContent?.materialId == step?.boxDetail?.boxContent?.materialId
    }

    override fun onCurrentDataChangedWhenReuse() {
        super.onCurrentDataChangedWhenReuse()
        // Unlike initData, reuse ignores isFromHomework, so the run mode depends only on workMode
        // being 2.
        val canEdit = currentStepData?.boxDetail?.boxContent?.workMode == 2
        changeRunMode(canEdit)
        CMLog.createCustomLog()
            .addIndex("boxDetail", GsonUtil.parseGson(currentStepData?.boxDetail))
            .addIndex("cloudDetail", GsonUtil.parseGson(parser?.dynamicLink?.cloudWorkDetail))
            .addIndex("workId", getWorkId())
            .commitLogAndException(
                "BoxFragment",
                "重新加载BOX"
            )
    }

    override fun reload(step: NormalDetailStep?) {
        super.reload(step)
        reloadBox()
    }

    override fun onLoadSuccess() {
        super.onLoadSuccess()
        CMLog.createCustomLog().commitLogAndException("BoxFragment", "加载BOX成功")
        loadResourceSuccess()
        // Loading can finish after the step was hidden, so the audio state is set from visibility
        // at that moment.
        if (isStepShowInFront()) {
            unMuteBox()
        } else {
            muteBox()
        }
    }

    override fun onLoadError(code: Int, message: String) {
        super.onLoadError(code, message)
        CMLog.createCustomLog()
            .addIndex("code", "$code")
            .addIndex("message", message)
            .commitLogAndException("BoxFragment", "加载BOX失败")
        loadResourceFail("BOX加载失败-code:$code,msg:$message")
    }

    override fun clickComplete() {
        // isGuideWork equal to 1 selects the submit flow; any other value, or null, selects the
        // plain save-and-continue flow.
        val isEditRunMode = currentStepData?.boxDetail?.isGuideWork == 1
        // On failure, the left button leaves without a saved work and moves on, while the right
        // button calls clickComplete again and repeats the save.
        saveBoxWork(function = { result ->
            if (result) {
                completeBoxWork(getWorkId(), isEditRunMode)
            } else {
                val content =
                    if (isEditRunMode) {
                        if (isSupportEngineerCourse()) "程序提交失败，重新提交吗？"
                        else "作品提交失败，重新提交吗？"
                    } else {
                        if (isSupportEngineerCourse()) "程序保存失败，重新保存吗？"
                        else "作品保存失败，重新保存吗？"
                    }
                val actionTxt = if (isEditRunMode) "重新提交" else "重新保存"
                csController.showCommonDialog(contentStr = content, leftBtnStr = "继续学习", leftClickListener = {
                    reportStepUnlock(this)
                    next()
                }, rightBtnStr = actionTxt, rightClickListener = {
                    clickComplete()
                })
            }
        })
    }

    override fun clickSubmit() {
        // The save result is ignored here; checkCommitStatus runs whether or not saving worked,
        // with no title dialog.
        saveBoxWork(function = {
            checkCommitStatus(getWorkId())
        })
    }

    override fun clickLookBack() {
        // lookBack runs after a successful save, or after a failed one if the user picks the
        // continue button.
        saveBoxWork(function = { result ->
            if (result) {
                lookBack()
            } else {
                val content =
                    if (isSupportEngineerCourse()) "程序保存失败，重新保存吗？"
                    else "作品保存失败，重新保存吗？"
                csController.showCommonDialog(contentStr = content, leftBtnStr = "继续学习", leftClickListener = {
                    lookBack()
                }, rightBtnStr = "重新保存", rightClickListener = {
                    clickLookBack()
                })
            }
        })
    }

    override fun clickRedo() {
        // The redo runs only inside the controller's confirm callback and reads workHashCode at
        // that moment.
        csController.checkSureRedo {
            redoBox(currentStepData?.boxDetail?.boxContent?.workHashCode)
            CMLog.createCustomLog().addIndex(
                "workHashCode",
                currentStepData?.boxDetail?.boxContent?.workHashCode
            ).commitLogAndException("BoxFragment", "重做BOX")
        }
    }

    override fun clickQuit() {
        // Nothing happens unless checkLinkCanFinish accepts the status returned by the state
        // check.
        checkStatesBeforeFinishLink(context) { status ->
            if (checkLinkCanFinish(status)) {
                // A box that never loaded has nothing to save, so the link finishes at once.
                if (!isBoxLoaded()) {
                    finishLink()
                    return@checkStatesBeforeFinishLink
                }
                // Saving shows a quit-specific loading message. Retrying calls clickQuit again, so
                // the state check also runs again.
                saveBoxWork(
                    showDialog = true, message =
                    if (isSupportEngineerCourse()) "正在保存程序并退出课堂" else "正在保存作品并退出课堂"
                ) { result ->
                    if (result) {
                        toastSuccess(R.string.toast_save_work_success)
                        finishLink()
                    } else {
                        val content =
                            if (isSupportEngineerCourse()) "程序保存失败，继续退出课堂吗？"
                            else "作品保存失败，继续退出课堂吗？"
                        csController.showCommonDialog(contentStr = content, leftBtnStr = "退出课堂", leftClickListener = {
                            isSupportEngineerCourse()
                            finishLink()
                        }, rightBtnStr = "重新保存", rightClickListener = {
                            clickQuit()
                        })
                    }
                }
            }
        }
    }

    /**
     * The edit run mode goes to the commit flow with a reminder dialog; otherwise the step is
     * unlocked and the course moves on without committing.
     */
    fun completeBoxWork(workId: String?, isEditRunMode: Boolean) {
        if (isEditRunMode) {
            checkCommitStatus(workId, true)
        } else {
            reportStepUnlock(this)
            next()
        }
    }

    fun checkCommitStatus(workId: String?, isShowTitle: Boolean = false) {
        val workDetail = parser?.dynamicLink?.workDetail
        // A work that was committed before asks whether to replace it
        if (workDetail == null || workDetail.workState == "NOT_COMMIT") {
            // From clickComplete, isShowTitle is true and the user can defer with "later"; from
            // clickSubmit it is false and the commit starts at once.
            if (isShowTitle) {
                val content = if (isSupportEngineerCourse()) "完成程序后，记得尽快提交程序哦~"
                else "完成作品后，记得尽快提交作品哦~"
                val tip = if (isSupportEngineerCourse()) "提交程序" else "提交作品"
                csController.showCommonDialog(contentStr = content, leftBtnStr = "以后再说", leftClickListener = {
                    reportStepUnlock(this)
                    next()
                }, rightBtnStr = tip, rightClickListener = {
                    commitBoxWork(workId)
                })
            } else {
                commitBoxWork(workId)
            }
        } else {
            val content = if (isSupportEngineerCourse()) "重新提交程序吗？"
            else "重新提交作品吗？"
            val undoMsg = if (isSupportEngineerCourse()) "提交后将会替换上一份已提交的程序"
            else "提交后将会替换上一份已提交的作品"
            val actionTxt = "重新提交"
            // Positional arguments here are content, the replace warning, the left button text,
            // its listener, the right button text and its listener.
            csController.showCommonDialog(content, undoMsg, "以后再说", {
                reportStepUnlock(this)
                next()
            }, actionTxt, {
                commitBoxWork(workId)
            })
        }
    }

    fun commitBoxWork(workId: String?) {
        showLoading()
        // String templates turn a null workId or course field into "null", while the step id falls
        // back to an empty string.
        viewModel.commitBoxWork(
            "$workId",
            "${parser?.courseItem?.termId}",
            "${parser?.courseItem?.courseId}",
            "${parser?.staticLink?.id}",
            currentStepData?.id ?: "",
            getToken()
        ) {
            CMLog.createCustomLog().add(
                "BoxStep",
                "基础数据: " + GsonUtil.parseGson(reportParams) + "\n workId:$workId"
            ).commitLog(
                "提交作品"
            )
            hideLoading()
            // A null response is treated as a failed request, code 401 asks the user to log in,
            // and any other response counts as success.
            if (it == null) {
                val content = if (isSupportEngineerCourse()) "程序提交失败，重新提交吗？"
                else "作品提交失败，重新提交吗？"
                csController.showCommonDialog(contentStr = content,
                    leftBtnStr = "继续学习",
                    leftClickListener = {
                        reportStepUnlock(this)
                        next()
                    },
                    rightBtnStr = "重新提交",
                    rightClickListener = {
                        commitBoxWork(workId)
                    })
            } else if (it.code == 401) {
                showNotLoginPop()
            } else {
                // Updating the cached WorkDetail makes a later checkCommitStatus see a committed
                // state and ask about replacing it.
                updateCommitData(workId)
                toastSuccess(if (supportEngineerCourse()) R.string.toast_commit_program_success else R.string.toast_commit_work_success)
                reportStepUnlock(this)
                next()
            }
        }
    }

    /**
     * The default message is read from resources on each call, and the callback receives true when
     * the save succeeded.
     */
    fun saveBoxWork(
        showDialog: Boolean = true,
        message: String? = getString(R.string.save_work_doing),
        function: ((Boolean) -> Unit)? = null
    ) {
        if (showDialog) {
            showLoading(message)
        }
        viewModel.saveBoxWork(
            getWorkId(),
            "${parser?.courseItem?.termId}",
            "${parser?.courseItem?.courseId}",
            "${parser?.staticLink?.id}",
            currentStepData?.id ?: "",
            getToken()
        ) {
            // Hides the loading view only when this call showed it, so silent saves such as the
            // one from onStop leave the UI alone.
            if (showDialog) {
                hideLoading()
            }
            function?.invoke(it)
        }
    }

    fun updateCommitData(workId: String?) {
        val workDetail = parser?.dynamicLink?.workDetail
        // A null or non-numeric workId becomes 0L, e.g. "123" gives 123 and "abc" gives 0.
        val longWorkId = workId?.toLongOrNull() ?: 0L
        // Either creates the cached WorkDetail or changes the existing one in place, leaving both
        // with the new id and the NOT_REVIEW state.
        if (workDetail == null) {
            parser?.dynamicLink?.workDetail = WorkDetail(
                workId = longWorkId,
                workState = "NOT_REVIEW"
            )
        } else {
            workDetail.workId = longWorkId
            workDetail.workState = "NOT_REVIEW"
        }
    }

    override fun provideWorkId(): String? {
        // The id comes from the cloud work detail, the same source initData passes to loadBox.
        return parser?.dynamicLink?.cloudWorkDetail?.workId
    }

    override fun handPreBtnSelf(): Boolean {
        return true
    }

    override fun handNextBtnSelf(): Boolean {
        return true
    }

    override fun isNeedQuitBtn(): Boolean {
        return false
    }

    override fun getScreenShotRootView(isFloatingWindow: Boolean?): View? {
        // Returns the box root whatever isFloatingWindow is, and null while binding is null.
        return binding?.boxRoot
    }

    fun next() {
        // The box is muted before leaving, so its audio does not carry into the next step.
        muteBox()
        goNextStep("None")
    }
}
