/*
 * Callbacks from CuAudioPlayer for finished playback or an error message.
 */
package cn.melberix.cuaudio

interface CuAudioPlayerListener {
    fun playingComplete()
    fun playingError(msg: String)
}
