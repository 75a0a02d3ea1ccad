/*
 * Owns the IMProxy over one engine: initEngine creates and starts a new proxy each call, and
 * release tears it down and clears it.
 */
package com.melberix.lunar.livemodule.controller.im

/**
 * 即时通讯(IM)功能的功能进行抽象。
 * 用于：
 *     封装保留该库中即时通讯(IM)的编程能力。
 *     接收一个{IIMEngine}实现类，初始化时可传入一个{IIMMsgConverter}的实现类。
 */
class IMManager(private val mIMEngine: IIMEngine) {

    var imProxy: IMProxy? = null
        private set

    fun initEngine(converter: IIMMsgConverter?) {
        IMProxy(mIMEngine).also { imProxy = it }.initEngine()
        // With a null converter, no receive callback is registered.
        converter?.let {
            imProxy?.setReceiveMsgCallback(IMReceiverHandler(it))
        }
    }

    fun release() {
        imProxy?.release()
        imProxy = null
    }
}
