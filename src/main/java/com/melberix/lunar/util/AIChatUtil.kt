package com.melberix.lunar.util

import com.melberix.lunar.R

object AIChatUtil {
    /** The AI chat screens, told apart in reports. */
    enum class AIChatType {
        AI_SPIRIT,
        ENGLISH_SPEAKING;

        /** The chat's aiType at the AI chat service. */
        fun mapToApiRequestBizType(): Int = when (this) {
            AI_SPIRIT -> 3
            ENGLISH_SPEAKING -> 4
        }

        /** The text shown when the day's questions are used up: during a chat, or on opening it. */
        fun mapToCountLimitErrorStrRes(duringChat: Boolean): Int = when (this) {
            AI_SPIRIT -> if (duringChat) R.string.ai_spirit_count_limit_chat else R.string.ai_spirit_count_limit
            ENGLISH_SPEAKING -> if (duringChat) R.string.ai_english_count_limit_chat else R.string.ai_english_count_limit
        }
    }
}
