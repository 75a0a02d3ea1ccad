/*
 * Callback that reports audio and video playback failures separately to a listener.
 */
package com.melberix.lunar.assist

interface OnMediaStateCallback {
    fun onAudioPlayError()
    fun onVideoPlayError()
}
