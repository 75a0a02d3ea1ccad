package com.melberix.toolssdk.utils

import android.webkit.MimeTypeMap

/**
 * The MIME type of a URL from its file extension (query and fragment left out); null when unknown.
 */
object MimeTypeMapUtils {

    @JvmStatic
    fun getMimeTypeFromUrl(url: String?): String? {
        url ?: return null
        val path = url.substringBefore('#').substringBefore('?')
        val extension = path.substringAfterLast('/').substringAfterLast('.', "").lowercase()
        if (extension.isEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}
