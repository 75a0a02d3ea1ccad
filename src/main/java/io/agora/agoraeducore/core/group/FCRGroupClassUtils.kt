/*
 * Keeps the main room's group state in one process-wide object: the current group, the main-room
 * user list, room info, launch config and all-groups info. release() resets all of them, then
 * releases AgoraEduCoreManager.
 */
package io.agora.agoraeducore.core.group

import io.agora.agoraeducore.core.AgoraEduCoreManager
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.EduContextRoomInfo
import io.agora.agoraeducore.core.group.bean.FCRAllGroupsInfo
import io.agora.agoraeducore.core.group.bean.FCREduContextGroupInfo
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig

object FCRGroupClassUtils {
    /**
     * 进入子房间 分页大小
     */
    val SUBROOM_PAGE: Int = 1

    var groupInfo : FCREduContextGroupInfo? = null
    var mainClassRoomInfo : MutableList<AgoraEduContextUserInfo> = mutableListOf()
    var mainRoomInfo : EduContextRoomInfo? = null
    var mainLaunchConfig : AgoraEduLaunchConfig? = null
    var allGroupInfo : FCRAllGroupsInfo? = null

    /**
     * 释放资源
     */
    fun release(){
        groupInfo = null
        // The list is cleared in place rather than replaced, so anything holding this same list
        // reference also sees it empty.
        mainClassRoomInfo.clear()
        mainRoomInfo = null
        mainLaunchConfig = null
        allGroupInfo = null
        AgoraEduCoreManager.release()
    }
}
