package com.melberix.callmodule.http.api

import com.melberix.callmodule.http.req.VCCheckTeacherReq
import com.melberix.callmodule.http.req.VCScreenShareStateReq
import com.melberix.callmodule.http.req.VCTokenReq
import com.melberix.callmodule.http.resp.VCScreenShareStateResp
import com.melberix.callmodule.http.resp.VCTokenResp
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 网络请求
 */
interface VCService {
    /**
     * Each call returns Observable<Response<...>>, so a non-2xx reply arrives as a Response whose
     * code must be checked, not as onError; network failures still go to onError.
     */
    companion object {
        /**
         * Header name shared by every request below; when setUrl is null Retrofit leaves the
         * header out instead of sending an empty value.
         */
        private const val HEADER_KEY_SET_URL = "set_url"
    }

    /**
     * 获取RTC Token和UID
     * @param setUrl 请求URL标记
     * @param req 请求参数
     * @return RTC Token和UID
     */
    @POST("/melberix-online-api/rtc/student/token")
    fun getVideoCallToken(
        @Header(HEADER_KEY_SET_URL) setUrl: String?,
        @Body req: VCTokenReq,
    ): Observable<Response<VCTokenResp>>

    /**
     * 通过RTCID获取RTC Token和UID
     * @param setUrl 请求URL标记
     * @param id 呼叫ID
     * @return RTC Token和UID
     */
    @GET("/im/rtc/token")
    fun getVoiceCallToken(
        @Header(HEADER_KEY_SET_URL) setUrl: String?,
        @Query("id") id: String,
    ): Observable<Response<VCTokenResp>>

    /**
     * 获取老师是否在频道内
     * @param setUrl 请求URL标记
     * @param req 请求参数
     * @return 老师是否在频道内
     */
    @POST("/melberix-online-api/rtc/rtc/check-teacher")
    fun checkTeacherInChannelVideo(
        @Header(HEADER_KEY_SET_URL) setUrl: String?,
        @Body req: VCCheckTeacherReq,
    ): Observable<Response<Boolean>>

    /**
     * 获取老师是否在频道内
     * @param setUrl 请求URL标记
     * @param id RTCID
     * @return 老师是否在频道内
     */
    @GET("/im/rtc/check")
    fun checkTeacherInChannelVoice(
        @Header(HEADER_KEY_SET_URL) setUrl: String?,
        @Query("id") id: String,
    ): Observable<Response<Boolean>>

    /**
     * 获取屏幕共享状态
     * @param setUrl 请求URL标记
     * @param req 请求参数
     * @return 屏幕共享状态
     */
    @POST("/melberix-online-api/rtc/student/screen-share/status")
    fun getScreenShareState(
        @Header(HEADER_KEY_SET_URL) setUrl: String?,
        @Body req: VCScreenShareStateReq,
    ): Observable<Response<VCScreenShareStateResp>>
}
