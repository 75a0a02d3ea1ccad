/*
 * Lists the three file formats a recorder can be set to produce.
 */
package cn.melberix.cuaudio

enum class OutputFormat {
    MP3,

    AMR,

    WAV
}
