/*
 * Retrofit converter factory that ignores the declared type and annotations, so every response
 * body goes through a new JsonResponseBodyConverter, whatever the service method declares.
 */
package com.dralatro.personalsettingauth.util.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads every answer as a JSONObject.
 */
public final class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>();
    }
}
