package com.melberix.lunar.coursemodule.step

internal class ImTipSoundPlayer(private val fragment: CSTartFragment) : () -> Unit {
    override fun invoke() {
        // Does nothing while the helper is already playing a sound.
        if (!fragment.playTipsSoundHelper.isPlaying()) {
            fragment.playTipsSoundHelper.playIMTipSound()
        }
    }
}
