package com.melberix.lunar.data

import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority

/**
 * 工具SDK使用麦克风和摄像头时，判断是否可以占用该资源的回调封装类
 */

data class ToolsSdkMediaCallback(

        var microphoneStateCallback: ((mediaUsePriority: MediaUsePriority, callback: (Boolean, callbackId: Int?) -> Unit) -> Unit)? = null,//麦克风使用情况的回调
        var cameraStateCallback: ((mediaUsePriority: MediaUsePriority, callback: (Boolean, callbackId: Int?) -> Unit) -> Unit)? = null,//摄像头使用情况的回调

        )
