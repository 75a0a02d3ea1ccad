/*
 * Declares a single callback, onGenerateBitmap, which takes no arguments and returns nothing.
 */
package com.melberix.toolssdk.image_selector.widget

interface GenerateBitmapCallback {
    fun onGenerateBitmap()
}
