/*
 * Declares the live-room HTTP API for Retrofit: room login, leave, heartbeat, room info, user
 * info, the join-live and attendee lists, and a study data report. Each method POSTs its parameter
 * object as the request body and returns an RxJava Observable of the raw Retrofit Response, so
 * callers see the HTTP status as well as the body. With Retrofit's RxJava adapter nothing is sent
 * until the Observable is subscribed. Every call carries a set_url header: live for the edu_room
 * paths and tanyue for the report.
 */
package com.melberix.lunar.livemodule.api

import com.melberix.lunar.livemodule.data.LiveApiAttendeeListBean
import com.melberix.lunar.livemodule.data.LiveApiBaseBean
import com.melberix.lunar.livemodule.data.LiveApiHeartbeatBean
import com.melberix.lunar.livemodule.data.LiveApiJoinLiveListBean
import com.melberix.lunar.livemodule.data.LiveApiLiveDataCountParams
import com.melberix.lunar.livemodule.data.LiveApiLoginParams
import com.melberix.lunar.livemodule.data.LiveApiParams
import com.melberix.lunar.livemodule.data.LiveApiRoomBean
import com.melberix.lunar.livemodule.data.LiveApiUserUpdateParams

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface LiveService {
    /**
     * 登录房间
     */
    @Headers("set_url:live")
    @POST("edu_room/login_room")
    fun loginRoom(@Body body: LiveApiLoginParams): Observable<Response<LiveApiBaseBean<LiveApiRoomBean>>>

    /**
     * 退出房间
     */
    @Headers("set_url:live")
    @POST("edu_room/leave_room")
    fun leaveRoom(@Body body: LiveApiLoginParams): Observable<Response<Any>>

    /**
     * 心跳包
     */
    @Headers("set_url:live")
    @POST("edu_room/heartbeat")
    fun heartbeat(@Body body: LiveApiLoginParams): Observable<Response<LiveApiBaseBean<LiveApiHeartbeatBean>>>

    /**
     * Sends the generic LiveApiParams, not the login parameters that the room calls use.
     */
    @Headers("set_url:live")
    @POST("edu_room/get_join_live_list")
    fun getJoinInLiveList(@Body body: LiveApiParams): Observable<Response<LiveApiBaseBean<LiveApiJoinLiveListBean>>>

    /**
     * 获取房间信息
     */
    @Headers("set_url:live")
    @POST("edu_room/get_room_info")
    fun getRoomInfo(@Body body: LiveApiLoginParams): Observable<Response<LiveApiBaseBean<LiveApiRoomBean>>>

    /**
     * 设置用户信息
     */
    @Headers("set_url:live")
    @POST("edu_room/set_user_info")
    fun setUserInfo(@Body body: LiveApiUserUpdateParams): Observable<Response<LiveApiBaseBean<String>>>

    /**
     * 直播埋点数据日志
     */
    @Headers("set_url:tanyue")
    @POST("study/report-data")
    fun setLiveDataCount(@Body body: LiveApiLiveDataCountParams): Observable<Response<Int>>

    /**
     * Like the join-live list, it sends LiveApiParams and gets its list wrapped in
     * LiveApiBaseBean.
     */
    @Headers("set_url:live")
    @POST("edu_room/get_attendee_list")
    fun getAttendeeList(@Body params: LiveApiParams): Observable<Response<LiveApiBaseBean<LiveApiAttendeeListBean>>>
}
