package com.melberix.lunar.util.ipplayer.audio

/**
 * Makes the audio player of the requested kind.
 */
object AudioPlayerFactory {

    enum class AudioPlayerImplType {
        Default
    }

    fun createPlayer(type: AudioPlayerImplType): AudioPlayer = when (type) {
        AudioPlayerImplType.Default -> DefaultAudioPlayer()
    }
}
