package com.melberix.toolssdk.cpp.manager.interfaces

import com.melberix.toolssdk.evolving.android.audioplay.CTAudioPlayer
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

/**
 * interface Work toolManager base
 */
interface ICppToolsManagerBase {

    val audioPlayer: CTAudioPlayer

    fun applicationPostAsyncEvent(
        event: String,
        payload: Any,
        callback: (CppWebReturnResult) -> Unit
    )

    /**
     * 清除Activity结果监听
     */
    fun clearActivityResultListener()
}
