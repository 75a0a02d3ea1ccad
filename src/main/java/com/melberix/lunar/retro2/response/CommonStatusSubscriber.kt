/*
 * Base RxJava observer that turns a Retrofit Response<BaseBean<T>> into onSuccess, onFailure or
 * onNetError. startUI runs on subscribe, and stopUI runs before each result or error. Error bodies
 * of responses that are neither 2xx nor 5xx are decoded through CommonSubcriber, and
 * authentication failures also open the login screen.
 */
package com.melberix.lunar.retro2.response

import com.melberix.lunar.coursemodule.data.BaseBean
import com.melberix.lunar.util.goToLoginUi
import com.google.gson.JsonParseException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.IOException
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Response

abstract class CommonStatusSubscriber<T> : Observer<Response<BaseBean<T>>> {

    // 以下三个回调抽象提供给子类
    abstract fun onSuccess(data: T)
    abstract fun onFailure(code: String, message: String)
    abstract fun onNetError(code: String, message: String)

    open fun startUI() {}

    open fun stopUI() {}

    override fun onSubscribe(d: Disposable) {
        startUI()
    }

    override fun onNext(t: Response<BaseBean<T>>) {
        stopUI()
        // Success needs both an HTTP 2xx status and a body code of 200. A 2xx with a null body or
        // any other body code reports the HTTP status instead; for example, 200 with body code 500
        // calls onFailure("200", "服务器错误").
        if (t.isSuccessful && t.code() in 200..299) {
            val baseResponse = t.body()
            val code = baseResponse?.code
            if (baseResponse != null && code == 200) {
                @Suppress("UNCHECKED_CAST")
                onSuccess(baseResponse.data as T)
            } else {
                onFailure(t.code().toString(), "服务器错误")
            }
        } else if (t.code() in 500..599) {
            onFailure(t.code().toString(), "服务器错误")
        } else {
            //以下代码请勿动
            CommonSubcriber.responseCode = t.code()
            val errorMsg = CommonSubcriber.getErrorCodeAndMsg(t.errorBody())
            // A 401, or either recognised error code, opens the login screen, and onFailure is
            // still called afterwards.
            if (errorMsg.code == "User-Not-Authentication@User-Authorization" || errorMsg.code == "40100005"
                || t.code() == 401
            ) {
                goToLoginUi(
                    errorMsg.code, errorMsg.message,
                    true, null
                )
            }
            onFailure(
                errorMsg.code ?: CommonSubcriber.responseCode.toString(),
                errorMsg.message.orEmpty()
            )
        }
    }

    override fun onError(e: Throwable) {
        stopUI()
        // Transport failures map to onNetError with the HTTP code, 600 for IO or 700 for unknown
        // errors. JSON parse failures go to onFailure with 900.
        if (e is HttpException) {
            /**HTTP错误*/
            onNetError(e.code().toString(), e.toString())
        } else if (e is IOException) {
            /** 网络错误*/
            onNetError("600", "网络错误:$e")
        } else if (e is JsonParseException
            || e is JSONException
        ) {
            /**协议错误*/
            onFailure(
                "900",
                "解析错误"
            )
        } else {
            /**未知错误*/
            onNetError("700", "未知错误:$e")
        }
    }

    override fun onComplete() {}
}
