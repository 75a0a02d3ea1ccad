package com.melberix.lunar.livemodule.controller.im

/**
 * 即时通讯(IM)有关消息转换器的功能抽象
 * 由{IMManager}包装成{IMReceiverHandler}，作为引擎类{IIMEngine}的接收消息回调。
 */
interface IIMMsgConverter {
}
