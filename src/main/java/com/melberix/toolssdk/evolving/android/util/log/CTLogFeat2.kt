/*
 * Adds tags built on a shared prefix, each with its own level helpers that go through the ct
 * methods.
 */
package com.melberix.toolssdk.evolving.android.util.log

/**
 * Every newer tag is the category1 prefix plus a name, so fullEmoji is hard_full_emoji and keyword
 * is hard_keywords.
 */
open class CTLogFeat2 : CTLogFeat1() {
    /*------------------------------------需求新加的Tag-------------------------------------*/
    @JvmField
    val category1 = "hard_"
    //全量pick
    @JvmField
    val fullEmoji = "${category1}full_emoji"
    //AI对话
    @JvmField
    val aiChat = "${category1}ai_chat"
    //false-positive补充
    @JvmField
    val keyword = "${category1}keywords"


    /********************************新增需求的接口具体使用********************************/
    fun vFullEmoji(message: String) {
        ctVF(fullEmoji, message)
    }

    fun dFullEmoji(message: String) {
        ctDF(fullEmoji, message)
    }

    fun iFullEmoji(message: String) {
        ctIF(fullEmoji, message)
    }

    fun vAIChat(message: String) {
        ctVF(aiChat, message)
    }

    fun iAIChat(message: String) {
        ctIF(aiChat, message)
    }

    /**
     * No throwable is passed, so ctWF's null default applies.
     */
    fun wAIChat(message: String) {
        ctWF(aiChat, message)
    }

    fun vKeyword(message: String) {
        ctVF(keyword, message)
    }

    fun iKeyword(message: String) {
        ctIF(keyword, message)
    }

}
