/*
 * Requests the AI open configuration and queues the URL of every greeting resource it lists, using
 * the inherited preload queue. Server failures and network errors are swallowed, so a failed
 * request queues nothing and is not retried.
 */
package com.melberix.lunar.util.respreload

import com.melberix.lunar.bean.AiOpenConfigResponse
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer

object IpPreloadManager : BaseResPreloadManager() {

    fun startPreload() {
        val service = RetrofitManager.get().create(CommonService::class.java)
        service.aiOpenConfig
            .compose(ThreadTransformer())
            .subscribe(object : CommonSubcriber<AiOpenConfigResponse>() {
                override fun onSuccess(response: AiOpenConfigResponse?) {
                    if (response == null) return
                    val urls =
                        response.greetingResourceList?.map { it.url } ?: return
                    preloadResourcesIfNotLoaded(urls)
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {}
                override fun onNetError(errorCode: String?, errorMessage: String?) {}
            })
    }
}
