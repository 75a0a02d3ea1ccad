/*
 * Sends one log report over HTTP. uploadLog builds the report service on the manager's report base
 * URL and posts the monitor parameters under the manager's app id. It runs the call through
 * CoreRetrofitManager and turns that callback's outcome into an EduCallback result.
 */
package io.agora.agoraeducore.core.internal.launch

import io.agora.agoraeducore.core.internal.education.impl.network.CoreRetrofitManager
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import io.agora.agoraeducore.core.internal.education.impl.network.HttpCallback
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.framework.impl.context.MonitorParams
import io.agora.agoraeducore.core.internal.framework.proxy.EduManager
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** Reports the classroom's log to the report service, which answers the id it is filed under. */
internal class AgoraEduLog {
    interface LogService {
        /**
         * The appId placeholder is filled from the first argument of upload, and the params are
         * sent as the request body.
         */
        @POST("monitor/apps/{appId}/v1/log")
        fun upload(@Path("appId") appId: String, @Body params: MonitorParams): Call<HttpBaseRes<String>>
    }

    fun uploadLog(manager: EduManager, params: MonitorParams, callback: EduCallback<String>) {
        val call = CoreRetrofitManager.instance().getService(manager.reportBaseUrl(), LogService::class.java)
            .upload(manager.appId(), params)
        CoreRetrofitManager.exc(call, object : HttpCallback<HttpBaseRes<String>>() {
            override fun onSuccess(res: HttpBaseRes<String>?) {
                // A missing response body gives the callback null rather than a failure.
                callback.onSuccess(res?.data)
            }

            override fun onError(code: Int, subCode: Int, message: String?) {
                // The EduError handed to the caller is built from subCode and message only.
                callback.onFailure(EduError.httpError(subCode, message))
            }
        })
    }
}
