/*
 * Retrofit declaration for a streamed chat POST with a caller-supplied URL, a token query
 * parameter and a JSON body. @Streaming leaves the body unbuffered, so the caller reads it
 * incrementally.
 */
package com.melberix.lunar.retro2

import com.melberix.lunar.bean.ai.AIChatReqParam
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface SseService {
    @Streaming
    @Headers("Content-Type: application/json")
    @POST
    fun chatSse(
        @Url url: String,
        @Query("access_token") accessToken: String,
        @Body chatReqParam: AIChatReqParam
    ): Observable<ResponseBody>
}
