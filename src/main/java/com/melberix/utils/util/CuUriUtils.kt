package com.melberix.utils.util

import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import java.io.File

object CuUriUtils {
    /** The file behind the uri; a uri that maps to no file gives a File of its path. */
    @JvmStatic
    fun uri2File(uri: Uri): File = UriUtils.uri2File(uri) ?: File(uri.path ?: "")
}
