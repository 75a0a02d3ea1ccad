/*
 * Message with three independent flags for microphone, camera and album permission, each false by
 * default.
 */
package com.melberix.lunar.livemodule.data

data class IMPermissionMsg (
    var isOpenMicPermission: Boolean = false,
    var isOpenCameraPermission: Boolean = false,
    var isOpenAlbumPermission: Boolean = false
) : IMHandlerMsg
