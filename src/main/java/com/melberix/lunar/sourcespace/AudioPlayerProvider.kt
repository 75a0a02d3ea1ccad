/*
 * Factory function that creates a new AudioPlayer on each call.
 */
package com.melberix.lunar.sourcespace

import com.melberix.lunar.coursemodule.utils.AudioPlayer

internal object AudioPlayerProvider : () -> AudioPlayer {
    override fun invoke() = AudioPlayer()
}
