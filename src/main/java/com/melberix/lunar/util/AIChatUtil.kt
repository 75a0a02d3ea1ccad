package com.melberix.lunar.util

import com.melberix.lunar.R

object AIChatUtil {
    /**
     * The AI chat screens, told apart in reports. Each type asks the chat API with its own aiType
     * (config, history, saved records) and shows its own error texts.
     */
    enum class AIChatType(private val apiBizType: Int) {
        AI_SPIRIT(4),
        ENGLISH_SPEAKING(3);

        fun mapToApiRequestBizType(): Int = apiBizType

        /** isInChat: the limit was hit while chatting (HTTP 429), not on opening the chat. */
        fun mapToCountLimitErrorStrRes(isInChat: Boolean): Int = when (this) {
            AI_SPIRIT -> if (isInChat) R.string.ai_spirit_count_limit_in_chat else R.string.ai_spirit_count_limit
            ENGLISH_SPEAKING -> if (isInChat) R.string.ai_english_count_limit_in_chat else R.string.ai_english_count_limit
        }

        fun mapToTimeoutErrorStrRes(): Int = when (this) {
            AI_SPIRIT -> R.string.ai_spirit_reply_timeout
            ENGLISH_SPEAKING -> R.string.ai_english_reply_timeout
        }

        fun mapToServerErrorStrRes(): Int = when (this) {
            AI_SPIRIT -> R.string.text_ai_spirit_error_retry
            ENGLISH_SPEAKING -> R.string.ai_english_server_error
        }

        fun mapToNetErrorStrRes(): Int = when (this) {
            AI_SPIRIT -> R.string.ai_spirit_network_error
            ENGLISH_SPEAKING -> R.string.ai_english_network_error
        }

        fun mapToDefaultErrorStrRes(): Int = when (this) {
            AI_SPIRIT -> R.string.text_ai_spirit_error_default
            ENGLISH_SPEAKING -> R.string.ai_english_default_error
        }
    }
}
