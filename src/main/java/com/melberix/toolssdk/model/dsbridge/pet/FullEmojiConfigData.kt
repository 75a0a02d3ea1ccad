package com.melberix.toolssdk.model.dsbridge.pet

/**
 * equals and hashCode still include placeholderImg, unlike toString.
 */
data class FullEmojiConfigData(
    var defaultEmotion: FullEmojiItemData?,
    var placeholderImg: String?,
    var muted: Boolean?,
) {
    // placeholderImg is left out of the string form
    override fun toString(): String {
        return "FullEmojiConfigData(defaultEmotion=$defaultEmotion, muted=$muted)"
    }
}
