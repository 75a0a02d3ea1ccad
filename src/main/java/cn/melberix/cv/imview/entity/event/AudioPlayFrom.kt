/*
 * Tags where an audio play request came from; NONE is the default.
 */
package cn.melberix.cv.imview.entity.event

enum class AudioPlayFrom {
    NONE,
    AUTO_ASSIST
}
