/*
 * Callbacks for a materials download: start, integer progress, the finished file path, or an error
 * message.
 */
package com.melberix.creativecenter.utils.bcm

interface MaterialsDownloadListener {
    fun onStart()
    fun onProgress(progress: Int)
    fun onFinish(filePath: String)
    fun onFailure(error: String)
}
