package com.melberix.toolssdk.cpp.manager.interfaces

import com.melberix.toolssdk.manager.PlayerType
import com.melberix.toolssdk.manager.StageType

/**
 * interface Work toolManager LoadWork
 */
interface ICppToolsManagerLoadWork {

    /**
     * 加载工具对应的远程URL
     * [workId] 作品ID
     * [fileUrl] 作品文件URL
     * [courseUrl] 作品课程URL
     */
    fun loadUrl(
        workId: String? = null,
        fileUrl: String? = null,
        courseUrl: String? = null
    )

    fun loadUrl(
        workId: String? = null,
        fileUrl: String? = null,
        courseUrl: String? = null,
        internCourseId: String? = null,
        isIntern: Boolean = false,
        stageType: StageType? = null,
        screenOrientation: PlayerType = PlayerType.Share,
        token: String? = null,
        userId: String? = null,
        appShim: String? = null,
        canEdit: Boolean? = null
    )
}
