package com.melberix.lunar.coursemodule.step

import android.annotation.SuppressLint
import android.text.TextUtils
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.PythonWorkIdCacheHelper
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class CSPythonFragment : PythonFragment(), ICourseStep, IMDataAwareStep, IMWorkMsgInterface, PythonToolListener {
    @JvmField
    var loadSuccess = false//加载结果
    @JvmField
    var stepShowing = false//当前步骤是否显示在前台

    fun loadPython() {
        // The homework check is "== false", so a null parser or link hides the video button as
        // well.
        val showVideoBtn = !isLocalPython && isShowVideoBtn && !isFirstStep &&
                parser?.courseDetailLink?.isFromHomework == false
        setSidebarButtons(
            showSave = true,
            showReset = true,
            showVideo = showVideoBtn,
            showTask = isTaskTipsConfigured && !isTaskbarPermanent
        )
        viewmodel?.courseTitle =
            "${parser?.courseDetailLink?.courseInfo?.courseName}-${currentStepData?.pythonDetail?.pythonContent?.materialName}"
        var workId = CourseDataCache.getWorkId(
            parser?.staticCourse?.courseId,
            currentStepData?.pythonDetail?.pythonContent?.materialId
        )
        // 课程缓存里没有作品id时，再按素材id查本地缓存
        if (workId == 0L) {
            // The lookup takes an Int, so a missing material id falls back to key 0 here.
            workId = PythonWorkIdCacheHelper.getCacheWordId(
                currentStepData?.pythonDetail?.pythonContent?.materialId?.toInt() ?: 0
            )
        }
        setFileName(viewmodel?.courseTitle ?: "")
        setPythonWorkInfo(workId.toString(), currentStepData?.pythonDetail?.pythonContent?.pythonFileUrl)
    }

    @SuppressLint("CheckResult")
    fun saveWork(
        withLoading: Boolean = true,
        messageRes: Int? = 2131887649,
        saveFlag: Boolean? = null,
        callback: ((SaveWorkResult?) -> Unit)? = null
    ) {
        if (withLoading) {
            showLoading(messageRes)
        }
        SensorsTimerReport.trackNetLoadStart("python_save")
        toolsSave { saveWorkResult ->
            if (withLoading) {
                hideLoading()
            }
            callback?.invoke(saveWorkResult)
        }
    }

    fun reset() {
        if (TextUtils.isEmpty(workUrl)) {
            viewmodel?.resetStatus?.postValue(false)
            CmHelper.sendPyClassRedo(context, "failure")
        } else {
            pythonToolsHelper?.reloadWork { success ->
                if (success) {
                    CmHelper.sendPyClassRedo(context, "success")
                } else {
                    CmHelper.sendPyClassRedo(context, "failure")
                }
                if (success) {
                    pythonToolsHelper?.resetSidebarTaskStatus()
                    pythonToolsHelper?.setTaskVisible(isTaskbarPermanent)
                    // A null tips list counts as empty, so the prompt shows only with tips and a
                    // permanent taskbar.
                    pythonToolsHelper?.setPromptVisible(!currentStepData?.pythonDetail?.tipsV2List.isNullOrEmpty() && isTaskbarPermanent)
                    setResidentTask()
                    // Once the reload succeeds, the reset work is saved without a loading dialog,
                    // and the result is ignored.
                    saveWork(withLoading = false) { }
                }
                CMLog.createCustomLog()
                    .addIndex("success", success.toString())
                    .addIndex("url", workUrl ?: "")
                    .commitLogAndException("Python", "resetByUrl")
                // Observers get the reload outcome here; the empty-url branch posts false without
                // trying.
                viewmodel?.resetStatus?.postValue(success)
            }
        }
    }

    fun checkHasUpdateContent(callback: (Boolean) -> Unit) {
        pythonToolsHelper?.checkIfCurrentWoodProjectChanged { changed ->
            callback(changed)
        }
    }

    override fun onPyLoadFinish(tool: IToolsWebView?) {
        MLog.d("PythonFragment", "loadSuccess")
        hideLoading()
        loadResourceSuccess()
        registerPythonWorkCollectListener()
        pythonToolsHelper?.resetSidebarTaskStatus()
        pythonToolsHelper?.setTaskVisible(isTaskbarPermanent)
        pythonToolsHelper?.setPromptVisible(!currentStepData?.pythonDetail?.tipsV2List.isNullOrEmpty() && isTaskbarPermanent)
        setResidentTask()
        currentStepData?.pythonDetail?.pythonContent?.materialsUrl?.let { materialsUrl ->
            pythonToolsHelper?.addMaterialClassification(
                currentStepData?.pythonDetail?.pythonContent?.materialsUrlTypeName,
                materialsUrl
            ) { }
        }
        loadSuccess = true
        stepLoadComplete()
        // Guides are checked only when the step is both in front and marked showing.
        if (isStepShowInFront && stepShowing) {
            checkGuides()
        }
        handleIM()
        val pythonDBCache = viewmodel?.pythonDB?.savedContent
        //有未提交的作业，那么执行保存
        if (pythonDBCache != null && pythonDBCache.isNotEmpty()) {
            saveWork(messageRes = R.string.loading_moderate) { saveWorkResult ->
                val parseLong = saveWorkResult?.work_id?.toLong() ?: 0L
                //workId大于0的话，说明有新的
                if (parseLong > 0) {
                    viewmodel?.deletePythonWork(viewmodel?.pythonDB)
                }
            }
        } else {
            //已有workId时就不要再创建了
            if (!hasWorkId()) {
                saveWork(messageRes = R.string.loading_moderate) { }
            }
        }
    }
}
