package com.melberix.lunar.util

object EmojiRegexUtil {
    /**
     * Matches emoji: pictographs and symbols, flags, keycaps and their joiners and modifiers.
     */
    @JvmStatic
    fun getFullEmojiRegex(): String =
        "(?:[\\x{1F000}-\\x{1FAFF}]|[\\x{2600}-\\x{27BF}]|[\\x{2300}-\\x{23FF}]|[\\x{2B00}-\\x{2BFF}]" +
            "|[\\x{1F1E6}-\\x{1F1FF}]|[\\x{E0020}-\\x{E007F}]|\\x{200D}|\\x{20E3}|[\\x{1F3FB}-\\x{1F3FF}])"
}
