/*
 * Wraps the call service's voice, video and screen-share endpoints in callback-style methods. Each
 * public method builds a request, runs it through CuRxUtils.ThreadTransformer, sends the result to
 * a success or failure callback, and adds the subscription to one shared CompositeDisposable that
 * destroy() clears. Voice methods send voiceApiHeaderValueSetUrl as the first service argument,
 * while video and screen-share methods send videoApiHeaderValueSetUrl. Only the two token requests
 * are retried on error.
 */
package com.melberix.callmodule.http

import com.melberix.callmodule.http.api.VCService
import com.melberix.callmodule.http.req.VCCheckTeacherReq
import com.melberix.callmodule.http.req.VCScreenShareStateReq
import com.melberix.callmodule.http.req.VCTokenReq
import com.melberix.callmodule.http.resp.VCScreenShareStateResp
import com.melberix.callmodule.http.resp.VCTokenResp
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.utils.util.CuRxUtils
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

class VCApiHelper(
    private val apiService: VCService,
    private val voiceApiHeaderValueSetUrl: String,
    private val videoApiHeaderValueSetUrl: String
) {

    companion object {

        /**
         * Passed to retry, so a token request that errors is resubscribed once more before the
         * error reaches onFailed.
         */
        private const val GET_TOKEN_RETRY_CNT = 1L

    }

    /**
     * Holds every subscription started here. clear() disposes them but keeps the container usable,
     * so the helper can still make calls after destroy().
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * 语音token获取
     */
    fun getVoiceCallToken(
        channelId: String,
        onSuccess: ((resp: VCTokenResp) -> Unit),
        onFailed: ((msg: String?) -> Unit)
    ) {
        val subscribe = apiService.getVoiceCallToken(voiceApiHeaderValueSetUrl, channelId)
            .retry(GET_TOKEN_RETRY_CNT)
            .compose(CuRxUtils.ThreadTransformer())
            .subscribe({
                // A 2xx response whose body is null or fails isValid() still goes to onFailed,
                // with the HTTP status message. The elvis only fires in that case, because
                // let(onSuccess) returns a non-null Unit.
                if (it.isSuccessResp()) {
                    it.body()?.takeIf { resp -> resp.isValid() }
                        ?.let(onSuccess)
                        ?: onFailed(it.message())
                } else {
                    onFailed(it.message())
                }
            }, {
                // Network and parse errors land here after the retry is used up. The throwable's
                // message may be null.
                onFailed(it.message)
            })
        compositeDisposable.add(subscribe)
    }

    fun checkTeacherInChannelVoice(
        channelId: String,
        onSuccess: ((exist: Boolean) -> Unit),
        onFailed: ((msg: String?) -> Unit)
    ) {
        val subscribe = apiService.checkTeacherInChannelVoice(voiceApiHeaderValueSetUrl, channelId)
            .compose(CuRxUtils.ThreadTransformer())
            .subscribe({
                if (it.isSuccessResp()) {
                    // A null body and a false body both give onSuccess(false), so callers cannot
                    // tell a missing body from a negative answer.
                    onSuccess(it.body() == true)
                } else {
                    onFailed(it.message())
                }
            }, {
                onFailed(it.message)
            })
        compositeDisposable.add(subscribe)
    }

    /**
     * 视频token获取
     */
    fun getVideoCallToken(
        rtcEngineType: RTCEngineType,
        rtcId: String,
        fetchBigStream: Boolean,
        isShareScreen: Boolean = false,
        onSuccess: ((resp: VCTokenResp) -> Unit),
        onFailed: ((msg: String?) -> Unit)
    ) {
        // The big-stream flag goes out as an integer, so fetchBigStream = true sends 1 and false
        // sends 0.
        val req = VCTokenReq(
            rtcId,
            rtcEngineType.typeName,
            if (fetchBigStream) 1 else 0,
            isShareScreen
        )
        val subscribe = apiService.getVideoCallToken(videoApiHeaderValueSetUrl, req)
            .retry(GET_TOKEN_RETRY_CNT)
            .compose(CuRxUtils.ThreadTransformer())
            .subscribe({
                if (it.isSuccessResp()) {
                    it.body()?.takeIf { resp -> resp.isValid() }
                        ?.let(onSuccess)
                        ?: onFailed(it.message())
                } else {
                    onFailed(it.message())
                }
            }, {
                onFailed(it.message)
            })
        compositeDisposable.add(subscribe)
    }

    fun checkTeacherInChannelVideo(
        rtcType: RTCEngineType, rtcId: String,
        onSuccess: ((exist: Boolean) -> Unit),
        onFailed: ((msg: String?) -> Unit)
    ) {
        val req = VCCheckTeacherReq(
            rtcId,
            rtcType.typeName,
            1
        )
        val subscribe = apiService.checkTeacherInChannelVideo(videoApiHeaderValueSetUrl, req)
            .compose(CuRxUtils.ThreadTransformer())
            .subscribe({
                if (it.isSuccessResp()) {
                    onSuccess(it.body() == true)
                } else {
                    onFailed(it.message())
                }
            }, {
                onFailed(it.message)
            })
        compositeDisposable.add(subscribe)
    }

    /**
     * 屏幕分享状态查询
     */
    fun getScreenShareState(
        rtcId: String,
        success: ((resp: VCScreenShareStateResp?) -> Unit),
        failure: ((msg: String?) -> Unit)
    ) {
        val subscribe = apiService.getScreenShareState(videoApiHeaderValueSetUrl, VCScreenShareStateReq(rtcId))
            .compose(CuRxUtils.ThreadTransformer())
            .subscribe({
                if (it.isSuccessResp()) {
                    // Unlike the token calls, the body is passed on without validation and may be
                    // null.
                    success(it.body())
                } else {
                    failure(it.message())
                }
            }, {
                failure(it.message)
            })
        compositeDisposable.add(subscribe)
    }

    /**
     * Any status from 200 to 299 counts as success. For example, 204 passes but 304 goes to the
     * failure callback.
     */
    private fun Response<*>.isSuccessResp(): Boolean {
        val code = this.code()
        return code in 200..299
    }

    /**
     * Disposes pending requests so their callbacks are not invoked after the owner is gone.
     */
    fun destroy() {
        compositeDisposable.clear()
    }

}
