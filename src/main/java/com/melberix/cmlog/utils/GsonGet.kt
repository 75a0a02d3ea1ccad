/*
 * Shares one Gson instance.
 */
package com.melberix.cmlog.utils

import com.google.gson.Gson

object GsonGet {

    val gson: Gson = Gson()

    fun get(): Gson {
        return gson
    }
}
