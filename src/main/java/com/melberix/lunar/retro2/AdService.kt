/*
 * Retrofit declaration for fetching recommended ad entries as a CmAdData list inside a full
 * Response. Each call sends the set_url header, and a null packageId or courseIds leaves that
 * query parameter out.
 */
package com.melberix.lunar.retro2

import com.melberix.cmadview.CmAdData
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface AdService {
    @Headers("set_url:tanyue")
    @GET("/ad/recommend/entry/v2")
    fun getAdInfo(
        @Query("clientFlag") clientFlag: String = "TANYUE_APP",
        @Query("entryFlag") entryFlag: String,
        @Query("packageId") packageId: String? = null,
        @Query("courseIds") courseIds: String? = null,
    ): Observable<Response<ArrayList<CmAdData>>>
}
