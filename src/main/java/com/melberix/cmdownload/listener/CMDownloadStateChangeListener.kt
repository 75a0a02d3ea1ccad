/*
 * Callback notified when a download moves to a new CMDownloadState value.
 */
package com.melberix.cmdownload.listener

import com.melberix.cmdownload.constant.CMDownloadState

interface CMDownloadStateChangeListener {
    fun onStateChange(state : CMDownloadState)
}
