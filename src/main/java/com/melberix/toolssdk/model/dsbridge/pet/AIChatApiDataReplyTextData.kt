/*
 * Inner reply payload with a category and an answer, produced by the second Gson pass in
 * AIChatApiAnswerData.getReplyBean.
 */
package com.melberix.toolssdk.model.dsbridge.pet

class AIChatApiDataReplyTextData {
    var category:String? =null
    var answer:String? =null
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AIChatApiDataReplyTextData) {
            return false
        }
        if (category != other.category) {
            return false
        }
        if (answer != other.answer) {
            return false
        }
        return true
    }

    /**
     * Combines the two fields with a factor of 31; a null field counts as 0.
     */
    override fun hashCode(): Int {
        var result: Int = category?.hashCode() ?: 0
        result = 31 * result + (answer?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "AIChatApiDataReplyTextData(category=$category, answer=$answer)"
    }


}
