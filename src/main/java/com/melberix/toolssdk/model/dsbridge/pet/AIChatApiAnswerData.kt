/*
 * One answer record from the AI chat API. Its reply field is a JSON string whose text field is
 * itself JSON. getReplyBean unwraps it in two Gson passes, first into AIChatApiDataReplyText, then
 * into AIChatApiDataReplyTextData.
 */
package com.melberix.toolssdk.model.dsbridge.pet

import com.google.gson.Gson

class AIChatApiAnswerData {
    var contentId:Int? =null
    var recordId:Int? =null
    var reply:String? =null
    var replyId:String?=null
    var status:Int? = null

    /**
     * Example: reply {"text":"{\"category\":\"c\",\"answer\":\"a\"}"} gives category c and answer
     * a. A null reply makes the first pass return null, and reading .text then throws. That
     * exception, like any parse error, is caught, so the method returns null.
     */
    fun getReplyBean():AIChatApiDataReplyTextData?{
        try {
            val gson = Gson()
            return gson.fromJson(gson.fromJson(reply, AIChatApiDataReplyText::class.java).text, AIChatApiDataReplyTextData::class.java)
        }catch (e:java.lang.Exception){

        }
        return null
    }

    /**
     * All five fields take part, so records differing only in status are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AIChatApiAnswerData) {
            return false
        }
        if (contentId != other.contentId) {
            return false
        }
        if (recordId != other.recordId) {
            return false
        }
        if (reply != other.reply) {
            return false
        }
        if (replyId != other.replyId) {
            return false
        }
        if (status != other.status) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result: Int = contentId?.hashCode() ?: 0
        result = 31 * result + (recordId?.hashCode() ?: 0)
        result = 31 * result + (reply?.hashCode() ?: 0)
        result = 31 * result + (replyId?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AIChatApiAnswerData(contentId=$contentId, recordId=$recordId, reply=$reply, replyId=$replyId, status=$status)"
    }


}
