/*
 * Outer wrapper decoded from AIChatApiAnswerData.reply. Its text holds a further JSON string, and
 * getReplyBean decodes that string into AIChatApiDataReplyTextData. Equality, hash and toString
 * rest on text alone.
 */
package com.melberix.toolssdk.model.dsbridge.pet

class AIChatApiDataReplyText {
    var text:String?=null
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AIChatApiDataReplyText) {
            return false
        }
        if (this.text != other.text) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result: Int = text?.hashCode() ?: 0
        return result
    }


    override fun toString(): String {
        return "AIChatApiDataReplyText(text=$text)"
    }


}
