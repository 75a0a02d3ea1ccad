/*
 * Requests a short link for a URL through the shared Retrofit client, sending url and channel as a
 * map. The returned Observable runs the request on the IO scheduler and delivers the Response on
 * the main thread.
 */
package com.melberix.lunar.util

import com.melberix.lunar.data.ShortLink
import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

object ShortLinkUtil {

    fun convertToShortLink(url: String, channel: String = "2"): Observable<Response<ShortLink>> {
        return RetrofitManager.get()
            .create(CommonService::class.java)
            .convertShortLink(hashMapOf("url" to url, "channel" to channel))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
