/*
 * Extension functions that turn numbers into display strings: percentages, and 'w' abbreviations
 * for values of ten thousand or more.
 */
package com.melberix.lunar.util

import java.text.NumberFormat

/**
 * 转为百分比
 */
fun Float.percent(): String {
    val numberFormat = NumberFormat.getInstance()
    //设置保留多少位小数
    numberFormat.maximumFractionDigits = 2
    // Uses the default locale with at most two decimals, so 0.5f gives "50%".
    return numberFormat.format(this * 100) + "%";
}

/**
 * 转为w
 */
fun Long.myriadFormat(): String {
    // Subtracting 0.05 before %.1f rounding makes the result round down: 12999 gives 1.2499 and
    // "1.2w", not "1.3w". Values under 10000 are printed unchanged.
    return if (this >= 10000) {
        "${String.format("%.1f", this / 10000f - 0.05)}w"
    } else {
        this.toString()
    }
}

fun Int.myriadFormat(): String {
    return if (this >= 10000) {
        "${String.format("%.1f", this / 10000f - 0.05)}w"
    } else {
        this.toString()
    }
}

/** The call form myriadFormat(n) of [Int.myriadFormat]. */
@JvmName("myriadFormatOf")
fun myriadFormat(n: Int): String = n.myriadFormat()
