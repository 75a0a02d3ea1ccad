/*
 * Wraps a Retrofit IMService, built lazily from the network config, so the IM view can fetch its
 * token and teacher data, page history, send messages, run text, voice, image and video
 * moderation, and call voice analysis, task-flow and reminder endpoints. Each public method builds
 * a request from courseInfo or its arguments, runs it through ThreadTransformer and reports the
 * outcome through callbacks. Every subscription goes into one CompositeDisposable, so destroy
 * cancels whatever is still in flight. getTeacherInfo and getTokenAndTeacherInfo share a
 * teacher-response cache stamped with elapsedRealtime. Most methods count any 2xx HTTP code as
 * success and turn other codes and stream errors into null or false.
 */
package cn.melberix.cv.imview.http

import android.os.SystemClock

import cn.melberix.cv.imview.data.IMCourseInfo
import cn.melberix.cv.imview.data.IMNetworkConfig
import cn.melberix.cv.imview.entity.AudioInfo
import cn.melberix.cv.imview.entity.CallInfo
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.StepDataInfo
import cn.melberix.cv.imview.entity.TeacherInfo
import cn.melberix.cv.imview.entity.VideoInfo
import cn.melberix.cv.imview.entity.event.CheckMessageFailedEvent
import cn.melberix.cv.imview.http.api.IMService
import cn.melberix.cv.imview.http.model.HistoryMessage
import cn.melberix.cv.imview.http.model.IMToken
import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.imview.http.request.CheckImageRequest
import cn.melberix.cv.imview.http.request.CheckTextRequest
import cn.melberix.cv.imview.http.request.CheckVideoStartRequest
import cn.melberix.cv.imview.http.request.CheckVoiceRequest
import cn.melberix.cv.imview.http.request.SendMsgRequest
import cn.melberix.cv.imview.http.request.TaskFlowStartRequest
import cn.melberix.cv.imview.http.request.TaskFlowStopRequest
import cn.melberix.cv.imview.http.request.VoiceAnalysisRequest
import cn.melberix.cv.imview.http.resp.TaskFlowStartResponse
import cn.melberix.cv.imview.http.resp.VideoCheckResponse
import cn.melberix.cv.imview.http.resp.VoiceAnalysisResponse
import cn.melberix.cv.imview.http.transform.ThreadTransformer
import cn.melberix.cv.imview.util.toMap

import com.melberix.im.utils.IMTimeHelper

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Timed

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

/**
 * teacherInfo is read only by sendMsg; while it is null, messages go out with teacherId "0".
 */
class ApiHelper(
    private val network: IMNetworkConfig,
    private val courseInfo: IMCourseInfo,
    private val imViewType: IMViewType,
    var teacherInfo: TeacherInfo? = null
) {

    companion object {
        // 老师信息缓存时长 30 秒
        private const val TEACHER_RESPONSE_CACHE_VALID_DURATION_MS = 30 * 1000L
    }

    /**
     * Lazy, so the Retrofit client and the network config values it reads are built on the first
     * API call, not at construction.
     */
    private val retrofitManager by lazy {
        RetrofitManager(
            baseUrl = network.baseUrl,
            interceptors = network.interceptors,
            mDns = network.mDns
        )
    }
    private val apiService by lazy { retrofitManager.get(IMService::class.java) }
    /**
     * Holds every request's Disposable; destroy clears it, and clear keeps the container usable
     * for later calls.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }
    /**
     * first is the elapsedRealtime stamp when the response was stored and second is the response;
     * null until a fetch succeeds and again after destroy.
     */
    private var cacheTeacherResponsePair: Pair<Long, TeacherResponse?>? = null

    /**
     * retry(3) resubscribes after an error, so up to four attempts are made; a final error is
     * swallowed and onSuccess is never called, and neither is it for a null body.
     */
    fun getIMToken(onSuccess: (IMToken) -> Unit) {
        val disposable = apiService.getIMToken(courseInfo.termId, courseInfo.courseId)
            .retry(3)
            .compose(ThreadTransformer())
            .subscribe({
                it.body()?.run {
                    // Server time is set before onSuccess so the callback already sees the updated
                    // clock.
                    IMTimeHelper.setServerTime(serverTime)
                    onSuccess(this)
                }
            }, {})
        compositeDisposable.add(disposable)
    }

    fun getTeacherInfo(
        useCache: Boolean = false,
        validDurationMs: Long = TEACHER_RESPONSE_CACHE_VALID_DURATION_MS,
        onSuccess: (TeacherResponse) -> Unit
    ) {
        // return inside the inline let exits getTeacherInfo, so a cache hit calls onSuccess
        // synchronously on the caller's thread and makes no request.
        getCachedTeacherResponse(useCache, validDurationMs)
            ?.let { onSuccess(it); return }

        val disposable = apiService.getTeacherInfo(
            termId = courseInfo.termId,
            isNewFrameworkType = imViewType == IMViewType.NEW
        )
            .retry(3)
            .compose(ThreadTransformer())
            .subscribe({
                // A null body neither updates the cache nor calls onSuccess.
                it.body()?.let { teacherResponse ->
                    cacheTeacherResponsePair = SystemClock.elapsedRealtime() to teacherResponse
                    onSuccess(teacherResponse)
                }
            }, {})
        compositeDisposable.add(disposable)
    }

    /**
     * Zips the token request with the teacher request (or a cached teacher response) so onSuccess
     * runs once, after both have arrived.
     */
    fun getTokenAndTeacherInfo(
        useCache: Boolean = false,
        validDurationMs: Long = TEACHER_RESPONSE_CACHE_VALID_DURATION_MS,
        onSuccess: (IMToken?, TeacherResponse?, tokenCost: Long, teacherCost: Long) -> Unit,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        val startTime = System.currentTimeMillis()
        val cachedResponse = getCachedTeacherResponse(useCache, validDurationMs)
        // A cache hit is wrapped as an already-successful Response, so the zip handles cached and
        // fresh data the same way.
        val teacherObservable = cachedResponse?.let {
            Observable.just(Response.success(it))
        } ?: apiService.getTeacherInfo(
            termId = courseInfo.termId,
            isNewFrameworkType = imViewType == IMViewType.NEW
        )
        // retry(3) resubscribes the whole zip, so a failure in either request repeats both;
        // onFailure runs only after the fourth failure.
        val disposable = Observable.zip(
            apiService.getIMToken(termId = courseInfo.termId, courseId = courseInfo.courseId).timestamp(),
            teacherObservable.timestamp(),
            BiFunction<Timed<Response<IMToken>>, Timed<Response<TeacherResponse>>, Pair<Timed<Response<IMToken>>, Timed<Response<TeacherResponse>>>> { t1, t2 -> t1 to t2 }
        )
            .retry(3)
            .compose(ThreadTransformer())
            .subscribe({
                // Timed.time() is the wall-clock millisecond stamp taken when each value arrived;
                // e.g. start at 1000, token at 1350 gives tokenCost 350, and a cached teacher
                // value emits at once so teacherCost is near 0.
                val tokenCost = it.first.time() - startTime
                val teacherCost = it.second.time() - startTime
                val imToken = it.first?.value()?.body()
                val teacherResponse = it.second?.value()?.body()
                // Only a freshly fetched response is stored; storing a cached one again would
                // renew its stamp and keep stale data alive past validDurationMs.
                if (cachedResponse == null && teacherResponse != null) {
                    cacheTeacherResponsePair = SystemClock.elapsedRealtime() to teacherResponse
                }
                // Called even when imToken is null, in which case null is passed through.
                IMTimeHelper.setServerTime(imToken?.serverTime)
                onSuccess(
                    imToken,
                    teacherResponse,
                    tokenCost,
                    teacherCost
                )
            }, {
                onFailure?.invoke(it)
                it.printStackTrace()
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Returns the cached response only when useCache is set, something is cached and its age is at
     * most validDurationMs; e.g. stored at 10000 ms and asked at 35000 with 30000 gives age 25000,
     * a hit, while asked at 41000 gives 31000, a miss.
     */
    private fun getCachedTeacherResponse(
        useCache: Boolean,
        validDurationMs: Long
    ): TeacherResponse? {
        return if (useCache) {
            val current = SystemClock.elapsedRealtime()
            // With nothing cached the stamp defaults to 0, but the null response below still makes
            // this a miss.
            val cachedStartTimeMs = cacheTeacherResponsePair?.first ?: 0
            val cachedTeacherResponse = cacheTeacherResponsePair?.second
            if (((current - cachedStartTimeMs) <= validDurationMs) && cachedTeacherResponse != null) {
                cachedTeacherResponse
            } else {
                // An expired entry is not removed here; it stays until replaced or until destroy.
                null
            }
        } else {
            null
        }
    }

    /**
     * No retry here; a non-2xx code passes the HTTP status message to errorCallback and a stream
     * error passes the throwable's message.
     */
    fun getHistoryMessages(
        lastId: String = "",
        callback: ((List<HistoryMessage>?) -> Unit)? = null,
        errorCallback: ((String?) -> Unit)? = null
    ) {
        val disposable = apiService.getHistoryMessages(courseInfo.termId, lastId)
            .compose(ThreadTransformer())
            .subscribe({
                if (isSuccessResp(it)) {
                    callback?.invoke(it.body())
                } else {
                    errorCallback?.invoke(it.message())
                }
            }, {
                errorCallback?.invoke(it.message)
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Fire-and-forget: both the result and any error are ignored.
     */
    fun cleanRedDot() {
        val disposable = apiService.cleanRedDot(courseInfo.termId)
            .compose(ThreadTransformer())
            .subscribe({}, {})
        compositeDisposable.add(disposable)
    }

    /**
     * 发送消息
     */
    fun sendMsg(
        msg: Message,
        info: StepDataInfo?,
        callback: ((result: Boolean) -> Unit)? = null
    ) {
        // Audio, video and call payloads are sent as maps; if msg.value is not the expected type,
        // the cast yields null and the request goes out with null content.
        val msgValue = when (msg.type) {
            MessageType.AUDIO -> {
                (msg.value as? AudioInfo)?.toMap()
            }

            MessageType.VIDEO -> {
                (msg.value as? VideoInfo)?.toMap()
            }

            MessageType.VOICE_CALL, MessageType.VIDEO_CALL -> {
                (msg.value as? CallInfo)?.toMap()
            }

            else -> {
                // Every other message type sends its value unchanged.
                msg.value
            }
        }
        // platform is fixed at "1"; the class, course, link and step ids are null when info is
        // null, and sendTime is null when sentTime is.
        val request = SendMsgRequest(
            msgId = msg.id,
            platform = "1",
            teacherId = "${teacherInfo?.teacherId ?: 0}",
            termId = courseInfo.termId,
            msgType = "${msg.type.value}",
            content = msgValue,
            classId = info?.classId,
            courseId = info?.courseId,
            linkId = info?.linkId,
            stepId = info?.stepId,
            sendTime = msg.sentTime?.toString()
        )
        val disposable = apiService.sendMsg(request)
            .compose(ThreadTransformer())
            .subscribe({
                // The callback gets true only for a 2xx code, and false for any other code or a
                // stream error.
                callback?.invoke(isSuccessResp(it))
            }, {
                callback?.invoke(false)
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 文本进行审核
     */
    fun checkMsg(text: String?, callback: ((pass: String?, message: String) -> Unit)? = null) {
        // On 2xx the callback gets the body's proposeText (null if the body is null) with the HTTP
        // status message; otherwise null with whatever message is available.
        val disposable = apiService.checkMsg(CheckTextRequest(text))
            .compose(ThreadTransformer())
            .subscribe({
                val isSuccess = isSuccessResp(it)
                if (isSuccess) {
                    callback?.invoke(it.body()?.proposeText, it.message())
                } else {
                    callback?.invoke(null, it.message())
                }
            }, {
                callback?.invoke(null, it.message ?: "")
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 语音进行审核
     */
    fun checkVoice(
        audioUrl: String?,
        text: String?,
        callback: ((success: Boolean, message: String) -> Unit)? = null
    ) {
        // Null url or text are sent as empty strings; text travels in the voiceFormat field.
        val disposable = apiService.checkVoice(
            CheckVoiceRequest(
                url = audioUrl ?: "",
                voiceFormat = text ?: ""
            )
        ).compose(ThreadTransformer())
            .subscribe({
                if (isSuccessResp(it)) {
                    val body = it.body()
                    // Success needs a body that is exactly true, so a null body reports false.
                    val success = body == true
                    callback?.invoke(success, it.message())
                    // The failure event is posted only for an explicit false body, after the
                    // callback, and not for HTTP errors or a null body.
                    if (body == false) {
                        EventBus.getDefault()
                            .post(CheckMessageFailedEvent("AudioMessageCheck"))
                    }
                } else {
                    callback?.invoke(false, it.message())
                }
            }, {
                callback?.invoke(false, it.message ?: "")
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 图片进行审核
     */
    fun checkImage(
        imageUrl: String?,
        text: String?,
        callback: ((success: Boolean, message: String) -> Unit)? = null
    ) {
        // Same flow as checkVoice, with imageFormat carrying text and "ImageMessageCheck" as the
        // event tag.
        val disposable = apiService.checkImage(
            CheckImageRequest(
                url = imageUrl ?: "",
                imageFormat = text ?: ""
            )
        ).compose(ThreadTransformer())
            .subscribe({
                if (isSuccessResp(it)) {
                    val body = it.body()
                    val success = body == true
                    callback?.invoke(success, it.message())
                    if (body == false) {
                        EventBus.getDefault()
                            .post(CheckMessageFailedEvent("ImageMessageCheck"))
                    }
                } else {
                    callback?.invoke(false, it.message() ?: "")
                }
            }, {
                callback?.invoke(false, it.message ?: "")
            })
        compositeDisposable.add(disposable)
    }

    /**
     * On 2xx the callback gets the body string as sid, the value checkVideoResult takes; any
     * failure gives null.
     */
    fun checkVideoStart(
        url: String?,
        callback: ((sid: String?, message: String) -> Unit)? = null
    ) {
        val disposable = apiService.checkVideoStart(
            CheckVideoStartRequest(
                url ?: ""
            )
        ).compose(ThreadTransformer())
            .subscribe({
                if (isSuccessResp(it)) {
                    callback?.invoke(it.body(), it.message() ?: "")
                } else {
                    callback?.invoke(null, it.message() ?: "")
                }
            }, {
                callback?.invoke(null, it.message ?: "")
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Passes the parsed VideoCheckResponse on 2xx and null otherwise, together with the status or
     * error message.
     */
    fun checkVideoResult(
        sid: String,
        callback: ((VideoCheckResponse?, String) -> Unit)? = null
    ) {
        val disposable = apiService.checkVideoResult(sid)
            .compose(ThreadTransformer())
            .subscribe({
                if (isSuccessResp(it)) {
                    callback?.invoke(it.body(), it.message() ?: "")
                } else {
                    callback?.invoke(null, it.message() ?: "")
                }
            }, {
                callback?.invoke(null, it.message ?: "")
            })
        compositeDisposable.add(disposable)
    }

    /**
     * The callback gets the parsed body on 2xx, and null on a non-2xx code or a stream error.
     */
    fun voiceConvertTxt(
        text: String? = null,
        audioUrl: String? = null,
        simpleId: String? = null,
        callback: ((body: VoiceAnalysisResponse?) -> Unit)? = null
    ) {
        val request = VoiceAnalysisRequest(text, audioUrl, simpleId)
        val disposable = apiService.voiceConvertTxt(request)
            .compose(ThreadTransformer())
            .subscribe({
                if (isSuccessResp(it)) {
                    callback?.invoke(it.body())
                } else {
                    callback?.invoke(null)
                }
            }, {
                callback?.invoke(null)
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Builds the same request as voiceConvertTxt but posts it to clickMsg and ignores both result
     * and error.
     */
    fun clickAudioMsg(
        text: String? = null,
        audioUrl: String? = null,
        simpleId: String? = null
    ) {
        val request = VoiceAnalysisRequest(text, audioUrl, simpleId)
        val disposable = apiService.clickMsg(request)
            .compose(ThreadTransformer())
            .subscribe({}, {})
        compositeDisposable.add(disposable)
    }

    /**
     * Null in the callback means a non-2xx code or a stream error; a 2xx response with an empty
     * body also gives null.
     */
    fun taskFlowStart(
        request: TaskFlowStartRequest,
        callback: ((body: TaskFlowStartResponse?) -> Unit)? = null
    ) {
        val disposable = apiService.taskFlowStart(request)
            .compose(ThreadTransformer())
            .subscribe({
                if (isSuccessResp(it)) {
                    callback?.invoke(it.body())
                } else {
                    callback?.invoke(null)
                }
            }, {
                callback?.invoke(null)
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Same handling as taskFlowStart, with an untyped body.
     */
    fun taskFlowStop(
        request: TaskFlowStopRequest,
        callback: ((body: Any?) -> Unit)? = null
    ) {
        val disposable = apiService.taskFlowStop(request)
            .compose(ThreadTransformer())
            .subscribe({
                if (isSuccessResp(it)) {
                    callback?.invoke(it.body())
                } else {
                    callback?.invoke(null)
                }
            }, {
                callback?.invoke(null)
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Uses the termId argument, not courseInfo.termId; type defaults to "1".
     */
    fun systemReminder(
        studentId: Long?,
        termId: String?,
        type: String? = "1", callback: ((success: Boolean) -> Unit)? = null
    ) {
        val disposable = apiService.systemReminder(
            studentId,
            termId,
            type
        ).compose(ThreadTransformer())
            .subscribe({
                if (isSuccessResp(it)) {
                    callback?.invoke(true)
                } else {
                    callback?.invoke(false)
                }
            }, {
                callback?.invoke(false)
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Looks only at the status code, so a 2xx response with a null body still counts as success.
     */
    internal fun isSuccessResp(response: Response<*>): Boolean {
        return response.code() in 200..299
    }

    /**
     * Clearing cancels pending requests so their callbacks no longer fire, and dropping the cache
     * makes the next cached lookup fetch again.
     */
    fun destroy() {
        compositeDisposable.clear()
        cacheTeacherResponsePair = null
    }
}
