/*
 * Builds a map of string parameters for one statistics event. Each put writes one fixed key,
 * overwriting any earlier value, and returns the same object so calls can chain. get returns the
 * live map itself.
 */
package com.melberix.midi.util

class MidiStatisticsParams {
    val hashMap = mutableMapOf<String, String?>()

    fun get(): Map<String, String?> = hashMap

    /**
     * 键盘开关
     */
    fun putPianoState(on: Boolean): MidiStatisticsParams = apply {
        hashMap["piano_state"] = if (on) "on" else "off"
    }

    /**
     * MIDI设置曲调
     */
    fun putMIDISettingTone(value: String?): MidiStatisticsParams = apply {
        // A null value is stored under the key, not removed, so "tone" is still present in the
        // map.
        hashMap["tone"] = value
    }

    /**
     * MIDI设置伴奏
     */
    fun putMIDISettingAccompaniment(value: String?): MidiStatisticsParams = apply {
        hashMap["accompaniment"] = value
    }

    /**
     * MIDI设置节拍
     */
    fun putMIDISettingBeat(value: String): MidiStatisticsParams = apply {
        hashMap["beat"] = value
    }

    /**
     * MIDI设置模式
     */
    fun putMIDISettingMode(value: String): MidiStatisticsParams = apply {
        hashMap["mode"] = value
    }
}
