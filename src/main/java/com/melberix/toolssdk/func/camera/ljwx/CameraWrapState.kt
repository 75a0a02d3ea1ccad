/*
 * Models the camera wrapper's lifecycle as a closed set of states, each carrying a Chinese
 * description that toString returns; only RunError carries data, a CameraErrorState.
 */
package com.melberix.toolssdk.func.camera.ljwx

sealed class CameraWrapState(val desc: String) {
    object IDLE : CameraWrapState("闲置")
    object Opening : CameraWrapState("启动中")
    object Opened : CameraWrapState("已启动")
    object Ready : CameraWrapState("准备就绪")
    data class RunError(val error: CameraErrorState) : CameraWrapState("报错")
    object Closing : CameraWrapState("关闭中")
    object Closed : CameraWrapState("已关闭")
    override fun toString(): String = desc
}
