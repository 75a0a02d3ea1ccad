/*
 * Stores and reads booleans in a private SharedPreferences file named by fileName. Every call
 * reopens that file through cContext, and subclasses may override the two boolean accessors.
 */
package com.callera.cutils.base

import android.content.Context
import android.content.SharedPreferences

open class CBasePreferences(val fileName: String, val cContext: Context) {
    open fun setBoolean(key: String, value: Boolean): Boolean {
        // commit() writes synchronously and returns whether the write succeeded, which is passed
        // back to the caller.
        return getEditor(cContext).putBoolean(key, value).commit()
    }

    /**
     * The value parameter is the default returned when the key is absent.
     */
    open fun getBoolean(key: String, value: Boolean): Boolean {
        return getSharedPreferences(cContext).getBoolean(key, value)
    }

    fun getEditor(context: Context):SharedPreferences.Editor{
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
    }
    fun getSharedPreferences(context: Context):SharedPreferences{
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }
}
