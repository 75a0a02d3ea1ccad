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
}
