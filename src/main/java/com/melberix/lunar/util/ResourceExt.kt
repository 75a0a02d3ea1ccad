/*
 * Resolves resource ids through MainApplication.context, as plain functions and as Int extensions.
 */
package com.melberix.lunar.util

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.melberix.lunar.MainApplication

/** Resources read through the application context. */
fun color(id: Int): Int = ContextCompat.getColor(MainApplication.context, id)

/**
 * The extension and the top-level function would share the JVM signature color(int), so the
 * extension gets another name.
 */
@JvmName("colorOf")
fun Int.color(): Int = color(this)

/** A dimension in whole pixels. */
fun dimen(id: Int): Int = MainApplication.context.resources.getDimensionPixelSize(id)

@JvmName("dimenOf")
fun Int.dimen(): Int = dimen(this)

val Int.dimen: Int
    get() = dimen(this)

fun drawable(id: Int): Drawable? = ContextCompat.getDrawable(MainApplication.context, id)

@JvmName("drawableOf")
fun Int.drawable(): Drawable? = drawable(this)

val Int.drawable: Drawable?
    get() = drawable(this)

/**
 * Without args the text is returned unformatted.
 */
fun string(id: Int, vararg args: Any?): String =
    if (args.isEmpty()) MainApplication.context.getString(id) else MainApplication.context.getString(id, *args)

/**
 * Qualified so the call reaches the top-level function and not this extension again with an
 * implicit receiver.
 */
@JvmName("stringOf")
fun Int.string(vararg args: Any?): String = com.melberix.lunar.util.string(this, *args)

val Int.string: String
    get() = com.melberix.lunar.util.string(this)
