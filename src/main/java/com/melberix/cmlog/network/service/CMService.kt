/*
 * Declares the two HTTP calls this code uses, both returning RxJava Observables.
 */
package com.melberix.cmlog.network.service

import com.melberix.cmlog.data.resp.InitConfigResp
import com.melberix.cmlog.data.resp.Result
import com.melberix.cmlog.data.resp.TimeResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface CMService {

    /**
     * An absolute URL, so Retrofit ignores the base URL for this call.
     */
    @GET("https://time.server.example/time/current")
    fun getServerTime(): Observable<TimeResp>

    /**
     * The leading slash makes Retrofit resolve this against the host root of the base URL.
     */
    @POST("/sls/getsk")
    fun getConfigData(
            @Header("Content-Type") contentType: String = "application/json; charset=UTF-8",
            @Header("Authorization") Authorization: String,
            @Body body: String): Observable<Result<InitConfigResp>>

}
