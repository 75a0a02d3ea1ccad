package com.melberix.lunar.livemodule.controller.im

/**
 * 即时通讯(IM)有关接收消息事件的功能抽象。
 * 用于：
 *     通过{IIMEngine#setReceiveMsgCallback}设置到引擎中。
 */
interface IIMReceiveMsgCallback {
}
