package com.melberix.lunar.livemodule.controller.im

/**
 * 即时通讯(IM)接收消息的功能抽象。
 * 用于：
 *     封装保留该库中即时通讯(IM)的编程能力。
 */
open class IMMessage<T> {
    var messageId: String? = null       //消息id

    /**
     * The type defaults to an empty string, not null.
     */
    var messageType: String = ""        //消息类型

    var roomId: String? = null          //房间号

    var fromUserId: String? = null      //发送消息的用户id

    /**
     * Stays 0 until a send time is assigned.
     */
    var sendTime: Long = 0              //消息时间

    var content: T? = null             //消息内容，不同的消息类型消息内容会不同
}
