package com.melberix.toolssdk.evolving.android.kotlinext

import android.content.res.Resources
import com.melberix.toolssdk.evolving.android.exception.HttpRequestFailureException
import com.melberix.toolssdk.model.dsbridge.pet.BaseResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Web dp to px by the screen density; a negative or missing size gives [default] px. */
fun Float?.webDp2Px(default: Int): Int =
    if (this == null || isNaN() || this < 0f) default else (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** The first eight hex digits of the UUID. */
fun UUID.toShort(): String = toString().replace("-", "").substring(0, 8)

/** Runs the call without blocking; cancelling the coroutine cancels the call. [tag] names it in errors. */
suspend fun coroutineExecute(call: Call, tag: String): Response = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { call.cancel() }
    call.enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            cont.resume(response)
        }

        override fun onFailure(call: Call, e: IOException) {
            cont.resumeWithException(IOException("$tag: ${e.message}", e))
        }
    })
}

/**
 * Known failures of the AI chat service for a "code,message" pair, as (api code, message to show).
 * None are known for the service this build talks to.
 */
fun getFailType(tag: String, codeAndMessage: String): Pair<Int, String>? = null

/** The data of a successful response; an unsuccessful one (or one without data) fails with its message. */
fun <T> Result<BaseResponse<T>>.getData(tag: String): Result<T> = mapCatching { response ->
    val data = response.data
    if (!response.isSuccessful || data == null) {
        throw HttpRequestFailureException(response.code ?: -1, response.failureMessage ?: "$tag 请求失败", 30001)
    }
    data
}
