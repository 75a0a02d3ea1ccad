package com.melberix.lunar.livemodule.controller.im

/**
 * 即时通讯(IM)有关消息接收器的功能抽象
 */
interface IIMMsgReceiver<T> {
    /**
     * Sends the command to everyone in the room; handlers for teacher-only or assistant-only
     * commands override it.
     */
    fun send(content: T)
}
