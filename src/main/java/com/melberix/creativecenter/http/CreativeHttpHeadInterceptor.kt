/*
 * Adds auth headers to each outgoing OkHttp request. The user token goes in Authorization when one
 * exists; otherwise a ticket header is added, but only on the upload-token endpoint.
 */
package com.melberix.creativecenter.http

import android.text.TextUtils

import com.melberix.creativecenter.CreativeCenterUtils

import okhttp3.Interceptor
import okhttp3.Response

class CreativeHttpHeadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val builder = request.newBuilder()
        val requestUrl = chain.request().url.toString()

        val userToken = CreativeCenterUtils.getInstance().userToken
        val ticket = CreativeCenterUtils.getInstance().ticket
        if (!TextUtils.isEmpty(userToken)) {
            // Requests to the upload host get no Authorization header even when a token exists.
            if (!requestUrl.contains("upload.qiniup.com")) {
                builder.addHeader("Authorization", userToken)
            }
        }else{
            // The ticket is sent only when the user token is empty, so the two headers never
            // appear on the same request.
            if (!TextUtils.isEmpty(ticket) && requestUrl.contains("cdn/qi-niu/tokens/uploading")) {
                builder.addHeader("X-Ticket-CodeCat", ticket)
            }
        }

        return chain.proceed(builder.build())

    }

}
