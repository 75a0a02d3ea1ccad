/*
 * Serialises objects to JSON and parses them back via utilcode's GsonUtils; parsed results may be
 * null.
 */
package com.melberix.utils.util

import com.blankj.utilcode.util.GsonUtils
import java.lang.reflect.Type

object CuGsonUtils {
    @JvmStatic
    fun toJson(any: Any?): String = GsonUtils.toJson(any)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = GsonUtils.fromJson(json, type)

    /**
     * This Type overload serves generic targets such as a list type, which a Class cannot express.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? = GsonUtils.fromJson(json, type)
}
