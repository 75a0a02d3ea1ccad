/*
 * Base Observer for Retrofit Response streams that sorts each outcome into one of three callbacks.
 * A 2xx status goes to onSuccess, other statuses and parse errors go to onFailure, and transport
 * or unexpected errors go to onNetError, always with a string code. checkIsLoginOut is a separate
 * helper that subclasses call on a parsed ResultData to emit login-state events.
 */
package com.melberix.boxtool.retrofit.resp

import com.melberix.boxtool.ResultData
import com.melberix.boxtool.SourceEmit
import com.melberix.boxtool.config.BoxUserData
import com.melberix.boxtool.status.BoxStatus
import com.google.gson.JsonParseException

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.IOException

import org.json.JSONException

import retrofit2.HttpException
import retrofit2.Response

/**
 * Box专用Observer
 */
abstract class BoxSubscribe<T> : Observer<Response<T>> {
    /**
     * 自定义回调接口
     */
    abstract fun onSuccess(result: T?)        //服务端正常返回

    abstract fun onFailure(code: String?, msg: String?)  //服务端异常返回

    abstract fun onNetError(code: String?, msg: String?) //网络异常返回

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Response<T>) {
        // A 2xx body may still be null, for example when NullConverterFactory sees an empty body.
        if (t.code() in 200..299) {
            onSuccess(t.body())
        } else {
            // The status is stored in the companion, so every instance shares one value.
            responseCode = t.code()
            onFailure(responseCode.toString(), t.message())
        }


    }

    override fun onError(e: Throwable) {
        when (e) {
            is HttpException -> {
                onNetError("${e.code()}", e.toString())
            }
            is IOException -> {
                val msg = "网络错误:$e"
                // 600, 700 and 900 are codes set by this class, not taken from the response.
                onNetError("${600}", msg)
            }
            is JsonParseException, is JSONException -> {
                onFailure("${900}", "解析错误")
            }
            else -> {
                val msg = "未知错误:$e"
                onNetError("${700}", msg)
            }
        }
    }

    override fun onComplete() {
    }

    /**
     * 根据返回码进行登陆态判断
     */
    fun checkIsLoginOut(
        sourceEmit: SourceEmit?,
        resultData: ResultData<*>?,
        boxUserData: BoxUserData?,
        todo: (() -> Unit)? = null
    ) {

        when (resultData?.code) {
            //如果code有效
            200 -> {
                todo?.invoke()
            }
            //如果未登陆
            401 -> {
                sourceEmit?.emit(BoxStatus(501, "登陆态失效"), boxUserData?.copy(token = null))
            }
            //其它情况
            else -> {
                sourceEmit?.emit(BoxStatus(550, "Box接口异常"), boxUserData)
                todo?.invoke()
            }
        }
    }

    companion object {
        private var responseCode: Int = 0
    }


}
