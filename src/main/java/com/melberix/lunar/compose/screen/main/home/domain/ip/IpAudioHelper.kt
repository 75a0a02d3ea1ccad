/*
 * Plays a sound only when its URL maps to a local path in the preload manager. Blank URLs and URLs
 * without a mapped path are ignored without error, and one player instance is reused for every
 * clip.
 */
package com.melberix.lunar.compose.screen.main.home.domain.ip

import com.melberix.lunar.util.ipplayer.audio.AudioPlayData
import com.melberix.lunar.util.ipplayer.audio.AudioPlayer
import com.melberix.lunar.util.ipplayer.audio.AudioPlayerFactory
import com.melberix.lunar.util.respreload.IpPreloadManager

class IpAudioHelper {
    val audioPlayer: AudioPlayer = AudioPlayerFactory.createPlayer(AudioPlayerFactory.AudioPlayerImplType.Default)

    fun playAudio(url: String?) {
        if (url.isNullOrBlank()) return
        val path = IpPreloadManager.getResourceMapPath(url)
        path ?: return
        audioPlayer.start(
            AudioPlayData(
                audioPath = path,
            ),
        )
    }

    fun stopPlay() {
        audioPlayer.stop(false)
    }
}
