/*
 * Loads typefaces from assets and caches them by asset path in a map that is locked on itself, so
 * each path is created once per process.
 */
package com.melberix.baseui.textview

import android.content.Context
import android.graphics.Typeface
import androidx.collection.SimpleArrayMap

object TypefaceHelper {

    @JvmField
    val TYPEFACE_CACHE = SimpleArrayMap<String, Typeface>()

    fun get(context: Context, name: String): Typeface? {
        synchronized(TYPEFACE_CACHE) {
            if (!TYPEFACE_CACHE.containsKey(name)) {
                try {
                    TYPEFACE_CACHE.put(name, Typeface.createFromAsset(context.assets, name))
                } catch (e: Exception) {
                    // A failed load is not stored in the cache, so the next call with the same
                    // path tries to load it again.
                    return null
                }
            }
            return TYPEFACE_CACHE[name]
        }
    }

}
