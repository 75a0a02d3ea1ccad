/*
 * Recorder callbacks for an error message or the finished recording file.
 */
package cn.melberix.cuaudio

import java.io.File

interface CuAudioRecorderListener {
    fun recordError(msg: String)
    fun recordFinally(file: File?)
}
