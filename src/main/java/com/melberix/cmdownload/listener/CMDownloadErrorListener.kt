/*
 * Callback interface that receives a download failure as a message string.
 */
package com.melberix.cmdownload.listener

interface CMDownloadErrorListener {
    fun onError(msg : String)
}
