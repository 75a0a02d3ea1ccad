/*
 * Declares the box endpoints as Retrofit service methods. Each returns an RxJava2 Observable of
 * the full Response, which is emitted even for non-2xx status codes, so callers must check
 * isSuccessful themselves. POST bodies are the request beans, serialized by the configured
 * converters.
 */
package com.melberix.boxtool.retrofit.api

import com.melberix.boxtool.ResultData
import com.melberix.boxtool.create.BoxData
import com.melberix.boxtool.create.CreateData
import com.melberix.boxtool.publish.PublishData
import com.melberix.boxtool.reset.ResetData
import com.melberix.boxtool.retrofit.bean.checkBoxStatusReq
import com.melberix.boxtool.retrofit.bean.createBoxReq
import com.melberix.boxtool.retrofit.bean.preloadReq
import com.melberix.boxtool.retrofit.bean.publishBoxReq
import com.melberix.boxtool.retrofit.bean.resetBoxReq
import com.melberix.boxtool.token.TokenData
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface BoxApi {
    /**
     * A leading slash resolves the path from the host root of the base URL, ignoring any path
     * segment in the base URL.
     */
    @GET("/box/account")
    fun getBoxToken(
    ): Observable<Response<TokenData>>


    @POST("/box/create")
    fun createBox(
            @Body body: createBoxReq
    ): Observable<Response<ResultData<CreateData>>>



    @POST("/box/reset")
    fun resetBox(
            @Body body: resetBoxReq
    ): Observable<Response<ResultData<ResetData>>>

    @POST("/box/publish")
    fun publishBox(
            @Body body: publishBoxReq
    ): Observable<Response<ResultData<PublishData>>>

    @POST("/box/work/created/status")
    fun checkBoxCreateStatus(
            @Body body: checkBoxStatusReq
    ): Observable<Response<ResultData<BoxData>>>

    /**
     * The result payload is a plain String inside ResultData.
     */
    @POST("/box/preload")
    fun preloadBox(
            @Body body: preloadReq
    ): Observable<Response<ResultData<String>>>

}
