/*
 * Declares the client contract for the instant-messaging backend. It covers teacher info and token
 * lookup, reminders, history, sending and click reporting, red-dot clearing, task flow start and
 * stop, voice-to-text, and content checks for text, images, voice and video. Retrofit turns each
 * annotated method into an HTTP call and parses the reply body into the declared type. Every
 * method returns an RxJava Observable of a retrofit2 Response, so callers read the status code and
 * error body themselves instead of getting an exception for a non-2xx reply. No request is made
 * until a caller subscribes.
 */
package cn.melberix.cv.imview.http.api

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
import cn.melberix.cv.imview.http.resp.TextCheckResponse
import cn.melberix.cv.imview.http.resp.VideoCheckResponse
import cn.melberix.cv.imview.http.resp.VoiceAnalysisResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Every path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. Kotlin default arguments such as platform = "1" are filled
 * in at the call site before Retrofit sees the call. A null query value is left out of the URL
 * rather than sent as text. Video checking uses two calls on the same path: a PUT with a request
 * body that answers with a String, then a GET keyed by sid that answers with the check result.
 */
interface IMService {

    /**
     * 获取老师信息
     */
    @GET("/im/teacher/info")
    fun getTeacherInfo(
        @Query("termId") termId: String?,
        @Query("platform") platform: String? = "1",
        @Query("isNewFrameworkType") isNewFrameworkType: Boolean? = false
    ): Observable<Response<TeacherResponse>>


    /**
     * 获取Im token信息
     */
    @GET("/im/student/token")
    fun getIMToken(
        @Query("termId") termId: String?,
        @Query("courseId") courseId: String?,
        @Query("platform") platform: String? = "1",
    ): Observable<Response<IMToken>>


    /**
     * 系统提醒
     */
    @GET("/im/system/reminder")
    fun systemReminder(
        @Query("termId") termId: Long?,
        @Query("stepId") stepId: String?,
        @Query("type") type: String? = "1",
        @Query("platform") platform: String? = "1",
    ): Observable<Response<Any>>


    /**
     * 消息点击上报
     */
    @PUT("/im/msg/click")
    fun clickMsg(
        @Body req: VoiceAnalysisRequest
    ): Observable<Response<Any>>

    /**
     * 获取历史消息
     */
    @GET("/im/msg/history")
    fun getHistoryMessages(
        @Query("termId") termId: String?,
        @Query("id") id: String,
    ): Observable<Response<List<HistoryMessage>>>


    /**
     * 清除红点
     */
    @PUT("/im/red-dot/clean")
    fun cleanRedDot(
        @Query("termId") termId: String?,
    ): Observable<Response<Any>>


    /**
     * 发送消息
     */
    @POST("/im/msg/send")
    fun sendMsg(
        @Body req: SendMsgRequest
    ): Observable<Response<Any>>

    /**
     * 开始任务流
     */
    @POST("/im/task/start/v3")
    fun taskFlowStart(
        @Body req: TaskFlowStartRequest
    ): Observable<Response<TaskFlowStartResponse>>


    /**
     * 停止任务流
     */
    @POST("/im/task/stop")
    fun taskFlowStop(
        @Body req: TaskFlowStopRequest
    ): Observable<Response<Any>>

    /**
     * 语音转文字
     */
    @POST("/im/voice/analysis")
    fun voiceConvertTxt(
        @Body req: VoiceAnalysisRequest
    ): Observable<Response<VoiceAnalysisResponse>>

    /**
     * 开始检查视频
     */
    @PUT("/im/video/check")
    fun checkVideoStart(
        @Body req: CheckVideoStartRequest
    ): Observable<Response<String>>

    /**
     * 获取视频检查结果
     */
    @GET("/im/video/check")
    fun checkVideoResult(
        @Query("sid") sid: String
    ): Observable<Response<VideoCheckResponse>>

    /**
     * 检查文本
     */
    @POST("/im/msg/check")
    fun checkMsg(
        @Body req: CheckTextRequest
    ): Observable<Response<TextCheckResponse>>

    /**
     * 检查图片
     */
    @POST("/im/image/check")
    fun checkImage(
        @Body req: CheckImageRequest
    ): Observable<Response<Boolean>>

    /**
     * 检查语音
     */
    @POST("/im/voice/check")
    fun checkVoice(
        @Body req: CheckVoiceRequest
    ): Observable<Response<Boolean>>

}
