package com.melberix.lunar.util

object AIChatUtil {
    /** The AI chat screens, told apart in reports. */
    enum class AIChatType {
        AI_SPIRIT,
        ENGLISH_SPEAKING
    }
}
