/*
 * Sends asynchronous messages to a tools web view and relays their results to callbacks. runStage
 * wraps its boolean flag in a "runnerStage" message and sends it through the
 * postNekoAsyncMessageEvent extension. That extension hands the message to CppPostMessageManager
 * and logs each outcome under the tag "Tart". On failure it also commits a custom error report.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.utils.CppPostMessageManager
import com.melberix.utils.util.CuLog
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object CppToolMessageUtil {

    @JvmField
    val gson: Gson = GsonBuilder().create()

    /**
     * 启动运行环境
     */
    fun runStage(
        view: IToolsWebView?,
        type: Boolean = true,
        success: () -> Unit = {},
        fail: (code: Int, msg: String) -> Unit = { _, _ -> }
    ) {
        // With a null view, fail gets code -1 and no message is sent.
        view ?: return run { fail(-1, "toolsWebView is null") }
        // The success string from the extension is dropped, because runStage's success callback
        // takes no argument.
        view.postNekoAsyncMessageEvent(
            MessageOptions(
                "runnerStage", hashMapOf(
                    "type" to type,
                )
            ),
            success = {
                success()
            },
            fail = { code, msg ->
                fail(code, msg)
            }
        )
    }


    /**
     * 向Neko发动消息
     */
    @JvmName("postNekoAsyncMessageEvent")
    fun <T> IToolsWebView.postNekoAsyncMessageEvent(
        options: MessageOptions<T>,
        success: (success: String) -> Unit,
        fail: (code: Int, msg: String) -> Unit
    ) {

        // On failure, the caller's fail callback runs first. The error report is built and
        // committed after it, holding the SDK version, the web view user agent, the method name,
        // the code and the message.
        CppPostMessageManager.postNekoAsyncMessageEvent(
            this,
            options,
            success = {
                CuLog.dTag("Tart", "call ${options.name} success:$it")
                success(it)
            },
            fail = { code, msg ->
                CuLog.eTag("Tart", "call ${options.name} failed:code:$code,msg:$msg")
                fail(code, msg)
                //上报错误日志
                val toolsSdkVersion = CMToolsHelper.getSdkVersion()
                val webViewKernelVersion = currentWebView.getSettingsUA()
                CMLog.createCustomLog().add("toolsSdkVersion", toolsSdkVersion)
                    .add("webViewKernelVersion", webViewKernelVersion)
                    .add("methodName", options.name).add("code", code.toString())
                    .add("msg", msg)
                    .commitLogAndException("Tart", "Tart工具通讯失败")
            }
        )
    }
}
