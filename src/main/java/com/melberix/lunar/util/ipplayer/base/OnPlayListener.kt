/*
 * Receives why a playback ended, delivered on the main thread by BasePlayer.
 */
package com.melberix.lunar.util.ipplayer.base

interface OnPlayListener {
    fun onFinish(reason: FinishReason)
}
