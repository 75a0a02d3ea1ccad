package com.melberix.lunar.bean

import androidx.annotation.IntDef

/**
 * @param VIDEO 视频
 * @param IMAGE 图片
 * @param AUDIO 音频
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(MediaType.VIDEO, MediaType.IMAGE, MediaType.AUDIO)
annotation class MediaType {
    /**
     * Retention is SOURCE, so only lint checks these values. At runtime any Int is accepted.
     */
    companion object {
        const val VIDEO = 1
        const val IMAGE = 2
        const val AUDIO = 3
    }
}
