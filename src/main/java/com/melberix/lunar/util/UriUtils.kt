package com.melberix.lunar.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * File paths of saved media.
 */
object UriUtils {

    /**
     * The file behind uri: its path for a file uri, the media store's data column for a content uri;
     * null when there is none.
     */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        uri ?: return null
        return when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> try {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                    val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (index >= 0 && it.moveToFirst()) it.getString(index) else null
                }
            } catch (e: Exception) {
                null
            }
            else -> null
        }
    }
}
