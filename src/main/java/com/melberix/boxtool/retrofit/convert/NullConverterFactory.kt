/*
 * Turns an empty HTTP response body into null and sends every other body to the next converter
 * Retrofit finds after this factory.
 */
package com.melberix.boxtool.retrofit.convert

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * HTTP响应为空
 */
class NullConverterFactory private constructor() : Converter.Factory() {
    companion object {
        fun create(): NullConverterFactory {
            return NullConverterFactory()
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The delegate lookup starts after this factory, so this factory must be registered ahead
        // of the converter it wraps.
        val converter: Converter<ResponseBody, Any> =
            retrofit.nextResponseBodyConverter(this, type, annotations)
        return Converter<ResponseBody, Any?> { body ->
            when {
                // An unknown length reads as -1, so such a body still reaches the delegate; only
                // an explicit zero gives null.
                body.contentLength() == 0L -> null
                else -> converter.convert(body)
            }
        }
    }

}
