/*
 * Helpers that pick a cache folder for downloaded updates and derive a file name from a download
 * address.
 */
package com.melberix.cmdownload.utils

import android.content.Context
import android.text.TextUtils

import java.io.File
import java.net.URL

object CMDownloadUtils {

    fun getParentFile(context : Context) : File {
        // Prefers the external cache and falls back to the internal cache when external storage
        // gives null.
        var cacheDir: File? = context.externalCacheDir
        if (cacheDir == null) {
            cacheDir = context.cacheDir
        }
        val dir = File(cacheDir, "app_update")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun getFileName(url: String): String {
        if (TextUtils.isEmpty(url)) return ""

        try {
            val path = URL(url).path
            // For a URL whose path is /a/b.apk this returns b.apk; a path ending in a slash gives
            // an empty name.
            return path.substring(path.lastIndexOf("/") + 1)
        } catch (e: Throwable) {
            // not a valid URL, fall back to the raw string
        }

        // Reached when URL parsing throws; takes the text after the last slash, or the whole
        // string if there is none.
        return if (url.contains("/")) {
            url.substring(url.lastIndexOf("/") + 1)
        } else url
    }

}
