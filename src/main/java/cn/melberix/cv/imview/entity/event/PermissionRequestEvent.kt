package cn.melberix.cv.imview.entity.event

import cn.melberix.cv.imview.entity.PermissionType

/**
 * 权限请求事件,回调处理IM UI上的申请权限弹窗
 */
data class PermissionRequestEvent(
        val type: PermissionType
)
