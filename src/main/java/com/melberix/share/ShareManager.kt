package com.melberix.share

import android.util.Base64
import com.melberix.utils.util.CuUtils
import java.io.File

object ShareManager {

    /**
     * The bytes of a file (or of an asset, when isAssets) as one line of Base64, the form the share
     * calls take an image in.
     */
    @JvmStatic
    fun encodeBase64File(isAssets: Boolean, path: String): String {
        val bytes = if (isAssets) {
            CuUtils.getApp().assets.open(path).use { it.readBytes() }
        } else {
            File(path).readBytes()
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
