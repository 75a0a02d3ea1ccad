/*
 * Plays the given raw tip sound unless a tip is already playing, so requests made during playback
 * are dropped.
 */
package com.melberix.lunar.coursemodule.step

internal class SidebarTipSoundCallback(
    private val fragment: CSKNNewClassFragment,
) : (Int) -> Unit {

    override fun invoke(rawRes: Int) {
        if (!fragment.playTipsSoundHelper.isPlaying) {
            fragment.playTipsSoundHelper.playTipSound(rawRes)
        }
    }
}
