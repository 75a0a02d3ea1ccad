/*
 * A Retrofit converter that reads the whole body as a string and returns a new JSONObject cast to
 * T, so it fits only when T is JSONObject or a supertype. Malformed JSON returns null, while read
 * errors still throw IOException.
 */
package com.dralatro.personalsettingauth.util.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            return (T) new JSONObject(value.string());
        } catch (JSONException e) {
            return null;
        }
    }
}
