package com.melberix.eye_protect

/**
 * 人脸距离监控对外抽象接口
 */
interface IEyeDistanceMonitor {

    /**
     * 启动距离监测
     * @param onTooClose 距离状态回调
     */
    fun startMonitor(onTooClose: (Boolean) -> Unit)

    /**
     * 停止距离监测
     */
    fun stopMonitor()


    /**
     * 是否正在监测
     * @return 是否正在监测
     */
    fun isMonitoring(): Boolean

    /**
     * 重置统计状态
     */
    fun resetState()
}
