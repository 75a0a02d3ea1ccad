/*
 * Tells a view when a live stream is added or removed.
 */
package com.melberix.lunar.livemodule.view

import com.melberix.lunar.livemodule.data.LiveStreamBean

interface ILiveStreamViewCallback {
    fun onStreamAdd(stream: LiveStreamBean)
    fun onStreamRemove(stream: LiveStreamBean)
}
