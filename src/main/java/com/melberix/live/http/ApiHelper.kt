/*
 * Wraps three room-entry and user-info calls on a lazily built Retrofit service and reports each
 * result through optional callbacks. Each method composes the call with ThreadTransformer, sends
 * 2xx responses' bodies to the success callback and other statuses' code and message to the
 * failure callback. Every subscription joins one CompositeDisposable, so destroy cancels requests
 * still in flight.
 */
package com.melberix.live.http

import com.melberix.live.http.api.LiveService
import com.melberix.live.http.data.LiveCourseInfo
import com.melberix.live.http.data.LiveEnterResponse
import com.melberix.live.http.data.LiveExamEnterResponse
import com.melberix.live.http.data.LiveNetworkConfig
import com.melberix.live.http.data.LiveUserInfoResponse
import com.melberix.live.http.transform.ThreadTransformer
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

class ApiHelper constructor(
        private val network: LiveNetworkConfig
) {
    /**
     * Built on the first API call rather than at construction, from the network config's base URL,
     * interceptors and DNS.
     */
    private val retrofitManager by lazy {
        val networkConfig = network
        RetrofitManager(networkConfig.baseUrl, networkConfig.interceptors, networkConfig.dns)
    }

    private val apiService by lazy {
        retrofitManager.get<LiveService>(LiveService::class.java)
    }

    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * 获取课程直播间进入数据
     */
    fun getCourseLiveRoomData(liveInfo: LiveCourseInfo, successCallback: ((LiveEnterResponse?) -> Unit)? = null, failedCallback: ((Int, String?) -> Unit)? = null) {
        val disposable = apiService.courseLiveEnter(liveInfo).compose(ThreadTransformer()).subscribe({ data ->
            if (isSuccessResp(data)) {
                // The body can be null even on a 2xx reply, which is why success callbacks take a
                // nullable type.
                successCallback?.invoke(data.body())
            } else {
                failedCallback?.invoke(data.code(), data.message())
            }
        }, {
            // -1 marks an error raised by the stream itself, such as a failed connection, rather
            // than an HTTP status; the throwable's message may be null.
            failedCallback?.invoke(-1, it.message)
        })
        compositeDisposable.add(disposable)
    }

    /**
     * 获取直播间进入数据
     */
    fun getLiveRoomData(roomUuid: String, successCallback: ((LiveExamEnterResponse?) -> Unit)? = null, failedCallback: ((Int, String?) -> Unit)? = null) {
        val disposable = apiService.liveEnter(roomUuid).compose(ThreadTransformer()).subscribe({ data ->
            if (isSuccessResp(data)) {
                successCallback?.invoke(data.body())
            } else {
                failedCallback?.invoke(data.code(), data.message())
            }
        }, {
            failedCallback?.invoke(-1, it.message)
        })
        compositeDisposable.add(disposable)
    }

    /**
     * 获取直播间用户信息
     */
    fun getLiveUserInfo(roomUuid: String, successCallback: ((LiveUserInfoResponse?) -> Unit)? = null, failedCallback: ((Int, String?) -> Unit)? = null) {
        val disposable = apiService.getLiveUserInfo(roomUuid).compose(ThreadTransformer()).subscribe({ data ->
            if (isSuccessResp(data)) {
                successCallback?.invoke(data.body())
            } else {
                failedCallback?.invoke(data.code(), data.message())
            }
        }, {
            failedCallback?.invoke(-1, it.message)
        })
        compositeDisposable.add(disposable)
    }

    private fun isSuccessResp(response: Response<*>): Boolean {
        // A 304 or 404, for example, falls outside this range and reaches the failure callback
        // with that code.
        return response.code() in 200..299
    }

    fun destroy() {
        // clear disposes every stored subscription so their callbacks no longer fire, yet the
        // container stays usable for later calls.
        compositeDisposable.clear()
    }
}
