/*
 * Process-wide settings. isPad picks the pad item layout and raises pianoHeight from 84 to 129.
 */
package com.melberix.midi.util

object MidiConfigManager {
    var isPad: Boolean = false

    var defaultMidiName: String = "MIDI音乐1"


    fun pianoHeight(): Float {
        return if (isPad) {
            129f
        } else {
            84f
        }
    }
}
