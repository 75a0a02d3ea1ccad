/*
 * Pairs a whiteboard's id with its view, which can be any View subtype, plus optional permission
 * entries keyed by name.
 */
package com.melberix.lunar.livemodule.data

import android.view.View
import com.melberix.lunar.bean.NoProguard

data class LiveWhiteboardWrapper<T : View>(
    /**
     * 白板ID
     */
    val whiteboardId: Long?,
    /**
     * 白板视图
     */
    val whiteboardView: T?,

    /**
     * 白板权限信息
     */
    val authInfo: Map<String, Int>? = null
) : NoProguard
