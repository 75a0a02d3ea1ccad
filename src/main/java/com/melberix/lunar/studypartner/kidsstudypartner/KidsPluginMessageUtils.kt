/*
 * Asks a web page inside a tools web view to load a rule SDK and to check a program against XML
 * rules, then reports the result through success and fail callbacks. Replies arrive as JSON
 * strings and are decoded with Gson. Both requests go through postRokiAsyncMessageEvent, which
 * forwards to CTPostMessageManger and logs every transport failure. checkBlock also starts a
 * 120-second timer on the shared CMToolsHelper handler, and whichever comes first, the timer or a
 * reply, decides the outcome.
 */
package com.melberix.lunar.studypartner.kidsstudypartner

import com.melberix.cmlog.CMLog
import com.melberix.lunar.assist.bean.RuleListItem
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.studypartner.bean.BlockCheckResult
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.bean.NekoPostResponse
import com.melberix.lunar.studypartner.bean.RokiPostResponse
import com.melberix.lunar.studypartner.bean.isSuccess
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.android.callweb.CTPostMessageManger
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object KidsPluginMessageUtils {

    @JvmField
    val gson: Gson = GsonBuilder().create()

    /**
     * 通知网页加载学伴规则SDK（load_rule_sdk）
     */
    fun initPlugin(
        toolsWebView: IToolsWebView?,
        toolUrl: String,
        success: () -> Unit,
        fail: (message: String) -> Unit
    ) {
        val action = MessageOptions<Map<String, String>>(
            name = "load_rule_sdk",
            payload = hashMapOf(
                "url" to toolUrl
            )
        )
        // With a null web view nothing is posted, and neither success nor fail is ever called.
        toolsWebView?.postRokiAsyncMessageEvent(
            action,
            {
                // The anonymous TypeToken keeps the generic argument, so Gson can build a
                // RokiPostResponse rather than a raw map.
                val typeToken = object : TypeToken<RokiPostResponse<Any>>() {}.type
                val result :RokiPostResponse<Any> = gson.fromJson(it, typeToken)
                if (result.isSuccess()) {
                    success()
                } else {
                    // The raw reply string is logged so the failed payload can be inspected.
                    CMLog.createCustomLog().addIndex("error",it).commitLogAndException("Kids", "初始化学伴失败")
                    fail("initPlugin failed")
                }
            },
            { code, message ->
                fail(message ?: "initPlugin failed")
            }
        )
    }

    /**
     * 程序错误检测
     */
    fun checkBlock(
        toolsWebView: IToolsWebView?,
        bcmName: String?,
        allXMLRules: List<RuleListItem>?,
        success: (hasInputError: Boolean, List<BlockErrorItem>?) -> Unit,
        fail: (code: Int, message: String) -> Unit
    ) {
        // Fails at once without starting the timer, so there is no pending task to remove.
        val webView = toolsWebView ?: return fail(-1, "toolsWebView is null")

        // 120 × 1000 = 120000 ms.
        val timeout = 120 * 1000L
        // Set only by the timer; both reply callbacks check it so that a late reply after the
        // timeout fires no second callback.
        var isTimeout = false

        val task = Runnable {
            isTimeout = true
            fail(-1, "checkBlock timeout")
        }
        CMToolsHelper.handler.postDelayed(task, timeout)

        // 根据XML代码进行检测
        val action = MessageOptions<Map<String, Any?>>(
            name = "bcm_rule_compare",
            payload = hashMapOf(
                "bcmUrl" to bcmName,
                "rule" to allXMLRules
            )
        )

        webView.postRokiAsyncMessageEvent(
            action,
            {
                if (!isTimeout) {
                    // Cancels the pending timeout so fail is not reported after a reply has been
                    // handled.
                    CMToolsHelper.handler.removeCallbacks(task)
                    val typeToken = object : TypeToken<NekoPostResponse<BlockCheckResult>>() {}.type
                    val result : NekoPostResponse<BlockCheckResult> = Gson().fromJson(it, typeToken)
                    if (result.isSuccess()) {
                        val data = result.data
                        // A missing data object or flag counts as no input error, e.g. data ==
                        // null gives success(false, null).
                        val hasInputError = data?.hasInputError ?: false
                        success(hasInputError, data?.blockErrorItems)
                    } else {
                        // The raw reply is included in the message to show why the check was
                        // rejected.
                        fail(-1, "checkBlock success is false, content:$it")
                    }
                }
            },
            { code, message ->
                if (!isTimeout) {
                    CMToolsHelper.handler.removeCallbacks(task)
                    fail.invoke(code, message ?: "")
                }
            }
        )
    }


    fun <T> IToolsWebView.postRokiAsyncMessageEvent(
        options: MessageOptions<T>,
        function: (String?) -> Unit,
        function1: (Int, String?) -> Unit
    ) {
        // On failure the caller's callback runs first, and only then is the failure logged with
        // SDK version, web view user agent, message name, code and message. Success replies are
        // passed on as raw strings.
        CTPostMessageManger.postNekoAsyncMessageEvent(this, options, { function(it) }) { code, message ->
            function1(code,message)
            val toolsSdkVersion = CMToolsHelper.getSdkVersion()
            val webViewKernelVersion:String? = currentWebView?.getSettingsUA()
            CMLog.createCustomLog()
                .add("toolsSdkVersion", toolsSdkVersion)
                .add("webViewKernelVersion", webViewKernelVersion)
                .add("methodName", options.name)
                .add("code", code.toString())
                .add("msg", message)
                .commitLogAndException("Kids","Kids学伴通讯失败")
        }
    }
}
