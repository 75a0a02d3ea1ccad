/*
 * Fetches a web ad record by id through a Retrofit CommonService and hands the outcome to a
 * callback supplied by the caller. The shared instance and the service are each created on first
 * use. Both failure paths call the callback with null before logging, so callers must treat null
 * as "no ad".
 */
package com.melberix.lunar.model.repository

import com.melberix.lunar.bean.home.WebAdsVo
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager

class WebCommonRepository {

    companion object {
        val instance: WebCommonRepository by lazy { WebCommonRepository() }

        /**
         * A Kotlin property named instance already yields a getInstance() getter on the JVM, so
         * this function needs a different JVM name to avoid a signature clash.
         */
        @JvmName("sharedInstance")
        fun getInstance() = instance
    }


    val commonService: CommonService by lazy {
        RetrofitManager.get()
                .create(CommonService::class.java)
    }

    /**
     * The block runs once for each outcome of the request.
     */
    fun obtainWebAds(adId: String, block: (WebAdsVo?) -> Unit) {
        commonService.obtainWebAd(adId).compose(ThreadScheduler.compose()).subscribe(object : CommonSubcriber<WebAdsVo>() {
            override fun onSuccess(vo: WebAdsVo?) {
                block.invoke(vo)
            }

            override fun onFailure(s: String?, s1: String?) {
                block.invoke(null)
                MLog.w("WebCommonRepository", "obtainWebAds onFailure $s msg = $s1")
            }

            override fun onNetError(s: String?, s1: String?) {
                block.invoke(null)
                MLog.w("WebCommonRepository", "obtainWebAds onNetError $s msg = $s1")
            }

        })
    }


}
