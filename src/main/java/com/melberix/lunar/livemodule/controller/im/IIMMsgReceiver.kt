package com.melberix.lunar.livemodule.controller.im

/**
 * 即时通讯(IM)有关消息接收器的功能抽象
 */
interface IIMMsgReceiver<T> {
}
