package com.melberix.utils.util

import android.content.Context
import androidx.annotation.DimenRes

/** A dimension resource in whole pixels; 0 without a context. */
fun Context?.dimen(@DimenRes id: Int): Int = this?.resources?.getDimensionPixelOffset(id) ?: 0

private const val PACKAGE_LUNAR = "com.melberix.lunar"
private const val PACKAGE_LUNAR_SCHOOL = "com.melberix.lunarschool"
private const val PACKAGE_MELBERIX = "com.melberix.melberix"

/** Which host app this is, told by its package name. */
fun Context.isLunar(): Boolean = packageName == PACKAGE_LUNAR

fun Context.isLunarSchool(): Boolean = packageName == PACKAGE_LUNAR_SCHOOL

fun Context.isMelberix(): Boolean = packageName == PACKAGE_MELBERIX
