/*
 * Camera options: type picks actor or scene camera; stage size gives short side, long side and
 * orientation.
 */
package com.melberix.toolssdk.model.dsbridge.camera

import androidx.annotation.Keep
import kotlin.math.max
import kotlin.math.min

/**
 * 拍照类型
 */
@Keep
data class KnCameraOptions(
    val type: String?,
    val stageSize: KnCameraOptionSize?
) {
    /**
     * Missing sides fall back to defaultSize; 1920 by 1080 gives 1080 here, 1920 below.
     */
    val miniSize: Int get() = min(stageSize?.height ?: defaultSize, stageSize?.width ?: defaultSize).toInt()
    val maxSize: Int get() = max(stageSize?.height ?: defaultSize, stageSize?.width ?: defaultSize).toInt()
    val isActor: Boolean get() = type == "actor"//角色相机
    val isScene: Boolean get() = type == "scene"//场景相机
    /**
     * A null size compares 0 to 0, so it reads landscape.
     */
    val isLandscape: Boolean get() = (stageSize?.width ?: 0f) >= (stageSize?.height ?: 0f)//是否是横屏
}
