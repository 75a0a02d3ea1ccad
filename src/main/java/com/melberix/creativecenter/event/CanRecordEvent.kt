/*
 * Holds string keys for an event signalling record and camera permission changes.
 */
package com.melberix.creativecenter.event

/**
 * @des 录音权限变化事件
 */
class CanRecordEvent {
    companion object {
        var ACTION = "action.event.canRecord"
        var dataFeild = "can_record"
        var canCamera = "can_camera"
    }
}
