/*
 * Contract for loading a work by identifiers and URLs, offered both as a three-argument form and
 * as a fuller form.
 */
package com.melberix.toolssdk.cpp.manager.interfaces

import com.melberix.toolssdk.manager.PlayerType
import com.melberix.toolssdk.manager.StageType

/**
 * interface Work toolManager LoadWork
 */
interface ICppToolsManagerLoadWork {

    fun loadUrl(
        workId: String? = null,
        workCourse: String? = null,
        workUrl: String? = null
    )

    /**
     * Every parameter has a default: playerType is PlayerType.Share, useCache is false and the
     * rest are null, so callers name only what they need.
     */
    fun loadUrl(
        workId: String? = null,
        workCourse: String? = null,
        workUrl: String? = null,
        fromSource: String? = null,
        useCache: Boolean = false,
        stageType: StageType? = null,
        playerType: PlayerType? = PlayerType.Share,
        extra1: String? = null,
        extra2: String? = null,
        extra3: String? = null,
        isNoUpload: Boolean? = null,
        templateId: String? = null,
        nemoData: String? = null,
    )
}
