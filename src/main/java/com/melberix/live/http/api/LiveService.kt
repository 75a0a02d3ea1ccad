/*
 * Declares the Retrofit endpoints for entering live rooms and fetching live user info. Each call
 * emits the raw Retrofit Response inside an RxJava Observable, so callers must check the HTTP
 * result themselves.
 */
package com.melberix.live.http.api

import com.melberix.live.http.data.LiveCourseInfo
import com.melberix.live.http.data.LiveEnterResponse
import com.melberix.live.http.data.LiveExamEnterResponse
import com.melberix.live.http.data.LiveUserInfoResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LiveService {

    @GET("/live/entry/mapping")
    fun liveEnter(@Query("roomUuid") roomUuid: String): Observable<Response<LiveExamEnterResponse>>

    @POST("/live/enter")
    fun courseLiveEnter(@Body body: LiveCourseInfo): Observable<Response<LiveEnterResponse>>

    /**
     * Uses POST but sends only a query parameter and no body.
     */
    @POST("/live/user-info")
    fun getLiveUserInfo(@Query("roomUuid") roomUuid: String): Observable<Response<LiveUserInfoResponse>>
}
