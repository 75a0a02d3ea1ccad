/*
 * Enumerates six playback states: idle, loading, playing, paused, completed and error.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.gif

enum class GifPlayState {
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    COMPLETED,
    ERROR
}
