package com.melberix.im.model

/**
 * Description: 消息类
 *
 * @param id 消息id
 * @param fromId 消息发送者id
 * @param targetId 消息接收者id
 * @param sentTime 消息发送时间
 * @param content 消息内容
 * @param extra 自定义信息
 * @param elapsed_time 消息发送耗时
 * @param deliverOnlineOnly 是否只保证发送到在线的用户
 */
data class IMMessage(

   val id: String = "",

   val extra: String? = "",
   /**
    * 消息发送者id
    */
   val fromId: String? = "",

   /**
    * 消息接收者id
    */
   val targetId: String? = "",

   /**
    * 消息发送时间
    */
   val sentTime: Long? = 0,

   /**
    * 消息内容
    *
    */
   val content: String? = "",

   /**
    * 发送耗时
    */
   var elapsed_time: Long? = -1,

   /**
    * 是否只发送给在线用户
    * 默认false
    */
   val deliverOnlineOnly: Boolean? = false,

)
