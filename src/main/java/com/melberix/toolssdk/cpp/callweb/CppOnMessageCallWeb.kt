/*
 * Sends native-side events and requests to the page in a web view. Each one is wrapped as a
 * MessageOptions name-plus-payload object, serialized with Gson into a JSONObject and delivered
 * through a single bridge handler, application.onMessage, called with a timeout. The lifecycle and
 * keyboard posts use empty callbacks and discard the outcome. The guide, screenshot and
 * new-work-mode calls turn the page's string reply into a NativeCallWebResult via transResult, a
 * Boolean read from that result, or a model parsed directly with Gson. A failed bridge call maps
 * to code 5000, false or null, depending on the method.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.cpp.view.interfaces.ICTWebViewCallHandler
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.CheckWorkSaveEnableResult
import com.melberix.toolssdk.model.dsbridge.LifecycleEvent
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.NativeCallWebResponse
import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult
import com.melberix.toolssdk.model.dsbridge.NativeEvent
import com.melberix.toolssdk.model.dsbridge.NewCourseGetImPosition
import com.melberix.toolssdk.model.dsbridge.NewCourseGetImWidth
import com.melberix.toolssdk.model.dsbridge.NewCourseRuntimeStatus
import com.melberix.toolssdk.model.dsbridge.NewCourseSetImVisible
import com.melberix.toolssdk.model.dsbridge.NewCourseSetNewWorkMode
import com.melberix.toolssdk.model.dsbridge.NewCourseSetTagText
import com.melberix.toolssdk.model.dsbridge.SoftKeyboardChangedEvent
import com.melberix.toolssdk.model.dsbridge.WorkCurrentGuideResult
import com.melberix.toolssdk.model.dsbridge.WorkGuideFinishResult
import com.melberix.toolssdk.model.dsbridge.WorkStartGuide
import com.google.gson.Gson
import org.json.JSONObject

/**
 *
 * JS回调
 *
 */

class CppOnMessageCallWeb {
    companion object {

        /**
         * One Gson instance, built on first access by the synchronized lazy delegate and shared by
         * the request methods and transResult for both serializing and parsing.
         */
        val mGson by lazy {
            Gson()
        }

        fun postAsyncEvent(
            handler: ICTWebViewCallHandler?,
            event: JSONObject,
            success: (result: String?) -> Unit,
            fail: (errorCode: Int, errorMessage: String) -> Unit
        ) {
            // When handler is null, nothing is sent and neither callback runs. The reply is passed
            // on through toString, so a null reply reaches success as null. A missing error code
            // becomes -1 and a missing message becomes an empty string.
            handler?.callDSHandlerWithTimeOut("application.onMessage", arrayOf(event), { success(it?.toString()) }, { code, msg -> fail(code ?: -1, msg ?: "") })
        }

        /**
         * Returns silently when no handler is attached; otherwise the event is sent with no-op
         * callbacks, so whether it was delivered is never reported.
         */
        fun postOpenAlbumSucceedEvent(handler: ICTWebViewCallHandler?) {
            if (handler == null) {
                return
            }
            val messageOptions = MessageOptions("nativeEvent", NativeEvent("openAlbumSucceed"))
            val gson = Gson()
            // Gson writes the data class as text, and JSONObject parses that text again so the
            // bridge receives a JSON object rather than a string.
            val jsonObject = JSONObject(gson.toJson(messageOptions))
            postAsyncEvent(handler, jsonObject, {}, { _, _ -> })
        }

        fun postPageStopEvent(handler: ICTWebViewCallHandler?) {
            if (handler == null) {
                return
            }
            // Same fire-and-forget shape as postOpenAlbumSucceedEvent; only the message name and
            // lifecycle state differ.
            val messageOptions = MessageOptions("appLifecycle", LifecycleEvent("stop"))
            val gson = Gson()
            val jsonObject = JSONObject(gson.toJson(messageOptions))
            postAsyncEvent(handler, jsonObject, {}, { _, _ -> })
        }


        /**
         * Same as postPageStopEvent but under the workLifecycle name, so the page receives work
         * stop separately from page stop.
         */
        fun postWorkStopEvent(handler: ICTWebViewCallHandler?) {
            if (handler == null) {
                return
            }
            val messageOptions = MessageOptions("workLifecycle", LifecycleEvent("stop"))
            val gson = Gson()
            val jsonObject = JSONObject(gson.toJson(messageOptions))
            postAsyncEvent(handler, jsonObject, {}, { _, _ -> })
        }

        fun postStartCreateEvent(handler: ICTWebViewCallHandler?) {
            if (handler == null) {
                return
            }
            // Unlike the other lifecycle posts, this event also carries the current wall-clock
            // time in milliseconds.
            val messageOptions = MessageOptions("appLifecycle", LifecycleEvent("startCreate", System.currentTimeMillis()))
            val gson = Gson()
            val jsonObject = JSONObject(gson.toJson(messageOptions))
            postAsyncEvent(handler, jsonObject, {}, { _, _ -> })
        }

        fun postPageResumeEvent(handler: ICTWebViewCallHandler?) {
            if (handler == null) {
                return
            }
            val messageOptions = MessageOptions("appLifecycle", LifecycleEvent("resume"))
            val gson = Gson()
            val jsonObject = JSONObject(gson.toJson(messageOptions))
            postAsyncEvent(handler, jsonObject, {}, { _, _ -> })
        }

        /**
         * The handler is non-null here, so there is no early return, and the height is passed
         * through unchanged.
         */
        fun postSoftKeyboardChangedEvent(toolsWebView: ICTWebViewCallHandler, height: Int) {
            val messageOptions = MessageOptions(
                "softKeyboardChanged",
                SoftKeyboardChangedEvent(
                    keyboardHeight = height
                )
            )
            val gson = Gson()
            val jsonObject = JSONObject(gson.toJson(messageOptions))
            postAsyncEvent(toolsWebView, jsonObject, {}, { _, _ -> })
        }

        fun postWorkStartGuide(toolsWebView: ICTWebViewCallHandler, guids: Array<String>?, function: ((NativeCallWebResult) -> Unit)?) {
            // A null guids array stays null in WorkStartGuide, and Gson leaves null fields out of
            // its output by default.
            val data = MessageOptions("startGuide", WorkStartGuide(guideSignList = guids))
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                // Replies go through transResult, so a reply not reporting success still arrives
                // as code 5000. A bridge failure arrives as 5000 with its error message, which is
                // empty when the bridge gave none.
                function?.invoke(transResult(it))
            }, { _, errorMessage ->
                function?.invoke(NativeCallWebResult(5000, errorMessage))
            })
        }


        fun postWorkCloseGuide(toolsWebView: ICTWebViewCallHandler, function: ((NativeCallWebResult) -> Unit)?) {
            // The explicit Any? type argument is needed because a bare null gives nothing to
            // infer; with a null payload Gson writes only the name.
            val data = MessageOptions<Any?>("closeGuide", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                function?.invoke(transResult(it))
            }, { _, errorMessage ->
                function?.invoke(NativeCallWebResult(5000, errorMessage))
            })
        }

        fun postGetWorkGuideFinished(toolsWebView: ICTWebViewCallHandler, success: (WorkGuideFinishResult?) -> Unit) {
            val data = MessageOptions<Any?>("getGuidanceFinished", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                it?.let {
                    // The elvis branch runs only for a null reply, because success returns Unit.
                    // No catch surrounds fromJson here, so a non-null reply Gson cannot parse
                    // throws from inside this callback.
                    success(mGson.fromJson(it, WorkGuideFinishResult::class.java))
                } ?: success(null)
            }, { _, _ ->
                success(null)
            })
        }

        fun postGetCurrentGuidanceStep(toolsWebView: ICTWebViewCallHandler, success: (result: WorkCurrentGuideResult?) -> Unit) {
            val data = MessageOptions<Any?>("getCurrentGuidanceStep", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                it?.let {
                    // Same null-reply and parse rules as postGetWorkGuideFinished, with a
                    // different message name and result model.
                    success(mGson.fromJson(it, WorkCurrentGuideResult::class.java))
                } ?: success(null)
            }, { _, _ ->
                success(null)
            })
        }

        /**
         * Same request-and-reply shape as postWorkCloseGuide; only the message name differs.
         */
        fun playGuideBgm(toolsWebView: ICTWebViewCallHandler, function: ((NativeCallWebResult) -> Unit)?) {
            val data = MessageOptions<Any?>("playGuideBgm", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                function?.invoke(transResult(it))
            }, { _, errorMessage ->
                function?.invoke(NativeCallWebResult(5000, errorMessage))
            })
        }

        fun stopGuideBgm(toolsWebView: ICTWebViewCallHandler, function: ((NativeCallWebResult) -> Unit)?) {
            val data = MessageOptions<Any?>("stopGuideBgm", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                function?.invoke(transResult(it))
            }, { _, errorMessage ->
                function?.invoke(NativeCallWebResult(5000, errorMessage))
            })
        }

        fun showBackPackPage(toolsWebView: ICTWebViewCallHandler, function: ((NativeCallWebResult) -> Unit)?) {
            val data = MessageOptions<Any?>("showBackPackPage", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                function?.invoke(transResult(it))
            }, { _, errorMessage ->
                function?.invoke(NativeCallWebResult(5000, errorMessage))
            })
        }

        fun openHistoryBackupDialog(toolsWebView: ICTWebViewCallHandler, function: ((NativeCallWebResult) -> Unit)?) {
            val data = MessageOptions<Any?>("openHistoryBackupDialog", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                function?.invoke(transResult(it))
            }, { _, errorMessage ->
                function?.invoke(NativeCallWebResult(5000, errorMessage))
            })
        }

        fun startScreenshot(toolsWebView: ICTWebViewCallHandler, result: (Boolean) -> Unit) {
            val data = MessageOptions<Any?>("startScreenshot", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                // The reply is reduced to the Boolean read from the transResult value, and any
                // bridge failure reports false.
                result(transResult(it).dataFieldSuccess)
            }, { _, _ ->
                result(false)
            })
        }

        fun endScreenshot(toolsWebView: ICTWebViewCallHandler, function: ((Boolean) -> Unit)?) {
            val data = MessageOptions<Any?>("endScreenshot", null)
            // Unlike startScreenshot, the callback is optional; with a null function the request
            // is still sent and its reply dropped.
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), { result ->
                function?.invoke(transResult(result).dataFieldSuccess)
            }, { _, _ ->
                function?.invoke(false)
            })
        }

        fun checkWorkSaveEnable(toolsWebView: ICTWebViewCallHandler, function: ((CheckWorkSaveEnableResult?) -> Unit)?) {
            val data = MessageOptions<Any?>("checkWorkSaveEnable", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                it?.let {
                    // If function is null, the let block yields null and the elvis branch calls
                    // function?.invoke(null), which also does nothing, so no callback runs either
                    // way.
                    function?.invoke(mGson.fromJson(it, CheckWorkSaveEnableResult::class.java))
                } ?: function?.invoke(null)
            }, { _, _ ->
                function?.invoke(null)
            })
        }

        /**
         * IToolsWebView can be passed to postAsyncEvent only because it is an
         * ICTWebViewCallHandler. A null text stays null in the payload.
         */
        fun setNewWorkModeTagText(toolsWebView: IToolsWebView, text: String?, function: ((Boolean) -> Unit)?) {
            val data = MessageOptions("setNewWorkModeTagText", NewCourseSetTagText(text = text))
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                function?.invoke(transResult(it).dataFieldSuccess)
            }, { _, _ ->
                function?.invoke(false)
            })
        }

        fun setNewWorkModeImVisible(toolsWebView: IToolsWebView, visible: Boolean?, function: ((Boolean) -> Unit)?) {
            val data = MessageOptions("setNewWorkModeImVisible", NewCourseSetImVisible(visible = visible))
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                function?.invoke(transResult(it).dataFieldSuccess)
            }, { _, _ ->
                function?.invoke(false)
            })
        }

        fun getNewWorkModeImWidth(toolsWebView: IToolsWebView, function: ((NewCourseGetImWidth?) -> Unit)?) {
            val data = MessageOptions<Any?>("getNewWorkModeImWidth", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                // A null reply invokes no callback at all, while a bridge failure passes null, so
                // callers must not count on being called back.
                it?.let {
                    function?.invoke(mGson.fromJson(it, NewCourseGetImWidth::class.java))
                }
            }, { _, _ ->
                function?.invoke(null)
            })
        }

        fun getNewWorkModeImPosition(toolsWebView: IToolsWebView, function: ((NewCourseGetImPosition?) -> Unit)?) {
            val data = MessageOptions<Any?>("getNewWorkModeImPosition", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                it?.let {
                    // Same rule as getNewWorkModeImWidth: a null reply means no callback, and a
                    // failure means a null result.
                    function?.invoke(mGson.fromJson(it, NewCourseGetImPosition::class.java))
                }
            }, { _, _ ->
                function?.invoke(null)
            })
        }

        fun getNekoRuntimeStatus(toolsWebView: IToolsWebView, function: ((NewCourseRuntimeStatus?) -> Unit)?) {
            val data = MessageOptions<Any?>("getNekoRuntimeStatus", null)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                it?.let {
                    // Same rule again: a null reply means no callback, and a failure delivers
                    // null.
                    function?.invoke(mGson.fromJson(it, NewCourseRuntimeStatus::class.java))
                }
            }, { _, _ ->
                function?.invoke(null)
            })
        }

        fun setNewWorkMode(toolsWebView: IToolsWebView, isNewWorkMode: Boolean, function: ((Boolean) -> Unit)?) {
            // The flag is sent as given; the reply is reduced to a Boolean the same way as in
            // setNewWorkModeTagText.
            val data = MessageOptions("setNewWorkMode", NewCourseSetNewWorkMode(isNewWorkMode))
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(data)), {
                function?.invoke(transResult(it).dataFieldSuccess)
            }, { _, _ ->
                function?.invoke(false)
            })
        }

        fun postPythonMessage(toolsWebView: IToolsWebView, name: String, data: Any?, function: ((Boolean) -> Unit)?) {
            // The caller picks both the message name and the payload, which Gson serializes by
            // reflection. The reply is reduced to the same Boolean as in setNewWorkMode.
            val messageOptions = MessageOptions(name, data)
            postAsyncEvent(toolsWebView, JSONObject(mGson.toJson(messageOptions)), {
                function?.invoke(transResult(it).dataFieldSuccess)
            }, { _, _ ->
                function?.invoke(false)
            })
        }

        // 2000 when the JS response reports success, 5000 otherwise; the raw response is kept as data
        fun transResult(s: String?): NativeCallWebResult {
            // Null and empty replies return 5000 at once, without parsing.
            return if (s == null || s.isEmpty()) {
                NativeCallWebResult(5000, s)
            } else {
                try {
                    // success is compared with true, so a reply whose success field parses as true
                    // gives 2000, and one where it is false or absent gives 5000.
                    if (mGson.fromJson(s, NativeCallWebResponse::class.java).success == true) {
                        NativeCallWebResult(2000, s)
                    } else {
                        NativeCallWebResult(5000, s)
                    }
                } catch (e: Exception) {
                    // Any parse exception, such as a reply that is not a JSON object, also maps to
                    // 5000, still keeping the raw text for the caller.
                    NativeCallWebResult(5000, s)
                }
            }
        }
    }
}
