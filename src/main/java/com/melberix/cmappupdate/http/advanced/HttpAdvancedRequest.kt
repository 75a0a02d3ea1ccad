package com.melberix.cmappupdate.http.advanced

import com.melberix.cmappupdate.http.gson.GsonGet
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * One request to the update service: a POST of data (a GET without it) with headerInfo to
 * getUrl(); the reply's JSON is read into the handler's type T.
 */
abstract class HttpAdvancedRequest<T> {
    var data: ByteArray? = null
    val headerInfo: MutableMap<String, String> = LinkedHashMap()

    abstract fun getUrl(): String

    abstract fun getAdvancedResponseHandler(): AdvancedResponseHandler<*>

    abstract class AdvancedResponseHandler<R> {
        abstract fun onRequestSuccess(obj: R)

        abstract fun onRequestFailure(code: Int, message: String?)

        /** The R this handler was declared with. */
        private val resultType: Type =
            (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull() ?: Any::class.java

        /** Parses body into R and hands it on; a body that isn't R is a failure. */
        fun deliver(body: String) {
            val result: R? = try {
                GsonGet.gson.fromJson<R>(body, resultType)
            } catch (e: Exception) {
                null
            }
            if (result == null) onRequestFailure(-2, "bad response: $body") else onRequestSuccess(result)
        }
    }
}
