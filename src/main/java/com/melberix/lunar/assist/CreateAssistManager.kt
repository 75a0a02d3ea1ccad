/*
 * Drives the in-course helper pop-ups on the cat view provided by operation: it loads the plugin
 * and course data, runs a block check and shows either error tips or a finish view, then reports
 * the outcome. pluginStatus records how far loading got, and checkBlock uses it to redo any
 * missing step before checking. assistStatus records which pop-up is showing. Construction starts
 * loading at once, and resetData or reInit restart it. Pausing the host lifecycle stops the shared
 * audio player.
 */
package com.melberix.lunar.assist

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melberix.lunar.assist.bean.BlockCheckResult
import com.melberix.lunar.assist.bean.CourseInfo
import com.melberix.lunar.assist.bean.TipsDataItem
import com.melberix.lunar.assist.mInterface.IAssistOperation
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.assist.utils.TipsHelper
import com.melberix.lunar.assist.view.CheckFinishView
import com.melberix.lunar.assist.view.HelpView
import com.melberix.lunar.assist.view.TipsView
import com.melberix.lunar.coursemodule.utils.reportdata.ReportDataHelper
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.sensors.SensorsCustomReport

/**
 * 创作学伴管理类
 */
class CreateAssistManager(
    private val container: Activity,
    val courseInfo: CourseInfo?,
    val operation: IAssistOperation
) : DefaultLifecycleObserver {

    /**
     * Created on first access; its TipsHelper gets the rule-check text and voice from operation at
     * that moment.
     */
    val tipsView by lazy {
        TipsView(container).apply {
            tipsHelper = TipsHelper(operation.getRuleCheckText(), operation.getRuleCheckVoice())
        }
    }
    val checkFinishView by lazy {
        CheckFinishView(container)
    }
    /**
     * The three lambdas are, in order, close the pop-up; open IM, reset the status and close; and
     * rerun the check. The expired-contact flag is read once, from the constructor courseInfo
     * rather than mCourseInfo.
     */
    val helpView by lazy {
        HelpView(container).apply {
            initView({
                operation.getNemoCatHelper()?.getCatView()?.removePopView()
            }, {
                operation.openIm()
                assistStatus = 0
                operation.getNemoCatHelper()?.getCatView()?.removePopView()
            }, {
                exeCheckBlock()
            })
            setContactExpired(courseInfo?.im?.isIMExpired == true)
        }
    }
    /**
     * Starts as the constructor value and changes only through resetData; every report sent below
     * uses this value.
     */
    var mCourseInfo: CourseInfo? = courseInfo
        private set

    /**
     * 助教状态：0-关闭
     * 2-显示帮助
     * 6-显示作品校验完成
     * 显示提示时为提示的错误类型
     */
    private var assistStatus = 0

    /**
     * 加载状态：0-未加载插件，1-插件已加载、数据未加载，2-数据已加载
     */
    private var pluginStatus = 0

    /**
     * Loading starts at construction with a no-op callback, so a later checkBlock may find
     * pluginStatus at any of 0, 1 or 2.
     */
    init { //初始化
        initPlugin {}
    }

    /**
     * Setting the status back to 0 first means a failed reload leaves 0, and checkBlock will then
     * retry from the plugin step.
     */
    fun reInit() { //重新初始化
        pluginStatus = 0
        initPlugin({})
    }

    /**
     * On success, sets status 1 and chains straight into loadData, so callBack reports the data
     * result. On failure, callBack gets false and pluginStatus is left unchanged.
     */
    fun initPlugin(callBack: ((Boolean) -> Unit)?) { //加载插件
        operation.initPlugin {
            if (it) { //加载成功
                pluginStatus = 1
                loadData(callBack)
            } else { //加载失败
                callBack?.invoke(false)
            }
        }
    }

    /**
     * A successful load moves the status to 2. A failed load drops it to 1, so the next check
     * reloads only the data.
     */
    fun loadData(callBack: ((Boolean) -> Unit)?) { //加载课程初始数据
        operation.loadBcmData {
            if (it) { //加载成功
                callBack?.invoke(true)
                pluginStatus = 2
            } else { //加载失败
                callBack?.invoke(false)
                pluginStatus = 1
            }
        }
    }

    /**
     * Tips are shown only when the first item has a non-empty errorTypes; any other successful
     * result shows the finish view. A failed check shows nothing, but the report is still sent.
     */
    fun exeCheckBlock() {
        checkBlock { checkSuccess, result ->
            val tipList = result?.data
            if (checkSuccess) {
                if (tipList != null && !tipList.firstOrNull()?.errorTypes.isNullOrEmpty()) {
                    showTips(tipList)
                } else {
                    showCheckFinish()
                }
            }
            val checkRes = getCheckRes(tipList, result?.isParameterCorrect)
            SensorsCustomReport.sendMateCheckClickEvent(mCourseInfo, "点击学伴", checkRes)
        }
        // The step is counted when this is called, before the asynchronous check returns.
        operation.getStepKey()?.apply {
            ReportDataHelper.addcheckNums(this)
        }
    }

    /**
     * 作品校验
     */
    fun checkBlock(needToast: Boolean = true, callback: ((Boolean, BlockCheckResult?) -> Unit)) {
        // A null result, or one whose call_success is not true, counts as failure. A toast is
        // shown only when needToast is set.
        val exeCheck: () -> Unit = {
            operation.checkBlock { res ->
                if (res?.call_success != true) {
                    if (needToast) toastError(string(2131888035))
                    callback.invoke(false, null)
                } else {
                    callback.invoke(true, res)
                }
            }
        }
        // Status 0 loads the plugin and data and then checks, 1 loads only the data, and 2 checks
        // directly. Each failed load shows its own toast and calls back with (false, null).
        when (pluginStatus) {
            0 -> {  //未加载插件
                initPlugin {
                    if (it) {
                        exeCheck()
                    } else {
                        if (needToast) toastError(string(2131888037))
                        callback.invoke(false, null)
                    }
                }
            }
            1 -> { //数据未加载
                loadData {
                    if (it) {
                        exeCheck()
                    } else {
                        if (needToast) toastError(string(2131888038))
                        callback.invoke(false, null)
                    }
                }
            }
            else -> exeCheck()
        }
    }

    fun showTips(tipList: List<TipsDataItem>) {
        setAssistVisible(true)
        tipsView.initView(tipList, object : TipsView.TipsSwitchListener {
            // Highlights the block of the item now shown. It also sets assistStatus to the item's
            // first error type as an int, or to ERROR_MORE when that type is missing.
            override fun highLightBlock(index: Int) {
                tipsView.hightLightBlockItem?.apply {
                    operation.highLightBlock(this)
                }
                val type = tipsView.errorTypeToInt(tipList[index].errorTypes?.firstOrNull() ?: TipsView.ERROR_MORE)
                assistStatus = type
            }

            // Same flow as exeCheckBlock, but the report carries an extra true flag and no step
            // count is added.
            override fun checkWork() {
                checkBlock { checkSuccess, result ->
                    val tipList = result?.data
                    if (checkSuccess) {
                        if (tipList != null && !tipList.firstOrNull()?.errorTypes.isNullOrEmpty()) {
                            showTips(tipList)
                        } else {
                            showCheckFinish()
                        }
                    }
                    val checkRes = getCheckRes(tipList, result?.isParameterCorrect)
                    SensorsCustomReport.sendMateCheckClickEvent(mCourseInfo, "点击学伴", checkRes, true)
                }
            }

            // Closing the tips clears the status and removes the block highlight.
            override fun dismiss() {
                operation.getNemoCatHelper()?.getCatView()?.removePopView()
                assistStatus = 0
                removeHighLight()
            }
        })
        // The initial status and highlight come from the first item. The pop-up is attached only
        // after the listener and highlight are set.
        assistStatus = tipsView.errorTypeToInt(tipList.firstOrNull()?.errorTypes?.firstOrNull() ?: TipsView.ERROR_MORE)
        tipsView.hightLightBlockItem?.let {
            operation.highLightBlock(it)
        }
        operation.getNemoCatHelper()?.getCatView()?.setPopView(tipsView)
    }

    /**
     * Passes the count through to helpView, which creates the view on the first call.
     */
    fun setUnreadCount(count: Int) {
        helpView.setCount(count)
    }

    /**
     * Status 2 marks the help pop-up as showing.
     */
    fun showHelpPop() {
        operation.getNemoCatHelper()?.getCatView()?.setPopView(helpView)
        SensorsCustomReport.sendMateClickEvent(mCourseInfo)
        assistStatus = 2
    }

    /**
     * The finish button runs the work, closes the pop-up and resets the status. Status 6 is set
     * before the pop-up is attached.
     */
    fun showCheckFinish() {
        checkFinishView.initView {
            operation.runWork()
            operation.getNemoCatHelper()?.getCatView()?.removePopView()
            assistStatus = 0
        }
        assistStatus = 6
        operation.getNemoCatHelper()?.getCatView()?.setPopView(checkFinishView)
    }

    /**
     * The primary button gets text only when showExit is true. The title resource depends on
     * isSupportEnginCourse, and the secondary button calls onSubmit. Back dismisses the popup, an
     * outside touch does not, and the popup is destroyed on dismiss.
     */
    fun showQuitPop(
        exitMessage: String?,
        showExit: Boolean,
        isSupportEnginCourse: Boolean,
        submitText: String?,
        onExit: () -> Unit,
        onSubmit: () -> Unit
    ) {
        CvCommonCenterPopupViewV2.showPopup(
            container,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            PopupViewParams(
                primaryText = if (showExit) exitMessage else null,
                primaryCallback = { onExit.invoke() },
                title = string(if (isSupportEnginCourse) 2131888178 else 2131888179),
                content = submitText,
                secondaryText = string(2131888177),
                secondaryCallback = { onSubmit.invoke() }
            ),
        )
    }

    /**
     * Runs without toasts. A null or empty tip list, which includes a failed check whose result is
     * null, calls rightCallback at once. Errors on the first item open the quit pop-up, whose
     * submit path calls leftCallback and then shows the tips. Any other case calls rightCallback.
     * Every path reports the result under checkMethod.
     */
    fun quitOrSubmitCheck(
        rightText: String,
        showExit: Boolean,
        isSupportEnginCourse: Boolean,
        checkMethod: String,
        submitText: String?,
        rightCallback: () -> Unit,
        leftCallback: () -> Unit
    ) {
        checkBlock(needToast = false) { checkSuccess, result ->
            val tipList = result?.data
            if (tipList.isNullOrEmpty()) {
                rightCallback.invoke()
            } else {
                if (tipList.firstOrNull()?.errorTypes.takeUnless { it.isNullOrEmpty() } != null) {
                    showQuitPop(
                        exitMessage = rightText,
                        showExit = showExit,
                        isSupportEnginCourse = isSupportEnginCourse,
                        submitText = submitText,
                        onExit = rightCallback,
                        onSubmit = {
                            leftCallback.invoke()
                            showTips(tipList)
                        }
                    )
                } else {
                    rightCallback.invoke()
                }
            }
            val checkRes = getCheckRes(tipList, result?.isParameterCorrect)
            SensorsCustomReport.sendMateCheckClickEvent(mCourseInfo, checkMethod, checkRes)
        }
    }

    /**
     * Only hiding has an effect: it clears the status and the highlight. Passing true changes
     * nothing.
     */
    fun setAssistVisible(visible: Boolean) {
        if (!visible) {
            assistStatus = 0
            removeHighLight()
        }
    }

    /**
     * The highlight is removed when the reload finishes, whether it succeeded or not. The status
     * and course info change immediately, before the load completes.
     */
    fun resetData(mCourseInfo: CourseInfo?) {
        loadData() {
            operation.removeHighLight()
        }
        assistStatus = 0
        this.mCourseInfo = mCourseInfo
    }

    fun removeHighLight() {
        operation.removeHighLight()
    }

    /**
     * Builds report labels in a HashSet, so duplicates collapse and order is not kept. Example:
     * two items whose first error is ERROR_ORDER give one ordering label. A null or empty list
     * gives only the positive label. A null headBlockId and an empty one each get their own label,
     * and later checks are skipped for that item.
     */
    fun getCheckRes(tipList: List<TipsDataItem>?, isParameterCorrect: Boolean?): List<String> {
        var positiveStr = if (isParameterCorrect == true) "正确且参数无误" else "正确"
        if (tipList.isNullOrEmpty()) return arrayListOf(positiveStr)
        val result = hashSetOf<String>()
        tipList.forEach {
            val headBlockId = it.headBlockId
            if (headBlockId == null) {
                result.add("角色无积木")
                return@forEach
            } else if (headBlockId.isEmpty()) {
                result.add("缺积木组")
                return@forEach
            }
            val errorTypes = it.errorTypes
                ?.firstOrNull()
            when (errorTypes) {
                TipsView.ERROR_MORE -> result.add("多余积木")
                TipsView.ERROR_LESS -> result.add("缺少积木")
                TipsView.ERROR_ORDER -> result.add("顺序错误")
                // Decided by the first controlsIfBlocks entry: increase == true gives the
                // missing-branch label. A null or empty list, or false, gives the extra-branch
                // label.
                TipsView.ERROR_CONTROLS_IF_BRANCHES -> {
                    val ifIncrease = it.controlsIfBlocks
                        .takeUnless { it.isNullOrEmpty() }
                        ?.get(0)?.increase == true
                    result.add(if (ifIncrease) "缺少分支" else "多余分支")
                }
                else -> {
                    // Unknown error types are added as raw strings, and a missing type adds an
                    // empty string.
                    result.add(it.errorTypes?.firstOrNull() ?: "")
                }
            }
        }
        return result.toList()
    }

    /**
     * Same mapping as getCheckRes, but collected into a list, so duplicates and order are kept.
     * Example: two ERROR_ORDER items give two labels. Every branch-count error gets a single
     * label, whatever increase says. isParameterCorrect cannot be null here.
     */
    fun getCheckResWithRepeat(tipList: List<TipsDataItem>?, isParameterCorrect: Boolean): List<String> {
        var positiveStr = if (isParameterCorrect == true) "正确且参数无误" else "正确"
        if (tipList.isNullOrEmpty()) return arrayListOf(positiveStr)
        val result = arrayListOf<String>()
        tipList.forEach {
            val headBlockId = it.headBlockId
            val errorTypes = it.errorTypes?.firstOrNull()
            if (headBlockId == null) {
                result.add("角色无积木")
            } else if (headBlockId.isEmpty()) {
                result.add("缺积木组")
            } else if (errorTypes == TipsView.ERROR_MORE) { //多余积木
                result.add("多余积木")
            } else if (errorTypes == TipsView.ERROR_LESS) { //缺少积木
                result.add("缺少积木")
            } else if (errorTypes == TipsView.ERROR_ORDER) { //顺序错误
                result.add("顺序错误")
            } else if (errorTypes == TipsView.ERROR_CONTROLS_IF_BRANCHES) { //分支数量错误
                result.add("分支数量错误")
            } else {
                result.add(it.errorTypes?.firstOrNull() ?: "")
            }
        }
        return result.toList()
    }

    /**
     * Stops the shared tip audio whenever the observed lifecycle pauses.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        SingleAudioPlayer.player.stop()
    }

    companion object {}
}
