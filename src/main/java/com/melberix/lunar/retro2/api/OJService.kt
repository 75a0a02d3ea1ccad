/*
 * Retrofit interface for the online-judge flow: fetch stored code, save code and submit an answer.
 * Each is a POST with a request body and set_url fixed to tanyue, so HostInterceptor sends it to
 * the main API host for the current environment.
 */
package com.melberix.lunar.retro2.api

import com.melberix.lunar.bean.oj.request.GetOJCodeReq
import com.melberix.lunar.bean.oj.request.SaveOJCodeReq
import com.melberix.lunar.bean.oj.request.SubmitOJReq
import com.melberix.lunar.bean.oj.response.GetOJCodeResp
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Only getPythonOJCode has a typed result; save and submit return Response<Any>, so callers can
 * check the status but get an untyped body.
 */
interface OJService {

    /**
     * 获取代码
     */
    @POST("/user-answer-record/oj/code/get")
    @Headers("set_url:tanyue")
    fun getPythonOJCode(
        @Body getOJCodeReq: GetOJCodeReq
    ): Observable<Response<GetOJCodeResp>>

    /**
     * 提交答案
     */
    @POST("/user-answer-record/submit")
    @Headers("set_url:tanyue")
    fun submitPythonOJResult(
        @Body submitOJReq: SubmitOJReq
    ): Observable<Response<Any>>

    /**
     * 保存代码
     */
    @POST("/user-answer-record/oj/code/submit")
    @Headers("set_url:tanyue")
    fun savePythonOJCode(
        @Body saveOJCodeReq: SaveOJCodeReq
    ): Observable<Response<Any>>
}
