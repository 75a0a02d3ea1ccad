/*
 * Two permission kinds, album and audio, with no extra data.
 */
package cn.melberix.cv.imview.entity

enum class PermissionType {
    ALBUM,
    AUDIO
}
