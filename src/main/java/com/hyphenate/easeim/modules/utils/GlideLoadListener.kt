/*
 * Callback pair that reports either the loaded Drawable or a GlideException, which may be null.
 */
package com.hyphenate.easeim.modules.utils

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.engine.GlideException

interface GlideLoadListener {
    fun onLoadSuccess(drawable: Drawable)
    fun onLoadFailed(e: GlideException?)
}
