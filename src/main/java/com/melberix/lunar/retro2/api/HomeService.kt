/*
 * Retrofit interface for home-screen calls: a course-start query whose set_url header value the
 * caller passes in, and like/unlike posts that send a HomeWorkFavorRequest as JSON with set_url
 * fixed to tanyue. HostInterceptor maps set_url to a host, and each call returns an Observable of
 * the raw Response.
 */
package com.melberix.lunar.retro2.api

import com.melberix.lunar.bean.course.LiveCourseBeginBean
import com.melberix.lunar.bean.home.HomeWorkFavorRequest
import com.melberix.lunar.coursemodule.data.BaseBean
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * getLiveCourseBeginInfo takes set_url as an argument, so callers choose the host key per call; a
 * key with no mapping leaves the URL unchanged.
 */
interface HomeService {

    /**
     * 查询课程开启
     */
    @GET("/users/live_course")
    fun getLiveCourseBeginInfo(@Header("set_url") env: String): Observable<Response<BaseBean<LiveCourseBeginBean>>>

    /**
     * 点赞
     */
    @POST("/user-video/like")
    @Headers("set_url:tanyue", "Content-Type: application/json")
    fun workLikeSubmit(@Body request: HomeWorkFavorRequest): Observable<Response<String>>

    /**
     * 取消点赞
     */
    @POST("/user-video/un-like")
    @Headers("set_url:tanyue", "Content-Type: application/json")
    fun workUnlikeSubmit(@Body request: HomeWorkFavorRequest): Observable<Response<String>>
}
