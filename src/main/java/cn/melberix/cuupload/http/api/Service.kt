/*
 * Retrofit API that fetches an UploadToken with caller-supplied query parameters and emits the
 * whole Response, so the HTTP status stays visible.
 */
package cn.melberix.cuupload.http.api

import cn.melberix.cuupload.UploadToken
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface Service {
    @GET("/cdn/qi-niu/tokens/uploading")
    fun obtainUploadToken(@QueryMap queryMap: Map<String, String>): Observable<Response<UploadToken>>

}
