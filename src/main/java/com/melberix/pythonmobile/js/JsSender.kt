/*
 * Builds typed messages for the web code editor hosted in a DWebView and delivers them through the
 * bridge's "postMessage" or "asyncPostMessage" handlers. Every public method puts together a JSON
 * object with a "type" string and an optional "payload". It hands that object to one of the three
 * real*PostMessage senders and turns the raw reply into the caller's callback values. The senders
 * share one gate: nothing is sent until a WebJsCallbackHelper has been bound with bindUserJsHelper
 * and reports that the web side has initialised. onDestroy clears that helper, so every call made
 * after it fails at once with the "not initialised" message.
 */
package com.melberix.pythonmobile.js

import android.text.TextUtils
import com.melberix.pythonmobile.dsbridge.DWebView
import com.melberix.pythonmobile.dsbridge.OnReturnValue
import com.melberix.pythonmobile.helper.WebJsCallbackHelper
import com.melberix.pythonmobile.model.RegExpResult
import com.melberix.pythonmobile.model.RegExpResultItem
import com.melberix.pythonmobile.model.SidebarButton
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButtonRect
import com.melberix.pythonmobile.model.SidebarWidth
import com.melberix.pythonmobile.utils.DataFormatHelper
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Js调用助手
 */
class JsSender(@JvmField var webView: DWebView?) {

    /**
     * Init gate for all sends; while it is null, or isWebInitSuccess() is not true, every request
     * fails locally and the bridge is never called.
     */
    @JvmField
    var userJsCallbackHelper: WebJsCallbackHelper? = null

    /**
     * Sends over the synchronous "postMessage" handler and reports (reply, success, error). A
     * reply is a success when it is null, or when it parses as a JSON object with no "error" key.
     * Any reply that is not a JSON object, such as a bare word, is reported as a failure carrying
     * the parse exception's message.
     */
    internal fun realPostMessage(msg: JSONObject, callback: (Any, Boolean, String) -> Unit) {
        // A null helper makes the safe call yield null, and null != true, so an unbound helper
        // fails the same way as an unfinished load.
        if (userJsCallbackHelper?.isWebInitSuccess() != true) {
            callback(Any(), false, "未完成初始化")
            return
        }
        // When webView is null the safe call skips the send entirely, and the callback is never
        // invoked.
        webView?.callHandler(
            "postMessage", arrayOf(msg.toString()),
            OnReturnValue {
                if (it != null) {
                    try {
                        // The reply is turned into a string and parsed again, so a JSON text
                        // string and a value the bridge has already decoded take the same path.
                        val json = JSONObject(it.toString())
                        if (json.has("error") && null != json["error"]) {
                            callback(it, false, json["error"].toString())
                        } else {
                            callback(it, true, "")
                        }

                    } catch (e: Throwable) {
                        callback(it, false, e.message.toString())
                    }
                } else {
                    // A null reply is replaced by a placeholder Any() and counts as success, so
                    // callers that parse content must expect a non-JSON object here.
                    callback(Any(), true, "")
                }


            }
        )
    }

    /**
     * Same flow as the JSONObject overload, but the message is already serialised;
     * setSidebarButtons uses it for its Gson-built text.
     */
    internal fun realPostMessage(msg: String, callback: (Any, Boolean, String) -> Unit) {
        if (userJsCallbackHelper?.isWebInitSuccess() != true) {
            callback(Any(), false, "未完成初始化")
            return
        }
        webView?.callHandler(
            "postMessage", arrayOf(msg),
            OnReturnValue {
                if (it != null) {
                    try {
                        val json = JSONObject(it.toString())
                        if (json.has("error") && null != json["error"]) {
                            callback(it, false, json["error"].toString())
                        } else {
                            callback(it, true, "")
                        }

                    } catch (e: Throwable) {
                        callback(it, false, e.message.toString())
                    }
                } else {
                    callback(Any(), true, "")
                }


            }
        )
    }

    /**
     * Same reply handling as realPostMessage, but routed to the "asyncPostMessage" handler, which
     * the project and work operations use.
     */
    internal fun realAsyncPostMessage(msg: JSONObject, callback: (Any, Boolean, String) -> Unit) {
        if (userJsCallbackHelper?.isWebInitSuccess() != true) {
            callback(Any(), false, "未完成初始化")
            return
        }

        webView?.callHandler(
            "asyncPostMessage", arrayOf(msg.toString()),
            OnReturnValue {
                if (it != null) {
                    try {
                        val json = JSONObject(it.toString())
                        if (json.has("error") && null != json["error"]) {
                            callback(it, false, json["error"].toString())
                        } else {
                            callback(it, true, "")
                        }

                    } catch (e: Throwable) {
                        callback(it, false, e.message.toString())
                    }
                } else {
                    callback(Any(), true, "")
                }


            }
        )
    }

    /**
     * Must be called before any request can succeed; the caller keeps the helper, and this class
     * only reads its init state.
     */
    internal fun bindUserJsHelper(userJsCallbackHelper: WebJsCallbackHelper?) {
        this.userJsCallbackHelper = userJsCallbackHelper
    }

    /**
     * Only drops the helper; webView stays referenced, but the init gate now rejects every
     * request.
     */
    fun onDestroy() {
        userJsCallbackHelper = null
    }

    //编辑器管理 - 开始

    /**
     * 设置代码编辑器字体大小
     * @param fontSize 字体大小 "SMALL" | "MEDIUM" | "LARGE"
     */
    fun setEditorFontSize(fontSize: String, callback: (content: Any?, success: Boolean) -> Unit) {
        // The settings calls share this shape, {"type": ..., "payload": {key: value}}, and drop
        // the error text, passing on only the reply and the success flag.
        val message = JSONObject()
        message.put("type", "SETTINGS_SET_FONT_SIZE")
        val payload = JSONObject()
        payload.put("fontSize", fontSize)
        message.put("payload", payload)
        realPostMessage(message) { content, success, _ ->
            callback(content, success)
        }
    }

    /**
     * 设置代码编辑器暗黑模式
     */
    fun setEditorDarkMode(enable: Boolean, callback: (content: Any?, success: Boolean) -> Unit) {
        val message = JSONObject()
        message.put("type", "SETTINGS_SET_THEME")
        val payload = JSONObject()
        payload.put("darkTheme", enable)
        message.put("payload", payload)
        realPostMessage(message) { content, success, _ ->
            callback(content, success)
        }
    }

    /**
     * 设置代码编辑器自动补全
     */
    fun setEditorAutoComplete(enable: Boolean, callback: (content: Any?, success: Boolean) -> Unit) {
        val message = JSONObject()
        message.put("type", "SETTINGS_SET_AUTOCOMPLETE")
        val payload = JSONObject()
        payload.put("autocomplete", enable)
        message.put("payload", payload)
        realPostMessage(message) { content, success, _ ->
            callback(content, success)
        }
    }

    /**
     * 设置代码编辑器控制台显示中文
     * @param enable 显示中文
     */
    fun setEditorConsoleLocalization(
        enable: Boolean,
        callback: (content: Any?, success: Boolean) -> Unit
    ) {
        val message = JSONObject()
        message.put("type", "SETTINGS_SET_CONSOLE_LOCALIZATION")
        val payload = JSONObject()
        payload.put("consoleLocalization", enable)
        message.put("payload", payload)
        realPostMessage(message) { content, success, _ ->
            callback(content, success)
        }
    }

    /**
     * 获取代码编辑器全部设置
     */
    fun getAllSetting(callback: (content: Any?, success: Boolean) -> Unit) {
        val message = JSONObject()
        // Sends no payload; the reply object is passed through unparsed.
        message.put("type", "SETTINGS_GET_ALL")
        realPostMessage(message) { content, success, _ ->
            callback(content, success)
        }
    }

    /**
     * 设置键盘类型
     */
    fun setKeyboardType(type: String, callback: (content: Any?, success: Boolean) -> Unit) {
        val message = JSONObject()
        message.put("type", "SETTINGS_SET_KEYBOARD_TYPE")
        val payload = JSONObject()
        payload.put("keyboardType", type)
        message.put("payload", payload)
        realPostMessage(message) { content, success, _ ->
            callback(content, success)
        }
    }

    /**
     * 获取键盘类型
     */
    fun getKeyboardType(callback: (keyboardType: String, success: Boolean) -> Unit) {
        // Reads "keyboardType" from the reply; when the key is missing or the reply is not JSON,
        // it reports "VIRTUAL" with success false.
        val message = JSONObject()
        message.put("type", "SETTINGS_GET_KEYBOARD_TYPE")
        realPostMessage(message) { content, success, _ ->
            try {
                // When the send itself failed, content is the placeholder Any(), whose string form
                // is not JSON, so this throws and the fallback below is used.
                val json = JSONObject(content.toString())
                callback(json["keyboardType"].toString(), success)
            } catch (e: Throwable) {
                callback("VIRTUAL", false)
            }
        }
    }
    //编辑器管理 - 结束


    //工程管理 - 开始

    /**
     * 获取当前作品，包含作品内代码和作品附加数据
     */
    fun proGetCurrentWoodProject(callback: (content: Any, success: Boolean, error: String, workString: String) -> Unit) {
        //格式如以下部分：
//        {
//        "work_id": "h888888",
//        "work_name": "123",
//        "update_time":"1234567",
//        "language_type": 3,
//        "content": {
//            "code.py":"from typing import List",
//            "ddd.jpg":"http://www.baidu.com"
//        },
//        "run_mode":  0,
//        "addition":  "{ \"key\" : \"value\" }"
//    }
        val message = JSONObject()
        // The reply's string form is also passed as workString, so getCurrentWorkContentV2 can
        // parse it without converting it again.
        message.put("type", "GET_CURRENT_UPLOADED_WOOD_PROJECT")
        realAsyncPostMessage(message) { data, success, error ->
            callback(data, success, error, data.toString())
        }
    }

    /**
     * 检查当前作品是否为空
     */
    fun proCheckIfCurrentWoodProjectEmpty(callback: (content: Any?, success: Boolean, empty: Boolean) -> Unit) {
        val message = JSONObject()
        message.put("type", "CHECK_IF_CURRENT_WOOD_PROJECT_EMPTY")
        // The unused error text is dropped; a reply without an "empty" key, or one that is not
        // JSON, yields (data, false, false).
        realAsyncPostMessage(message) { data, success, error ->
            try {
                // toBoolean() is true only for the text "true", ignoring case, so a value such as
                // 1 or "yes" reads as not empty.
                callback(
                    data,
                    success,
                    JSONObject(data.toString())["empty"].toString().toBoolean()
                )
            } catch (e: Throwable) {
                callback(data, false, false)
            }
        }
    }


    /**
     * 获取当前作品内容
     */
    fun getCurrentWorkContentV2(callback: (content: Any?, success: Boolean, error: String, workString: String, runMode: Int, addition: String?) -> Unit) {
        // Unpacks the project reply into its content text, run mode and addition. The success flag
        // and the error text pass through unchanged.
        proGetCurrentWoodProject { data, success, error, workString ->
            try {
                val json = JSONObject(workString)
                // Any run_mode that does not print as an integer falls back to 0. For example, a
                // parsed value of 2.0 prints as "2.0", toInt() throws, and the mode becomes 0.
                val run_mode = if (json.has("run_mode")) try {
                    json.get("run_mode").toString().toInt()
                } catch (e: Throwable) {
                    0
                } else 0
                val addition =
                    if (json.has("addition")) json.get("addition").toString() else null
                // The workString handed on here is only the "content" member as text, not the
                // whole project object.
                callback(
                    data,
                    success,
                    error,
                    json.get("content").toString(),
                    run_mode,
                    addition
                )
            } catch (e: Throwable) {
                // Reached when the reply is not a JSON object or has no "content" key. It keeps
                // the success flag, appends the exception message to the error, passes the raw
                // reply text, and uses run mode 0 and a null addition.
                callback(data, success, "$error   e:${e.message}", workString, 0, null)
            }
        }
    }

    /**
     * 设置当前作品内容
     */
    fun setCurrentWorkContentV2(
        workId: String?,
        content: String,
        runMode: Int,
        addition: String?,
        callback: (content: Any?, success: Boolean, error: String) -> Unit
    ) {
        // Delegates with an empty id, so the payload's work_id becomes 0, and the given content is
        // parsed as the work string.
        openWorkByWorkIdV2("", workId, content, runMode, addition, callback)
    }

    /**
     * web通过url打开作品
     */
    fun openWorkByUrlInWeb(
        workUrl: String,
        workId: Long?,
        workName: String?,
        callback: (content: Any?, success: Boolean, error: String) -> Unit
    ) {
        val message = JSONObject()
        message.put("type", "SET_CURRENT_WOOD_PROJECT_BY_URL")
        val payload = JSONObject()
        // org.json's put with a null value removes the key, so a null workId or workName leaves
        // that field out of the payload.
        payload.put("url", workUrl)
        payload.put("work_id", workId)

        payload.put("work_name", workName)
        message.put("payload", payload)
        realAsyncPostMessage(message, callback)
    }

    /**
     * web端保存当前作品内容到服务器
     */
    fun saveCurrentWork(
        callback: (
            content: Any?,
            success: Boolean,
            error: String,
            workInfo: Map<String, Any?>
        ) -> Unit
    ) {
        val message = JSONObject()
        message.put("type", "WORK_SAVE_CURRENT")
        realAsyncPostMessage(message) { data, success, error ->
            val resMap = mutableMapOf<String, Any?>()
            try {
                val json = JSONObject(data.toString())
                // Missing fields get defaults: -1 for work_id, update_time and language_type, ""
                // for work_name and content, and null for addition.
                resMap["work_id"] = if (json.has("work_id")) json.get("work_id") else -1
                resMap["work_name"] = if (json.has("work_name")) json.get("work_name") else ""
                resMap["content"] = if (json.has("content")) json.get("content") else ""
                resMap["addition"] =
                    if (json.has("addition")) json.get("addition").toString() else null
                resMap["update_time"] = if (json.has("update_time")) json.get("update_time") else -1
                resMap["language_type"] =
                    if (json.has("language_type")) json.get("language_type") else -1
                callback(data, success, error, resMap)
            } catch (e: Throwable) {
                // Failure reports success false but forwards the sender's error text, which is
                // empty when the send itself succeeded.
                callback(data, false, error, resMap)
            }
        }
    }

    /**
     * 根据作品id 和内容给编辑器加载作品内容
     * 此处的内容本质上为某种json字符串
     */
    fun openWorkByWorkIdV2(
        workId: String,
        workName: String? = "",
        workString: String? = "",
        runMode: Int = 0,
        addition: String? = null,
        callback: (content: Any?, success: Boolean, error: String) -> Unit
    ) {
        val message = JSONObject()
        message.put("type", "SET_CURRENT_WOOD_PROJECT")
        val payload = JSONObject()
        // Placed first as a default; it is replaced later only when workString parses as a JSON
        // object.
        payload.put(
            "update_time",
            0
        )
        // workId must be empty or numeric. For example, "12.0" becomes 12 and "" becomes 0, while
        // a non-numeric id throws NumberFormatException before anything is sent.
        payload.put(
            "work_id",
            if (TextUtils.isEmpty(workId)) 0L
            else workId.toDouble().toLong()
        )
        payload.put("run_mode", runMode)

        // When the helper returns a result, it is wrapped in a JSONObject; a later "addition"
        // found inside workString replaces it.
        val additionMap = DataFormatHelper.formatJson2Addition(addition)
        additionMap?.let {
            payload.put("addition", JSONObject(it))
        }


        // Tries three formats in order: a JSON array, then a JSON object, then plain text. The
        // first one that parses decides "content", "language_type" and the name key. When
        // workString is null, no content is sent.
        workString?.let {
            try {
                // A bare array is treated as the file list of a new project: language 3 with an
                // empty work_name, even when workName was given.
                val content = JSONArray(it)
                payload.put("content", content)
                payload.put("language_type", 3)
                payload.put("work_name", "")
            } catch (e1: Throwable) {
                try {
                    // A project object that has "content" is unpacked. Its own run_mode, or 0 when
                    // missing, replaces the runMode argument.
                    val json = JSONObject(it)
                    if (json.has("content")) {
                        payload.put(
                            "content",
                            json.get("content")
                        )
                        payload.put("language_type", 3)
                        payload.put("work_name", workName)
                        payload.put(
                            "run_mode",
                            if (json.has("run_mode")) json.get("run_mode") else 0
                        )
                        if (json.has("addition")) {
                            payload.put("addition", json.get("addition"))
                        }
                    } else {
                        // An object without "content" is sent whole as content, with language 1.
                        // The name goes under "name", not "work_name".
                        payload.put("content", json)
                        payload.put("language_type", 1)
                        payload.put("name", workName)
                    }
                    // update_time is read numerically. For example, "1234567" gives 1234567, and a
                    // missing key gives 0. A value that is not numeric throws into the catch
                    // below, which then replaces content with the raw text.
                    payload.put(
                        "update_time",
                        if (json.has("update_time")) json.get("update_time")
                            .toString().toDouble()
                            .toLong() else 0L
                    )
                } catch (e2: Throwable) {
                    // Text that is neither JSON form is sent as-is, with language 1.
                    payload.put("content", it)
                    payload.put("language_type", 1)
                    payload.put("name", workName)
                }
            }

        }
        message.put("payload", payload)
        realAsyncPostMessage(message, callback)
    }
    //工程管理 - 结束


    /**
     * 运行当前作品
     */
    fun runCurrentWork(callback: (content: Any?, success: Boolean, error: String) -> Unit) {
        val message = JSONObject()
        message.put("type", "WORK_PLAY_CURRENT")
        // Running goes over the asynchronous handler, while resetEditorStatus below uses the
        // synchronous one.
        realAsyncPostMessage(message, callback)
    }


    /**
     * 重置编辑器状态
     */
    fun resetEditorStatus(callback: (content: Any?, success: Boolean, error: String) -> Unit) {
        val message = JSONObject()
        message.put("type", "RESET_EDITOR_STATUS")
        realPostMessage(message, callback)
    }

    /**
     * 添加物料分类
     */
    fun addMaterialClassification(
        name: String?,
        url: String?,
        callback: (content: Any?, success: Boolean, error: String) -> Unit
    ) {
        val message = JSONObject()
        message.put("type", "ADD_MATERIAL_CLASSIFICATION")
        val payload = JSONObject()
        // A null name or url drops that key from the payload.
        payload.put("name", name)
        payload.put("url", url)
        message.put("payload", payload)
        realPostMessage(message, callback)
    }

    /**
     * 设置题库理解数据
     */
    fun setRegexpConfig(
        data: String?,
        callback: (isSuccess: Boolean, failReason: String) -> Unit
    ) {
        val requestData = JSONObject()
        requestData.put("type", "SET_REGEXP_CONFIG")
        // The payload is the string itself, not parsed JSON, so the web side receives the text
        // as-is; a null data value drops the payload key.
        requestData.put("payload", data)
        realPostMessage(requestData) { resData, success, error ->
            if (success)
                try {
                    val json = JSONObject(resData.toString())
                    // Only the exact text "true" counts as success; a missing "fail_reason"
                    // becomes "". The same reply parsing is repeated by setPresetWord and both
                    // mark-line methods.
                    callback(
                        if (json.has("is_success")) json.get("is_success")
                            .toString() == "true" else false,
                        if (json.has("fail_reason")) json.get("fail_reason")
                            .toString() else ""
                    )
                } catch (e: Throwable) {
                    callback(false, e.message.toString())
                }
            else callback(false, error)
        }
    }

    /**
     * 获取题库测试结果
     */
    fun getRegexpTestResult(
        callback: (result: RegExpResult) -> Unit
    ) {
        val requestData = JSONObject()
        requestData.put("type", "GET_REGEXP_TEST_RESULT")
        realAsyncPostMessage(requestData) { data, success, error ->
            if (success)
                // On success the reply text is parsed field by field; on failure only errMsg is
                // set, from the sender's error.
                callback(parseRegExpJson(data.toString()))
            else callback(
                RegExpResult(
                    errMsg = error
                )
            )
        }
    }

    /**
     * Never throws. A reply that is not a JSON object yields a result holding only errMsg. Missing
     * fields become false or null, and "totalMatchResult" is true only when its text is exactly
     * "true".
     */
    fun parseRegExpJson(jsonString: String):RegExpResult {
        return try {
            val json = JSONObject(jsonString)
            val totalMatchResult = if (json.has("totalMatchResult")) json.get("totalMatchResult")
                .toString() == "true" else false
            val codeSnapshot =
                if (json.has("codeSnapshot")) json.get("codeSnapshot")
                .toString() else null
            val matchResult =
                if (json.has("matchResult")) json.get("matchResult")
                .toString() else null
            val matchItems =
                if (json.has("regExpResultList")) parseRegExpItemJson(json.get("regExpResultList").toString())
                else null

            RegExpResult(
                totalMatchResult,
                matchResult,
                codeSnapshot,
                matchItems
            )
        } catch (e: Throwable) {
            RegExpResult(
                errMsg = e.message.toString()
            )
        }
    }

    /**
     * Returns an empty list for "[]". Returns null when the text is not a JSON array or when any
     * element is not an object, so one bad element discards the whole list.
     */
    fun parseRegExpItemJson(jsonString: String): List<RegExpResultItem>? {
        return try {
            val resList = mutableListOf<RegExpResultItem>()
            JSONArray(jsonString).let { jsonArray ->
                for (index in 0 until jsonArray.length()) {
                    // getJSONObject throws for an element that is not an object; the catch below
                    // then turns the whole call into null.
                    val json = jsonArray.getJSONObject(index)
                    val intent =
                        if (json.has("intent")) json.get("intent")
                            .toString()
                        else null
                    val tips =
                        if (json.has("tips")) json.get("tips")
                            .toString()
                        else null
                    val result =
                        if (json.has("result")) json.get("result")
                            .toString()
                        else null
                    val regExp =
                        if (json.has("regExp")) json.get("regExp")
                            .toString()
                        else null
                    val newItem = RegExpResultItem(
                        intent,
                        tips,
                        result,
                        regExp
                    )
                    resList.add(newItem)
                }
            }
            return resList
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 配置虚拟键盘提示词
     */
    fun setPresetWord(
        data: String?,
        callback: (isSuccess: Boolean, failReason: String) -> Unit
    ) {
        val requestData = JSONObject()
        requestData.put("type", "VIRTUAL_KEYBOARD_SET_PRESET_WORD")
        requestData.put("payload", data)
        realPostMessage(requestData) { resData, success, error ->
            if (success)
                try {
                    val json = JSONObject(resData.toString())
                    callback(
                        if (json.has("is_success")) json.get("is_success")
                            .toString() == "true" else false,
                        if (json.has("fail_reason")) json.get("fail_reason")
                            .toString() else ""
                    )
                } catch (e: Throwable) {
                    callback(false, e.message.toString())
                }
            else callback(false, error)
        }
    }

    /**
     * 设置课程上报信息，结果不回调
     */
    fun setReportCourseInfo(
        data: String?,
        callback: (isSuccess: Boolean, failReason: String) -> Unit
    ) {
        val requestData = JSONObject()
        requestData.put("type", "COURSE_SET_REPORT_INFO")
        requestData.put("payload", data)
        // The callback parameter is never invoked; the reply is discarded.
        realPostMessage(requestData) { _, _, _ -> }
    }

    /**
     * 传递正则表达式，代码编辑器完成行定位并标记
     */
    fun setEditorCodeMarkRegexpLine(
        regExp: String,
        fileName: String?,
        callback: (isSuccess: Boolean, failReason: String) -> Unit
    ) {
        val requestData = JSONObject()
        requestData.put("type", "EDITOR_CODE_MARK_REGEXP_LINE")
        val pay = JSONObject()
        pay.put("regExp", regExp)
        // When fileName is null, the key is left out of the payload.
        fileName?.let { pay.put("fileName", fileName) }
        requestData.put("payload", pay)
        realPostMessage(requestData) { resData, success, error ->
            if (success)
                try {
                    val json = JSONObject(resData.toString())
                    callback(
                        if (json.has("is_success")) json.get("is_success")
                            .toString() == "true" else false,
                        if (json.has("fail_reason")) json.get("fail_reason")
                            .toString() else ""
                    )
                } catch (e: Throwable) {
                    callback(false, e.message.toString())
                }
            else callback(false, error)
        }
    }

    /**
     * 请求代码编辑器清空标记
     */
    fun setEditorClearMarkLine(
        callback: (isSuccess: Boolean, failReason: String) -> Unit
    ) {
        val requestData = JSONObject()
        requestData.put("type", "EDITOR_CLEAR_MARK_LINE")
        // Same reply rules as setRegexpConfig: "is_success" must be exactly "true".
        realPostMessage(requestData) { resData, success, error ->
            if (success)
                try {
                    val json = JSONObject(resData.toString())
                    callback(
                        if (json.has("is_success")) json.get("is_success")
                            .toString() == "true" else false,
                        if (json.has("fail_reason")) json.get("fail_reason")
                            .toString() else ""
                    )
                } catch (e: Throwable) {
                    callback(false, e.message.toString())
                }
            else callback(false, error)
        }
    }

    /**
     * 判断当前作品是否有更新
     * - [targetWork] 目标对比作品，如果传一个jsonObject结构，会按照这个对比，如果传递一个jsonarray结构，会以新作品的形式对比，传其它格式会以字符串形式对比
     * - [callback] 回调函数，（是否发生变化）
     */
    fun checkIfCurrentWoodProjectChanged(
        targetWork: String?,
        callback: (isChanged: Boolean) -> Unit
    ) {
        val requestData = JSONObject()
        requestData.put("type", "CHECK_IF_CURRENT_WOOD_PROJECT_CHANGED")
        val pay = JSONObject()
        // The targetWork text decides the payload. "[...]" is wrapped as a new project under
        // "target". "{...}" is sent as "target". Any other text, such as print(1), goes under
        // "source".
        val targetWorkAsArray = tryGetContentArray(targetWork)
        if (null == targetWorkAsArray) {
            //没转换成功说明不是一个 jsonArray,再看是否能转换成一个jsonObj结构
            val targetWorkAsJsonObj = tryGetContentObj(targetWork)
            if (null == targetWorkAsJsonObj) {
                //如果连jsonObj也不是，说明是个普通字符串，参与 source 对比
                pay.put("source", targetWork)
            } else {
                //如果是jsonObj 使用target参与对比
                pay.put("target", targetWorkAsJsonObj)
            }
        } else {
            // Template for an unsaved project holding the given file array: id 0, time 0 and
            // language 3.
            val targetObj = JSONObject()
            targetObj.put("work_id", 0)
            targetObj.put("work_name", "新的作品")
            targetObj.put("update_time", 0)
            targetObj.put("language_type", 3)
            targetObj.put("content", targetWorkAsArray)
            pay.put("target", targetObj)
        }
        requestData.put("payload", pay)
        realAsyncPostMessage(requestData) { resData, success, error ->
            if (success)
                try {
                    val json = JSONObject(resData.toString())
                    // A reply without a "changed" key counts as changed, while a failed send or a
                    // reply that is not JSON counts as unchanged.
                    callback(
                        if (json.has("changed")) json.get("changed")
                            .toString() == "true" else true
                    )
                } catch (e: Throwable) {
                    callback(false)
                }
            else callback(false)
        }

    }

    /**
     * Returns null for null input or for text that is not a JSON array, so callers can test
     * formats in turn.
     */
    fun tryGetContentArray(content: String?): JSONArray? {
        return try {
            if (null == content) null else JSONArray(content)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same contract as tryGetContentArray, but for a JSON object.
     */
    fun tryGetContentObj(content: String?): JSONObject? {
        return try {
            if (null == content) null else JSONObject(content)
        } catch (e: Exception) {
            null
        }
    }


    /**
     * 设置麦克风录音失败
     */
    fun setAudioRecordFailed() {
        val requestData = JSONObject()
        requestData.put("type", "AUDIO_RECORD_FAILED")
        // Fire-and-forget; the reply is ignored.
        realPostMessage(requestData) { _, _, _ -> }
    }

    /**
     * 设置侧边栏右侧区域自定义按钮
     */
    fun setSidebarButtons(
        buttons: List<SidebarButton>,
        callback: ((isSuccess: Boolean) -> Unit)?
    ) {
        val requestData = JsonObject()
        val pay = JsonObject()
        val payloadArr = JsonArray()
        val gson = Gson()
        for (item in buttons) {
            // Gson turns each button into a JSON tree, and the list is wrapped as {"type": ...,
            // "payload": {"buttons": [...]}} before being sent as text.
            val itemJson = gson.toJsonTree(item).asJsonObject
            payloadArr.add(itemJson)
        }
        pay.add("buttons", payloadArr)
        requestData.addProperty("type", "SIDEBAR_SET_BUTTONS")
        requestData.add("payload", pay)
        val jsMessage = requestData.toString()
        // The callback is optional and receives only the success flag.
        realPostMessage(jsMessage) { _, success, _ ->
            callback?.invoke(success)
        }
    }

    /**
     * 获取侧边栏右侧区域按钮rect
     * @param id 按钮id
     */
    fun getSidebarButtonRect(
        id: String,
        callback: (isSuccess: Boolean, data: SidebarButtonRect?) -> Unit
    ) {
        val requestData = JSONObject()
        requestData.put("type", "SIDEBAR_GET_BUTTON_RECT")
        val pay = JSONObject()
        pay.put("id", id)
        requestData.put("payload", pay)
        realPostMessage(requestData) { resData, success, _ ->
            val resObj =
                if (resData is String) Gson().fromJson(
                    resData,
                    SidebarButtonRect::class.java
                )
                else null
            callback(success, resObj)
        }
    }

    /**
     * 获取代码编辑器侧边栏三种宽度
     */
    fun getSidebarWidth(
        callback: (isSuccess: Boolean, data: SidebarWidth?) -> Unit
    ) {
        val requestData = JSONObject()
        requestData.put("type", "SIDEBAR_GET_WIDTH")
        realPostMessage(requestData) { resData, success, _ ->
            val resObj =
                if (resData is String) Gson().fromJson(
                    resData,
                    SidebarWidth::class.java
                )
                else null
            callback(success, resObj)
        }
    }
}
