/*
 * Carries out assist actions by sending messages through the fragment to the plugin named
 * "NemoPlugin" and handling each reply in an asynchronous callback. Each request is a
 * PluginJsBridgeBaseBean whose "methodCall" payload names the plugin function to run. Typed
 * replies are built by converting the payload to JSON with Gson and reading it back as a result
 * class. The block check then asks the plugin for block type icons and caches them, and only after
 * that does it pass the processed result to the caller. On the last step, the check results are
 * stored in the fragment's partener fields.
 */
package com.melberix.lunar.coursemodule.step

import android.util.Log
import cn.melberix.cv.imview.CvIMManager
import com.melberix.lunar.coursemodule.utils.CSNemoCatHelper
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean
import com.melberix.lunar.assist.bean.BlockCheckResult
import com.melberix.lunar.assist.bean.BlockTypeIcon
import com.melberix.lunar.assist.bean.BlockTypeRes
import com.melberix.lunar.assist.bean.BlockTypes
import com.melberix.lunar.assist.bean.HightLightBlockItem
import com.melberix.lunar.assist.bean.LoadDataRes
import com.melberix.lunar.assist.bean.Payload
import com.melberix.lunar.assist.bean.RuleCheckText
import com.melberix.lunar.assist.bean.RuleListItem
import com.melberix.lunar.assist.bean.ServerData
import com.melberix.lunar.assist.mInterface.IAssistOperation
import com.melberix.lunar.assist.utils.BlockTypeIconCache
import com.melberix.lunar.assist.utils.NemoAssistUtil
import com.melberix.lunar.coursemodule.utils.reportdata.ReportDataHelper
import com.melberix.lunar.coursemodule.utils.reportdata.StepKey
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.SystemUtil
import com.google.gson.Gson

/**
 * Keeps no state of its own; every method reads or writes the fragment passed in.
 */
class AddAssistManagerOperation(private val fragment: CSNemoFragment) : IAssistOperation {
    override fun highLightBlock(hightLightBlockItem: HightLightBlockItem?) {

        // The item is put in a one-element list, so a null item is sent as a list holding one
        // null.
        val bean = PluginJsBridgeBaseBean(
            "NemoPlugin",
            Payload("methodCall", "hightlightBlocks", listOf(hightLightBlockItem))
        )
        fragment.postMsgToPluginAsync(
            bean
        ) {
            Log.e("LunarBcmFragment", "highLightBlock: ${it.isIs_success}|+${it.error_msg}")
            // Only a failed reply is shown to the user; a successful one is just logged.
            if (!it.isIs_success) {
                toastError(string(R.string.lunar_module_highlight_block_fail))
            }
        }
    }

    override fun runWork() {
        fragment.runOrStop()
    }

    override fun loadBcmData(callBack: (Boolean) -> Unit) {
        val stepData = fragment.currentStepData;
        // If there is no step data or no detail, an empty URL and an empty rule list are used, so
        // the plugin is still called.
        val url = stepData?.nemoDetail?.ruleUrl ?: ""
        val ruleList = stepData?.nemoDetail?.ruleList ?: arrayListOf<RuleListItem>()

        val payload = Payload("methodCall", "initBcmData", ServerData(url, ruleList,appVersion= SystemUtil.getAppVersionName(),bcmVersion = CreativeStoreUtils.getInstance().bcmVersion))
        fragment.postMsgToPluginAsync(
            PluginJsBridgeBaseBean(
                "NemoPlugin",
                payload
            )
        ) {
            Log.e("LunarBcmFragment", "loadBcmData: +${it.isIs_success}|+${it.error_msg}")
            // Converting the payload to JSON and back with Gson turns whatever object the bridge
            // returns into a typed LoadDataRes.
            val result = Gson().fromJson(Gson().toJson(it.payload), LoadDataRes::class.java)
            // All three flags must be true, and a null flag counts as false; for example, success
            // true, call_success true and data_aready null gives false.
            val res = it.isIs_success && result.call_success == true && result.data_aready == true
            callBack.invoke(res)
        }
    }

    fun getHelp() {
        fragment.getTaskTipManager()?.onClickTipsView()
    }

    override fun checkBlock(callBack: (BlockCheckResult?) -> Unit) {

        val bean = PluginJsBridgeBaseBean("NemoPlugin", Payload("methodCall", "checkEntityBlocks",null))

        fragment.postMsgToPluginAsync(
            bean
        ) {
            if (it.isIs_success) {
                val result = Gson().fromJson(Gson().toJson(it.payload), BlockCheckResult::class.java)
                // Each entity gets its actor style path from the fragment before the result is
                // passed on.
                result.data?.forEach {
                    it.entityActorPath = fragment.getActorStylePath(it.entityId)
                }

                // Only the first item's errorTypes decides the outcome; null or empty data counts
                // as a pass, because firstOrNull gives null and isNullOrEmpty then returns true.
                val isSuccess = result.data?.firstOrNull()?.errorTypes.isNullOrEmpty()

                if (!isSuccess) {
                    // Error and pass counts are recorded only when a step key exists; on the last
                    // step, partenerCheckFlag also stores the outcome.
                    val stepKey = getStepKey()
                    if (stepKey != null) {

                        if (fragment.currentStepData?.nemoDetail?.isLast == true) {
                            fragment.partenerCheckFlag = false

                        }
                        ReportDataHelper.addErrorNums(stepKey)
                    }

                } else {
                    if (getStepKey() != null) {

                        if (fragment.currentStepData?.nemoDetail?.isLast == true) {
                            fragment.partenerCheckFlag = true
                        }
                        ReportDataHelper.addPassNums()

                    }
                }
                // This is computed from the raw data before result.data is replaced below.
                fragment.partenerParameterCorrect = NemoAssistUtil.isParameterCorrect(result.data)

                val checkResult = NemoAssistUtil.handleCheckResData(result.data)

                if (getStepKey() != null) {
                    val isLast = fragment.currentStepData?.nemoDetail?.isLast == true
                    if (isLast) {
                        // Only on the last step is the combined result, with repeat handling, kept
                        // on the fragment.
                        fragment.partenerCheckResult = fragment.createAssistManager?.getCheckResWithRepeat(checkResult,fragment.partenerParameterCorrect)
                    }
                }

                // getBlockTypeIcon calls back on every path, passing null on failure, so the
                // caller's callback still runs even when no icons come back.
                getBlockTypeIcon(NemoAssistUtil.getBlockTypeArray()) {

                    BlockTypeIconCache.addCache(it)
                    // The caller gets the processed check data, not the raw plugin data.
                    result.data = checkResult
                    result.isParameterCorrect = fragment.partenerParameterCorrect
                    callBack.invoke(result)
                    // The reported value comes from the processed first item, which can differ
                    // from the raw-data verdict above.
                    fragment.classBoardReportHelper.reportStudyPartnerCheckResult(result.data?.firstOrNull()?.errorTypes.isNullOrEmpty())
                }

            } else {
                // When the bridge call fails, the caller gets BlockCheckResult(false, null), and
                // the report is still sent with true.
                toastError(string(R.string.lunar_coursemodule_check_block_fail))
                callBack.invoke(
                    BlockCheckResult(false,null)
                )
                fragment.classBoardReportHelper.reportStudyPartnerCheckResult(true)

            }
        }
    }


    override fun initPlugin(callback: (Boolean) -> Unit) {
        // The tool URL is null when the parser or static course is missing.
        fragment.initPlugin("NemoPlugin",
            fragment.parser?.staticCourse?.toolUrl
        ) {
            if (it.isIs_success) {
                Log.d("LunarBcmFragment", "initPlugin: success")
                callback.invoke(true)
            } else {
                Log.e("LunarBcmFragment", "initPlugin: fail ${it.error_type} | ${it.error_msg}")
                callback.invoke(false)
            }
        }
    }

    override fun removeHighLight() {
        val bean = PluginJsBridgeBaseBean(
            "NemoPlugin",
            Payload("methodCall", "cancelHightlightBlocks", null)
        )
        fragment.postMsgToPluginAsync(
            bean
        ) {
            Log.e("LunarBcmFragment", "removeHighLight: ")
        }
    }

    override fun getRuleCheckText(): RuleCheckText? {
        return fragment.parser?.staticCourse?.ruleCheckText
    }

    override fun getStepKey(): StepKey? {
        return fragment.stepKey
    }

    /**
     * Opens the class IM over the editor.
     */
    override fun openIm() {
        // Returns without doing anything when the fragment has no root view.
        val root = fragment.getRootView() ?: return
        CvIMManager.showIMView(fragment.context, root)
    }

    override fun getNemoCatHelper(): CSNemoCatHelper? = fragment.nemoCatHelper

    override fun getRuleCheckVoice(): RuleCheckText? {
        return fragment.parser?.staticCourse?.ruleCheckVoice
    }


    /**
     * 获取魔块类型
     */
    fun getBlockTypeIcon(blocktypes: Array<String>,callback: (icon: HashMap<String, BlockTypeIcon>?) -> Unit ) {

        // The callback gets null when the bridge call fails or call_success is not true; otherwise
        // it gets the icon map from the plugin.
        val bean = PluginJsBridgeBaseBean(
            "NemoPlugin",
            Payload("methodCall", "getBlockTypeIcon", BlockTypes(
                blocktypes
            ))
        )
        fragment.postMsgToPluginAsync(
            bean
        ) {

            if (it.isIs_success) {
                val result = Gson().fromJson(Gson().toJson(it.payload), BlockTypeRes::class.java)
                if (result.call_success == true) {
                    callback.invoke(result.data)
                } else {
                    callback.invoke(null)
                }
            } else {
                callback.invoke(null)
                Log.e("LunarBcmFragment", "getBlockTypeIcon: ${it.error_msg}|${it.error_type}")
            }

        }
    }
}
