/*
 * Keeps one nullable converter instance shared across the whole process.
 */
package com.melberix.midi.view.midiview

/**
 * 描述：midi 文件生成帮助类
 */
object MidiFileBuildHelper {

    var mConverterTools: MidiModelConvertTools? = null
}
