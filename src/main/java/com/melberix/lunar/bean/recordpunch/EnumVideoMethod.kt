/*
 * Three ways to obtain media, each mapped to a Chinese label for display.
 */
package com.melberix.lunar.bean.recordpunch

enum class EnumVideoMethod {
    ALBUM,
    PHOTO_CAMERA,
    VIDEO_CAMERA;

    fun toReadableString() = when(this){
        ALBUM -> "从相册选取"
        PHOTO_CAMERA -> "拍摄照片"
        VIDEO_CAMERA -> "拍摄视频"
    }
}
