/*
 * Keeps one Gson instance, created once, shared through the gson getter.
 */
package com.melberix.cmappupdate.http.gson

import com.google.gson.Gson

object GsonGet{
    val gson: Gson
        get() {
            return gosn
        }
    private var gosn =
        Gson()
}
