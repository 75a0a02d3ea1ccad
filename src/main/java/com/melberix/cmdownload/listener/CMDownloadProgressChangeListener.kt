/*
 * Callback receiving download progress, the target file path, bytes read and total bytes.
 */
package com.melberix.cmdownload.listener

interface CMDownloadProgressChangeListener {

    fun progressChange(progress : Int,filePath : String,hasReadBytes : Long,totalBytes : Long)

}
