package com.melberix.creativecenter.event

/**
 * @des 录音权限变化事件
 */
class CanRecordEvent {
    companion object {
        @JvmField
        var ACTION = "action.event.canRecord"
        @JvmField
        var dataFeild = "can_record"
        @JvmField
        var canCamera = "can_camera"
    }
}
