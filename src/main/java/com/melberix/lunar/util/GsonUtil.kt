package com.melberix.lunar.util

import com.google.gson.Gson

/**
 * One shared Gson for the app.
 */
object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun getInstance(): Gson = gson

    /** The object as JSON ("null" for null). */
    @JvmStatic
    fun parseGson(obj: Any?): String = gson.toJson(obj)

    /** The JSON text read as an object of the class (null for null or empty text). */
    @JvmStatic
    fun <T> parseGson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)
}
