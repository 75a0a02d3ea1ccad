/*
 * Tags where a video click came from; NONE is the default.
 */
package cn.melberix.cv.imview.entity.event

enum class ClickVideoFrom {
    NONE,
    AUTO_ASSIST
}
