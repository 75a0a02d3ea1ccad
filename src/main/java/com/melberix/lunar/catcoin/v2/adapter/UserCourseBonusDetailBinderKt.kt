/*
 * Provides view-holder extensions that look up a view by id and swallow any exception, so a
 * missing view means nothing happens or null is returned. @file:JvmName fixes the Java class name
 * for these top-level functions.
 */
@file:JvmName("UserCourseBonusDetailBinderKt")

package com.melberix.lunar.catcoin.v2.adapter

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import kotlin.Unit

fun LayoutContainerViewHolder<Unit>.setGone(@IdRes id: Int, gone: Boolean) {
    try {
        // A null result from findViewById makes this assignment throw, and the catch ignores it.
        this.itemView.findViewById<View>(id).visibility = if (gone) View.GONE else View.VISIBLE
    } catch (e: Exception) {
    }
}

fun <T : View> LayoutContainerViewHolder<Unit>.getViewOrNull(@IdRes id: Int): T? {
    return try {
        this.itemView.findViewById<T>(id) as? T
    } catch (e: Exception) {
        null
    }
}

fun LayoutContainerViewHolder<Unit>.setText(@IdRes id: Int, text: String) {
    try {
        this.itemView.findViewById<TextView>(id).text = text
    } catch (e: Exception) {
    }
}
