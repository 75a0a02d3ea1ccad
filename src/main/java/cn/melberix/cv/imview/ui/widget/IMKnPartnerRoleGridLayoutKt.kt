/*
 * Recycles the bitmap unless it is already recycled, and swallows any exception.
 */
@file:JvmName("IMKnPartnerRoleGridLayoutKt")

package cn.melberix.cv.imview.ui.widget

import android.graphics.Bitmap

internal fun Bitmap.safeRecycle() {
    runCatching {
        if (!isRecycled) recycle()
    }
}
