package com.melberix.toolssdk.manager.opt

import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority
import com.melberix.toolssdk.manager.PlayerType
import com.melberix.toolssdk.utils.ExtLog

/**
 * 业务线
 */
open class CMToolsManagerBiz : CMToolsManagerRegisterActivity() {

    /**
     * 当前播放器类型 （入参
     */
    @JvmField
    var playerType: PlayerType? = null

    /**
     * 从哪个页面进入此工具 （入参
     */
    @JvmField
    var enterForm: String? = null

    /**
     * 创建工具的开始时间戳
     */
    @JvmField
    var createStartTime: Long? = null

    /**
     * 摄像头关闭操作的监听器
     */
    @JvmField
    var cameraCloseCallback: (() -> Unit)? = null

    /**
     * 摄像头开启操作的监听器
     */
    @JvmField
    var cameraPrepareListener: ((callback: (isPrepareCameraSuccess: Boolean) -> Unit) -> Unit)? = null

    /**
     * 检查摄像头能否录像
     */
    @JvmField
    var canRecordCall: ((mediaUsePriority: MediaUsePriority, callBack: (result: Boolean, callStatus: Int) -> Unit) -> Unit)? =
        null

    fun getEnterFrom(): String? {
        return enterForm
    }

    fun setEnterFrom(enterForm: String?) {
        this.enterForm = enterForm
    }

    fun getPlayerType(): PlayerType? {
        return playerType
    }

    fun setPlayerType(playerType: PlayerType?) {
        this.playerType = playerType
    }

    /**
     * Logs the current value, null included, on every fetch.
     */
    fun getCameraCloseCallback(): (() -> Unit)? {
        ExtLog.dCamera("获取摄像头关闭的回调：$cameraCloseCallback")
        return cameraCloseCallback
    }

    /**
     * The listener is handed a callback that reports whether camera preparation succeeded.
     */
    fun getCameraPrepareListener(): ((callback: (isPrepareCameraSuccess: Boolean) -> Unit) -> Unit)? {
        ExtLog.dCamera("获取摄像头开启的回调：$cameraPrepareListener")
        return cameraPrepareListener
    }

    fun setCreateStartTime(createStartTime: Long?) {
        this.createStartTime = createStartTime
    }

    /**
     * Returns null until setCreateStartTime is called.
     */
    fun getCrateStartTime(): Long? {
        return createStartTime
    }

    fun getCanRecordCall(): ((mediaUsePriority: MediaUsePriority, callBack: (result: Boolean, callStatus: Int) -> Unit) -> Unit)? {
        return canRecordCall
    }
}
