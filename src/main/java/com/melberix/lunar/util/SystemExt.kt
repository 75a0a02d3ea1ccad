/*
 * Small helpers that report device and app information.
 */
package com.melberix.lunar.util

import android.os.Build
import java.io.UnsupportedEncodingException
import java.util.Locale

fun getPhontModelString(): String = try {
    Build.BRAND + " " + Build.MODEL
} catch (uee: UnsupportedEncodingException) {
    "UNKNOW"
}

fun getCoreNum(): Int = Runtime.getRuntime().availableProcessors()

/**
 * %1s only sets a minimum width of one, so "5.1.7" is not padded, and the empty second argument
 * adds nothing, giving "V5.1.7".
 */
fun getAppVersionText(): String = String.format(Locale.CHINESE, "V%1s%s", "5.1.7", "")
