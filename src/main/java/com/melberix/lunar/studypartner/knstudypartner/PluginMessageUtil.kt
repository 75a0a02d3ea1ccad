/*
 * Sends named request messages to a Neko page inside an IToolsWebView and turns its JSON replies
 * into Kotlin callbacks. Every public method builds a MessageOptions (a name plus a payload map)
 * and sends it through postNekoAsyncMessageEvent. That wrapper forwards replies unchanged, and on
 * a transport failure it calls the caller's fail handler and then logs the failure. Replies are
 * parsed either with Gson into NekoPostResponse wrappers or, for the new-model check, with
 * org.json. Highlight calls post select_entity before high_light_blocks, and the cancel calls send
 * the same payload shapes. The two block checks start a 120-second timer on CMToolsHelper.handler
 * and keep a local flag, so either the timeout or the reply reaches the caller, not both.
 */
package com.melberix.lunar.studypartner.knstudypartner

import android.graphics.Rect
import cn.melberix.cv.imview.entity.KNPartnerResultV2
import cn.melberix.cv.imview.entity.KnPartnerErrorType
import cn.melberix.cv.imview.entity.WorstErrorItemType
import com.melberix.cmlog.CMLog
import com.melberix.lunar.assist.bean.RuleListItem
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.studypartner.bean.BlockCategoryType
import com.melberix.lunar.studypartner.bean.BlockCheckResult
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.bean.ErrorPositionType
import com.melberix.lunar.studypartner.bean.IframeResult
import com.melberix.lunar.studypartner.bean.NekoPostResponse
import com.melberix.lunar.studypartner.bean.isSuccess
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.android.callweb.CTPostMessageManger
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.utils.util.CuConvertUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Holds no state apart from the shared gson, so each request is independent and nothing here is
 * queued, remembered or deduplicated between calls.
 */
object PluginMessageUtil {

    @JvmField
    val gson: Gson = GsonBuilder().create()

    /**
     * 初始化
     */
    fun initPlugin(
        toolsWebView: IToolsWebView,
        toolUrl: String,
        success: () -> Unit,
        fail: (String?) -> Unit
    ) {
        // Asks the page to load the rule SDK from toolUrl. An unsuccessful reply is logged with
        // the raw message and reported as the fixed text "initPlugin failed". A transport failure
        // passes only its message to fail and drops the code.
        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions(name = "load_rule_sdk", payload = hashMapOf("url" to toolUrl)),
            { msg ->
                val responseType = object : TypeToken<NekoPostResponse<Any>>() {}.type
                val response = gson.fromJson<NekoPostResponse<Any>>(msg, responseType)
                if (response.isSuccess()) {
                    success()
                } else {
                    CMLog.createCustomLog()
                        .addIndex("error", msg)
                        .commitLogAndException("KN", "初始化学伴失败")
                    fail("initPlugin failed")
                }
            },
            { code, errorMsg -> fail(errorMsg) }
        )
    }

    /**
     * 获取积木块类型
     */
    fun getBlocksCategoryType(
        toolsWebView: IToolsWebView,
        success: (Map<String, BlockCategoryType>?) -> Unit,
        fail: () -> Unit = {}
    ) {
        // Only a parsed but unsuccessful reply calls fail. The transport-error lambda is empty, so
        // on a transport failure neither success nor fail runs, and the failure is only logged by
        // postNekoAsyncMessageEvent.
        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("blocks_category_type", null),
            { msg ->
                val responseType =
                    object : TypeToken<NekoPostResponse<Map<String, BlockCategoryType>>>() {}.type
                val response = gson.fromJson<NekoPostResponse<Map<String, BlockCategoryType>>>(
                    msg,
                    responseType
                )
                if (response.isSuccess()) {
                    // data may be null even when the reply reports success, which is why success
                    // takes a nullable map.
                    success(response.data)
                } else {
                    fail()
                }
            },
            { code, msg -> }
        )
    }

    /**
     * 高亮显示积木块
     */
    fun highlightBlock(toolsWebView: IToolsWebView?, errorItem: BlockErrorItem) {
        if (toolsWebView == null) return

        // Picks one of three payload shapes by error position. LESSBLOCKS targets the parent block
        // through userHeadBlockId with isGroup true. INPUTBLOCKS targets blockId and adds
        // errorInputs under params. Any other type targets blockId alone.
        val data = when {
            errorItem.errorPositionType() == ErrorPositionType.LESSBLOCKS -> {
                buildMap {
                    put("screenId", errorItem.screenId)
                    put("entityId", errorItem.userEntityId)
                    put("blockId", errorItem.userHeadBlockId) // 父积木块Id
                    put("isGroup", true) // 寻找积木块的方式
                }
            }

            errorItem.errorPositionType() == ErrorPositionType.INPUTBLOCKS -> {
                val params = errorItem.errorInputs
                buildMap {
                    put("params", params)
                    put("screenId", errorItem.screenId)
                    put("entityId", errorItem.userEntityId)
                    put("blockId", errorItem.blockId) // 积木块Id
                }
            }

            else -> {
                buildMap {
                    put("screenId", errorItem.screenId)
                    put("entityId", errorItem.userEntityId)
                    put("blockId", errorItem.blockId) // 积木块Id
                }
            }
        }

        // select_entity names the entity with the key actorId, where the highlight payload uses
        // entityId; both carry userEntityId.
        val params3 = hashMapOf<String, Any?>().also {
            it["actorId"] = errorItem.userEntityId
            it["screenId"] = errorItem.screenId
        }
        // Both messages are posted without waiting for the first reply, and both replies are
        // ignored; their failures are only logged by the wrapper.
        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("select_entity", params3),
            {},
            { code, msg -> })

        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("high_light_blocks", data),
            {},
            { code, msg -> }
        )
    }

    /**
     * 取消高亮显示错误的积木块
     */
    fun cancelHighlightBlock(toolsWebView: IToolsWebView?, curErrorItem: BlockErrorItem?) {
        if (toolsWebView == null) return

        // Mirrors the three shapes of highlightBlock so the cancel describes the same blocks that
        // were highlighted.
        val data =
            if (curErrorItem != null && curErrorItem.errorPositionType() == ErrorPositionType.LESSBLOCKS) {
                buildMap {
                    put("screenId", curErrorItem.screenId)
                    put("entityId", curErrorItem.userEntityId)
                    put("blockId", curErrorItem.userHeadBlockId) // 父积木块Id
                    put("isGroup", true) // 寻找积木块的方式
                }
            } else if (curErrorItem != null && curErrorItem.errorPositionType() == ErrorPositionType.INPUTBLOCKS) {
                val params = curErrorItem.errorInputs
                buildMap {
                    put("params", params)
                    put("screenId", curErrorItem.screenId)
                    put("entityId", curErrorItem.userEntityId)
                    put("blockId", curErrorItem.blockId) // 积木块Id
                }
            } else {
                // A null curErrorItem lands here and sends a map whose three values are all null,
                // so the cancel message is still posted.
                buildMap {
                    put("screenId", curErrorItem?.screenId)
                    put("entityId", curErrorItem?.userEntityId)
                    put("blockId", curErrorItem?.blockId) // 积木块Id
                }
            }
        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("cancel_high_light_blocks", data),
            {},
            { code, msg -> }
        )
    }

    /**
     * 检查积木块
     *
     * @param toolsWebView WebView
     * @param success 成功回调，hasInputsError: 是否有输入错误， errorItems: 错误项列表
     * @param fail 失败回调
     */
    fun checkBlock(
        toolsWebView: IToolsWebView?,
        bcmUrl: String?,
        rule: List<RuleListItem>?,
        success: (hasInputsError: Boolean, errorItems: List<BlockErrorItem>?) -> Unit,
        fail: (code: Int, msg: String?) -> Unit
    ) {
        // The null check answers synchronously with code -1, before any timer is started.
        if (toolsWebView == null) {
            return fail(-1, "toolsWebView is null")
        }
        // Flag shared by the timeout Runnable and the reply callbacks. Once the timer fires it is
        // true, and any later reply is ignored. A reply that arrives first removes the Runnable,
        // so the caller gets exactly one outcome.
        var timeOut = false
        val callback = Runnable {
            timeOut = true
            fail.invoke(-1, "checkBlock timeout")
        }
        // 120_000 ms is two minutes, counted from just before the message is posted.
        CMToolsHelper.handler.postDelayed(callback, 120_000)
        val params = hashMapOf(
            "bcmUrl" to bcmUrl,
            "rule" to rule,
            "needBlockImage" to true,
            "needUploadImage" to true
        )
        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("bcm_rule_compare", params),
            { result ->
                if (!timeOut) {
                    CMToolsHelper.handler.removeCallbacks(callback)
                    val responseType =
                        object : TypeToken<NekoPostResponse<BlockCheckResult?>>() {}.type
                    val response =
                        Gson().fromJson<NekoPostResponse<BlockCheckResult?>>(result, responseType)
                    if (response.isSuccess()) {
                        // hasInputError defaults to false when data or the field is null;
                        // blockErrorItems is passed on as is and may be null.
                        val success = response.data?.hasInputError ?: false
                        success(success, response.data?.blockErrorItems)
                    } else {
                        // A parsed but unsuccessful reply is reported with code -1 and the whole
                        // raw reply in the message text.
                        fail.invoke(
                            -1,
                            "checkBlock success is false, content:$result"
                        )
                    }
                }
            },
            { errorCode, errMsg ->
                if (!timeOut) {
                    CMToolsHelper.handler.removeCallbacks(callback)
                    fail.invoke(errorCode, errMsg)
                }
            }
        )
    }

    /**
     * 检查积木块 用于新学伴弹出方式
     *
     * @param toolsWebView WebView
     * @param success 成功回调， success
     * @param passthroughParam 透传参数
     * @param fail 失败回调
     */
    fun checkBlockWithNewModel(
        toolsWebView: IToolsWebView?,
        bcmUrl: String?,
        rule: List<RuleListItem>?,
        passthroughParam: String? = null,
        success: (passthroughParam: String?, hasInputsError: Boolean, checkResult: String) -> Unit,
        fail: (errorCode: Int, msg: String?) -> Unit
    ) {
        if (toolsWebView == null) {
            return fail(-1, "toolsWebView is null")
        }
        var timeOut = false
        val callback = Runnable {
            timeOut = true
            fail.invoke(-1, "checkBlock timeout")
        }
        CMToolsHelper.handler.postDelayed(callback, 120_000)
        // Uses the same request name as checkBlock, but sets newWorkMode true and sends
        // passthroughParam, which the reply is later read for.
        val params = hashMapOf(
            "bcmUrl" to bcmUrl,
            "rule" to rule,
            "needBlockImage" to true,
            "passthroughParam" to passthroughParam, // 透传参数
            "needUploadImage" to true,
            "newWorkMode" to true
        )
        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("bcm_rule_compare", params),
            { result ->
                if (!timeOut) {
                    CMToolsHelper.handler.removeCallbacks(callback)
                    try {
                        // A null reply becomes the empty string, which JSONObject rejects with a
                        // JSONException, so it ends in the catch below as a failure.
                        val resultStr: String = result ?: ""
                        val responseData = JSONObject(resultStr)
                        val checkSuccess = responseData.optBoolean("success", false)
                        // optString yields an empty string rather than null when the key is
                        // absent, so success can receive "" instead of the value that was sent.
                        val responsePassParam: String? =
                            responseData.optString("passthroughParam")
                        // data is handed on as JSON text, or "{}" when absent; it is also read as
                        // an object, but only to test for worstErrorItem.
                        val responseData2: String = responseData.optString("data", "{}")
                        val dataBean: JSONObject? = responseData.optJSONObject("data")
                        val worstErrorItem = dataBean?.optJSONObject("worstErrorItem")
                        // The boolean passed on is true exactly when data has no worstErrorItem
                        // object. For example, data {"worstErrorItem":{}} gives false, while data
                        // {} or missing data gives true.
                        if (checkSuccess) {
                            success(
                                responsePassParam,
                                worstErrorItem == null,
                                responseData2
                            )
                        } else {
                            fail.invoke(
                                -1,
                                "checkBlock success is false, content:$result"
                            )
                        }
                    } catch (e: Exception) {
                        // A parse error is reported to fail before it is logged; the log tag names
                        // checkBlockForNewClassTaskFlow even when this method is called directly.
                        fail.invoke(
                            -1,
                            "checkBlock fail:${e.message}"
                        )
                        CMLog.createCustomLog()
                            .add("from", "PluginMessageUtil#checkBlockForNewClassTaskFlow")
                            .commitLogAndException("检查学伴失败", e.message)
                    }
                }
            }, { errorCode, errMsg ->
                if (!timeOut) {
                    CMToolsHelper.handler.removeCallbacks(callback)
                    fail.invoke(errorCode, errMsg)
                }
            }
        )
    }

    /**
     * 检查积木块 用于新任务流
     *
     * @param toolsWebView WebView
     * @param passthroughParam 透传参数
     * @param callback 结果回调，失败时 hasInputsError 为 null、checkResult 为 "{}"
     */
    fun checkBlockForNewClassTaskFlow(
        toolsWebView: IToolsWebView?,
        bcmUrl: String?,
        rule: List<RuleListItem>?,
        passthroughParam: String?,
        callback: (passthroughParam: String?, hasInputsError: Boolean?, checkResult: String?) -> Unit
    ) {
        // Folds both outcomes into one callback. Success passes the reply values on unchanged. Any
        // failure, including the timeout and a null webview, returns the caller's own
        // passthroughParam with null and "{}", and then logs the code and message.
        checkBlockWithNewModel(
            toolsWebView,
            bcmUrl,
            rule,
            passthroughParam,
            success = { passParams, hasInputsError, checkResult ->
                callback.invoke(passParams, hasInputsError, checkResult)
            },
            { code, msg ->
                callback.invoke(passthroughParam, null, "{}")
                CMLog.createCustomLog()
                    .add("from", "PluginMessageUtil#checkBlockForNewClassTaskFlow")
                    .add("错误码", code.toString())
                    .add("错误信息", msg)
                    .commitLogAndException("KN工作流", "学伴检测失败")
            }
        )
    }

    /**
     * 运行KN的舞台
     */
    fun getStageRect(
        toolsWebView: IToolsWebView,
        success: (Rect) -> Unit
    ) {
        // Uses the default no-op fail, so when the page returns no usable rectangle the caller's
        // success is simply never invoked.
        getTargetIframe(toolsWebView, "NekoLeftBox", success)
    }

    /**
     * 获取KN折叠面板区域的Rect
     */
    fun getPanelRect(
        toolsWebView: IToolsWebView,
        success: (Rect) -> Unit
    ) {
        // Same as getStageRect but for the NekoFoldPanel id; a missing rectangle likewise produces
        // no callback.
        getTargetIframe(toolsWebView, "NekoFoldPanel", success)
    }

    /**
     * 获取指定iframe区域的Rect
     */
    fun getTargetIframe(
        toolsWebView: IToolsWebView?,
        targetId: String?,
        success: (Rect) -> Unit,
        fail: (errorCode: Int, msg: String?) -> Unit = { _, _ -> }
    ) {
        // The fail handler given here serves both a reply without coordinates and a transport
        // failure forwarded by the wrapper.
        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("getTargetIframe", hashMapOf("targetId" to targetId)),
            { msg ->
                val responseType = object : TypeToken<NekoPostResponse<IframeResult>>() {}.type
                val result = gson.fromJson<NekoPostResponse<IframeResult>>(msg, responseType)
                val data: IframeResult? = result.data
                val right = data?.right
                val left: Double? = data?.left
                val height: Double? = data?.height
                val bottom: Double? = data?.bottom
                val top: Double? = data?.top
                // left, top, right and bottom must all be present, yet the bottom edge is computed
                // as top plus height, with a missing height counting as 0. For top 10 and height
                // 50, the value passed to dp2px is 60, whatever bottom holds.
                if (data != null && left != null && top != null && right != null && bottom != null) {
                    success(
                        Rect(
                            CuConvertUtils.dp2px(left.toFloat()),
                            CuConvertUtils.dp2px(top.toFloat()), CuConvertUtils.dp2px(
                                right.toFloat()
                            ),
                            CuConvertUtils.dp2px((top + (height ?: 0.0)).toFloat())
                        )
                    )
                } else {
                    // Missing coordinates are reported as code -1 with an empty message.
                    fail(-1, "")
                }
            }, fail
        )
    }

    /**
     * Posts runnerStage with the boolean type (default true) and calls success on any reply
     * without reading it; a null webview fails at once with -1.
     */
    fun runStage(
        toolsWebView: IToolsWebView?,
        type: Boolean = true,
        success: () -> Unit = {},
        fail: (errorCode: Int, msg: String?) -> Unit = { _, _ -> }
    ) {
        if (toolsWebView == null) {
            return fail(-1, "toolsWebView is null")
        }
        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("runnerStage", hashMapOf("type" to type)),
            { msg -> success() },
            fail
        )
    }

    /**
     * Follows the runStage pattern for the changeTheatre message, with type defaulting to false.
     */
    fun changeTheatre(
        toolsWebView: IToolsWebView?,
        type: Boolean = false,
        success: () -> Unit = {},
        fail: (errorCode: Int, msg: String?) -> Unit = { _, _ -> }
    ) {
        if (toolsWebView == null) {
            return fail(-1, "toolsWebView is null")
        }
        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("changeTheatre", hashMapOf("type" to type)),
            { msg -> success() },
            fail
        )
    }

    /**
     * Single path for every message in this object. The reply string goes to function unchanged.
     * On failure, function1 runs first and a log entry then records the SDK version, message name,
     * code and text, so failures are logged even when the caller passes an empty handler.
     */
    private fun <T> postNekoAsyncMessageEvent(
        toolsWebView: IToolsWebView?,
        options: MessageOptions<T>,
        function: (String?) -> Unit,
        function1: (Int, String?) -> Unit
    ) {
        CTPostMessageManger.postNekoAsyncMessageEvent(
            toolsWebView!!,
            options,
            { msg -> function.invoke(msg) }, { code, msg ->
                function1.invoke(code, msg)
                val toolsSdkVersion = CMToolsHelper.getSdkVersion()
                CMLog.createCustomLog()
                    .add("toolsSdkVersion", toolsSdkVersion)
                    .add("methodName", options.name)
                    .add("code", code.toString())
                    .add("msg", msg)
                    .commitLogAndException("KN", "KN学伴通讯失败")
            })
    }

    /**
     * Selects the worst error item's entity, then posts high_light_blocks when a payload can be
     * built. It returns that payload so the caller can later pass it to
     * cancelKnPartnerHighlightBlock. If getKnPartnerHighLightParams yields null, only
     * select_entity is sent and null is returned.
     */
    fun knPartnerHighlightBlock(
        toolsWebView: IToolsWebView?,
        kNPartnerV2Result: KNPartnerResultV2?
    ): Map<String, Any?>? {
        // A null webview or result sends nothing at all, not even select_entity.
        if (toolsWebView == null || kNPartnerV2Result == null) return null
        val params3 = hashMapOf<String, Any?>().also {
            it["actorId"] = kNPartnerV2Result.worstErrorItem?.userEntityId
            it["screenId"] = kNPartnerV2Result.worstErrorItem?.screenId
        }
        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("select_entity", params3),
            {},
            { code, msg -> }
        )

        getKnPartnerHighLightParams(kNPartnerV2Result)?.let {
            postNekoAsyncMessageEvent(
                toolsWebView,
                MessageOptions("high_light_blocks", it),
                {},
                { code, msg -> }
            )
            return it
        }
        return null
    }

    fun cancelKnPartnerHighlightBlock(
        toolsWebView: IToolsWebView?,
        lastHighlightParams: Map<String, Any?>?
    ) {
        // Expects the exact map returned by knPartnerHighlightBlock; when that call returned null,
        // nothing is sent here.
        if (toolsWebView == null || lastHighlightParams == null) return

        postNekoAsyncMessageEvent(
            toolsWebView,
            MessageOptions("cancel_high_light_blocks", lastHighlightParams),
            {},
            { code, msg -> }
        )
    }

    private fun getKnPartnerHighLightParams(v2Result: KNPartnerResultV2): Map<String, Any?>? {
        // Yields null when there is no worstErrorItem or its type is not listed. LESS_BLOCKS and
        // ORDER_BLOCKS always use the group payload. MORE_BLOCKS, CONTROLS_IF_BLOCKS and
        // INPUT_BLOCKS target one blockId only when their list has exactly one entry; two entries
        // or a null list (size taken as 0) give the group form.
        return v2Result.worstErrorItem?.let { errorItem ->
            when (errorItem.errorPositoinType) {
                KnPartnerErrorType.LESS_BLOCKS,
                KnPartnerErrorType.ORDER_BLOCKS -> {
                    getHighLightBlockGroupParams(errorItem)
                }

                KnPartnerErrorType.MORE_BLOCKS -> {
                    if ((errorItem.moreBlocks?.size ?: 0) == 1) {
                        buildMap {
                            put("screenId", errorItem.screenId)
                            put("entityId", errorItem.userEntityId)
                            put("blockId", errorItem.moreBlocks?.getOrNull(0)?.blockId)
                        }
                    } else {
                        getHighLightBlockGroupParams(errorItem)
                    }
                }

                KnPartnerErrorType.CONTROLS_IF_BLOCKS -> {
                    if ((errorItem.controlsIfBlocks?.size ?: 0) == 1) {
                        buildMap {
                            put("screenId", errorItem.screenId)
                            put("entityId", errorItem.userEntityId)
                            put("blockId", errorItem.controlsIfBlocks?.getOrNull(0)?.blockId)
                        }
                    } else {
                        getHighLightBlockGroupParams(errorItem)
                    }
                }

                // The single-input case also sends that entry's errorInputs as params, matching
                // the INPUTBLOCKS payload of highlightBlock.
                KnPartnerErrorType.INPUT_BLOCKS -> {
                    if ((errorItem.inputBlocks?.size ?: 0) == 1) {
                        buildMap {
                            put("screenId", errorItem.screenId)
                            put("entityId", errorItem.userEntityId)
                            put("blockId", errorItem.inputBlocks?.getOrNull(0)?.blockId)
                            put(
                                "params",
                                errorItem.inputBlocks?.getOrNull(0)?.errorInputs
                            )
                        }
                    } else {
                        getHighLightBlockGroupParams(errorItem)
                    }
                }

                else -> {
                    // return@let makes the whole let, and therefore the function, yield null for
                    // any other error type.
                    return@let null
                }
            }
        }
    }

    /**
     * Builds the group payload: the parent block is located through userHeadBlockId with isGroup
     * true, the same shape highlightBlock builds for LESSBLOCKS.
     */
    private fun getHighLightBlockGroupParams(errorItem: WorstErrorItemType): Map<String, Any?> {
        return buildMap {
            put("screenId", errorItem.screenId)
            put("entityId", errorItem.userEntityId)
            put("blockId", errorItem.userHeadBlockId) // 父积木块Id
            put("isGroup", true) // 寻找积木块的方式
        }
    }
}
