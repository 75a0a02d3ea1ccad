/*
 * Runs one AI chat turn against remote services in three stages. request posts the question
 * through requestAnswer, passes an answer with status 1 to requestText2Voice to start voice
 * synthesis, then polls getText2VoiceResult once a second until the task completes, fails or 100
 * polls pass. The three network helpers share one OkHttp client and one way of handling responses:
 * a non-2xx response, an empty body or an unparseable body each become a
 * HttpRequestFailureException inside a Result, and any exception thrown during the call is
 * rewrapped with code 40001. request unwraps each stage with getOrThrow, so a single catch turns
 * the first failure into its returned Result.
 */
package com.melberix.toolssdk.evolving.android.aichat.server

import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.evolving.android.exception.HttpRequestFailureException
import com.melberix.toolssdk.evolving.android.kotlinext.coroutineExecute
import com.melberix.toolssdk.evolving.android.kotlinext.getData
import com.melberix.toolssdk.evolving.android.kotlinext.getFailType
import com.melberix.toolssdk.evolving.remoteserver.CTHttpUrl
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.dsbridge.pet.AIChatApiAnswerData
import com.melberix.toolssdk.model.dsbridge.pet.AIChatApiBody
import com.melberix.toolssdk.model.dsbridge.pet.AIChatStartConfig
import com.melberix.toolssdk.model.dsbridge.pet.AIChatText2VoiceRequestResult
import com.melberix.toolssdk.model.dsbridge.pet.AIChatVoiceGenerateResultData
import com.melberix.toolssdk.model.dsbridge.pet.BaseResponse
import com.melberix.toolssdk.module.okhttp.CTOkHttpClientFactory
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each method builds its request from the config passed in; the only instance state is the client
 * and the error-code constants below.
 */
internal class AIChatApiManager {
    private var client: OkHttpClient = CTOkHttpClientFactory.getAIChat()
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    /**
     * Code given to every exception that escapes a network helper's outer runCatching, replacing
     * whatever code that exception carried.
     */
    private val API_EXCEPTION = 40001
    /**
     * Plus one, giving 5002, it is the fallback wrap code for non-2xx responses when getFailType
     * gives no pair.
     */
    private val API_DATA_EXCEPTION = 5001
    /**
     * Wrap code for an answer status other than 1, for an empty answer and for polling that runs
     * out of attempts.
     */
    private val API_FAIL = 30001

    suspend fun request(
        content: String,
        config: AIChatStartConfig,
        userData: UserData?
    ): Result<AIChatServerSuccessResult> {
        // All three stages run on the IO dispatcher; any throw inside the try, including inside
        // the polling loop, skips straight to the catch below.
        return withContext(Dispatchers.IO) {
            try {
                val result = requestAnswer(content, config, userData).getOrThrow()
                ExtLog.dAIChat("问答结果:$result")
                // Only status 1 moves on to voice synthesis; any other status goes to the else
                // branch and fails with HTTP code 200 and wrap code 30001.
                if (result.status == 1) {
                    val generate = requestText2Voice(config, result).getOrThrow()
                    ExtLog.dAIChat("发起文本转语音结果:$generate")
                    var count = 0
                    // Because the one-second delay comes before each poll, giving up takes at
                    // least 100 seconds; a task that finishes on the third poll returns after
                    // about 3 seconds plus request time.
                    val maxCount = 100
                    // Poll the voice generation result once per second
                    while (count < maxCount) {
                        delay(1000)
                        // A failed poll request is not retried: getOrThrow ends the whole turn on
                        // the first network or parse error.
                        val polling = getText2VoiceResult(config, generate).getOrThrow()
                        ExtLog.dAIChat("轮询语音生成结果:$polling")
                        if (polling.isComplete) {
                            return@withContext Result.success(
                                AIChatServerSuccessResult(
                                    jsBrideData = result,
                                    serverResult = polling
                                )
                            )
                        } else if (polling.isFail) {
                            // The failure code is the polling status itself, not a fixed constant.
                            throw AIChatServerException(
                                polling.status,
                                "语音生成失败:${polling}"
                            )
                        }
                        // Reached only while the task is neither complete nor failed.
                        count++
                    }

                    // Reached only after 100 polls that all stayed pending.
                    throw AIChatServerException(API_FAIL, "语音生成接口轮询结束")

                } else {
                    throw HttpRequestFailureException(
                        code = 200,
                        reason = "大模型返回失败:$result",
                        errorWrapCode = API_FAIL
                    )
                }
            } catch (e: Throwable) {
                // Catching Throwable turns exceptions thrown by every stage, including the
                // AIChatServerException above, into the returned failure instead of letting them
                // propagate.
                Result.failure(e)
            }
        }

    }

    /**
     * Posts the question and returns the parsed answer; the URL comes from CTHttpUrl using the
     * current WoodToolsManager.env and the config.
     */
    private suspend fun requestAnswer(
        question: String,
        config: AIChatStartConfig,
        userData: UserData?
    ): Result<AIChatApiAnswerData> {
        fun getBody(
            question: String,
            config: AIChatStartConfig,
            userData: UserData?
        ): AIChatApiBody {
            val extParams = mapOf<String, String?>(
                "question" to question,
                "businessId" to config.businessId
            )
            // A null appId is dropped, leaving an empty map; otherwise its value is sent in its
            // string form.
            val bizParams = mapOf<String, Any?>(
                "appId" to config.appId
            )
            // In the second map extraParams is always kept, userId is dropped when userData or its
            // userId is null, and userUniqueId is dropped when sessionId is null; the !! cannot
            // fail because nulls are filtered out first.
            val body = AIChatApiBody(
                bizParams.filterValues { it != null }.mapValues { it.value.toString() },
                mapOf(
                    "extraParams" to extParams,
                    "userId" to userData?.userId,
                    "userUniqueId" to config.sessionId
                ).filterValues { it != null }.mapValues { it.value!! },
                config.ticket,
                config.needSession
            )
            return body
        }

        val bodyBean = getBody(question, config, userData)
        val body = Gson().toJson(bodyBean)
        val request = Request.Builder()
            .url(CTHttpUrl.getAIChatQuestion(WoodToolsManager.env, config))
            .post(body.toRequestBody(JSON_MEDIA_TYPE))
            .build()
        ExtLog.dAIChat("问答接口body:${body}")
        return kotlin.runCatching {
            // Anything thrown here or below that is not caught inside is turned by getOrElse into
            // a failure with code 40001 and the exception's message.
            val response = coroutineExecute(client.newCall(request), "mode")
            // When getFailType returns a pair, its second value replaces the message and its first
            // replaces the wrap code in every failure built below.
            val failType = getFailType("mode", "${response.code},${response.message}")
            val parsed: Result<BaseResponse<AIChatApiAnswerData>> = if (!response.isSuccessful) {
                // The body is closed here because it is never read on this branch; on the success
                // branch string() reads and closes it.
                response.close()
                // Elvis binds looser than plus, so with no failType pair the wrap code is 5002; an
                // empty HTTP message falls back to a fixed text.
                Result.failure(
                    HttpRequestFailureException(
                        response.code,
                        failType?.second ?: response.message.ifEmpty { "接口请求失败" },
                        failType?.first ?: API_DATA_EXCEPTION + 1
                    )
                )
            } else {
                val data = response.body?.string()
                if (data != null) {
                    // Gson exceptions from malformed JSON are captured here as a failure rather
                    // than thrown; Gson returns null for empty input, which takes the throw branch
                    // below with code 5002.
                    kotlin.runCatching {
                        val bean = Gson().fromJson<BaseResponse<AIChatApiAnswerData>>(
                            data,
                            object : TypeToken<BaseResponse<AIChatApiAnswerData>>() {}.type
                        )
                        if (bean != null) {
                            bean
                        } else {
                            throw HttpRequestFailureException(
                                5002,
                                failType?.second ?: "无法将字符串解析为BaseResponse对象",
                                failType?.first ?: 5003
                            )
                        }
                    }
                } else {
                    Result.failure(
                        HttpRequestFailureException(
                            response.code,
                            failType?.second ?: "response body数据为空",
                            failType?.first ?: 5003
                        )
                    )
                }
            }
            // getData turns the parsed envelope into a Result of the payload type and receives the
            // same "mode" label as coroutineExecute and getFailType.
            parsed.getData("mode")
        }.getOrElse {
            Result.failure(HttpRequestFailureException(API_EXCEPTION, it.message ?: "请求异常"))
        }
    }

    /**
     * Starts voice synthesis for the answer text and returns the task handle whose taskId
     * getText2VoiceResult polls.
     */
    suspend fun requestText2Voice(
        config: AIChatStartConfig,
        result: AIChatApiAnswerData?
    ): Result<AIChatText2VoiceRequestResult> {
        val answer = result?.getReplyBean()?.answer
        // A null result, a missing reply bean or an empty answer fails here before any network
        // call, with 30001 as both code and wrap code.
        if (answer.isNullOrEmpty()) {
            ExtLog.dAIChat("后端返回数据结构不对")
            return Result.failure(
                HttpRequestFailureException(API_FAIL, "后端返回回答为空", API_FAIL)
            )
        }
        // A null bizType or voiceId is sent as an empty string rather than omitted.
        val map = mapOf<String, String>(
            "bizType" to (config.bizType ?: ""),
            "voiceId" to (config.voiceId ?: ""),
            "content" to answer
        )
        val body = Gson().toJson(map)
        // The access token goes unchanged into the Authorization header, and an empty header value
        // is sent when it is null.
        val request = Request.Builder()
            .url(CTHttpUrl.getAIChatGenerate())
            .addHeader("Authorization", (config.accessToken ?: ""))
            .post(body.toRequestBody(JSON_MEDIA_TYPE))
            .build()
        ExtLog.dAIChat("文本转语音请求body:${body}")
        return kotlin.runCatching {
            // The response is handled the same way as in requestAnswer but under the "voice"
            // label, which is passed to coroutineExecute, getFailType and getData.
            val response = coroutineExecute(client.newCall(request), "voice")
            val failType = getFailType("voice", "${response.code},${response.message}")
            val parsed: Result<BaseResponse<AIChatText2VoiceRequestResult>> = if (!response.isSuccessful) {
                response.close()
                Result.failure(
                    HttpRequestFailureException(
                        response.code,
                        failType?.second ?: response.message.ifEmpty { "接口请求失败" },
                        failType?.first ?: API_DATA_EXCEPTION + 1
                    )
                )
            } else {
                val data = response.body?.string()
                if (data != null) {
                    kotlin.runCatching {
                        val bean = Gson().fromJson<BaseResponse<AIChatText2VoiceRequestResult>>(
                            data,
                            object : TypeToken<BaseResponse<AIChatText2VoiceRequestResult>>() {}.type
                        )
                        if (bean != null) {
                            bean
                        } else {
                            throw HttpRequestFailureException(
                                5002,
                                failType?.second ?: "无法将字符串解析为BaseResponse对象",
                                failType?.first ?: 5003
                            )
                        }
                    }
                } else {
                    Result.failure(
                        HttpRequestFailureException(
                            response.code,
                            failType?.second ?: "response body数据为空",
                            failType?.first ?: 5003
                        )
                    )
                }
            }
            parsed.getData("voice")
        }.getOrElse {
            Result.failure(HttpRequestFailureException(API_EXCEPTION, it.message ?: "请求异常"))
        }
    }

    /**
     * Fetches the current state of one synthesis task; request calls it once per loop and reads
     * isComplete and isFail from the payload.
     */
    suspend fun getText2VoiceResult(
        config: AIChatStartConfig,
        result: AIChatText2VoiceRequestResult
    ): Result<AIChatVoiceGenerateResultData> {
        // A GET with the task id in the URL, carrying the same Authorization handling as
        // requestText2Voice.
        val request = Request.Builder()
            .url(CTHttpUrl.getAIChatGenerateResult(result.taskId))
            .addHeader("Authorization", (config.accessToken ?: ""))
            .get()
            .build()
        return kotlin.runCatching {
            val response = coroutineExecute(client.newCall(request), "voice")
            val failType = getFailType("voice", "${response.code},${response.message}")
            val parsed: Result<BaseResponse<AIChatVoiceGenerateResultData>> = if (!response.isSuccessful) {
                response.close()
                Result.failure(
                    HttpRequestFailureException(
                        response.code,
                        failType?.second ?: response.message.ifEmpty { "接口请求失败" },
                        failType?.first ?: API_DATA_EXCEPTION + 1
                    )
                )
            } else {
                val data = response.body?.string()
                if (data != null) {
                    kotlin.runCatching {
                        val bean = Gson().fromJson<BaseResponse<AIChatVoiceGenerateResultData>>(
                            data,
                            object : TypeToken<BaseResponse<AIChatVoiceGenerateResultData>>() {}.type
                        )
                        if (bean != null) {
                            bean
                        } else {
                            throw HttpRequestFailureException(
                                5002,
                                failType?.second ?: "无法将字符串解析为BaseResponse对象",
                                failType?.first ?: 5003
                            )
                        }
                    }
                } else {
                    Result.failure(
                        HttpRequestFailureException(
                            response.code,
                            failType?.second ?: "response body数据为空",
                            failType?.first ?: 5003
                        )
                    )
                }
            }
            // Passes the same "voice" label as requestText2Voice does.
            parsed.getData("voice")
        }.getOrElse {
            Result.failure(HttpRequestFailureException(API_EXCEPTION, it.message ?: "请求异常"))
        }
    }
}
