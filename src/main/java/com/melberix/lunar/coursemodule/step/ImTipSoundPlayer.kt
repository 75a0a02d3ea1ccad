/*
 * Plays the IM tip sound through the fragment's helper, but skips it while the helper reports that
 * a sound is already playing.
 */
package com.melberix.lunar.coursemodule.step

internal class ImTipSoundPlayer(private val fragment: CSKNNewClassFragment) : () -> Unit {

    override fun invoke() {
        if (!fragment.playTipsSoundHelper.isPlaying) {
            fragment.playTipsSoundHelper.playIMTipSound()
        }
    }
}
