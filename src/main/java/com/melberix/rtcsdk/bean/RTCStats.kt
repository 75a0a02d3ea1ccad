package com.melberix.rtcsdk.bean

/**
 * RTC统计数据
 * @property rtt 往返时间
 * @property uplinkPacketLoss 上行数据包丢失率
 * @property downlinkPacketLoss 下行数据包丢失率
 * @property sendBytes 发送字节数
 * @property receiveBytes 接收字节数
 * @property appCpuUsage 应用CPU使用率
 * @property systemCpuUsage 系统CPU使用率
 */
data class RTCStats(
    val rtt: Int,
    val uplinkPacketLoss: Int,
    val downlinkPacketLoss: Int,
    val sendBytes: Long,
    val receiveBytes: Long,
    val appCpuUsage: Double,
    val systemCpuUsage: Double = 0.0,
)
