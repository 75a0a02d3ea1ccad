package com.melberix.lunar.coursemodule.utils.keyboard

/**
 *键盘连接信息
 */
data class ConnectStatusInfo(val isConnected: Boolean, val name: String?)
