/*
 * Names one emoji asset by URL; both fields may be null.
 */
package com.melberix.toolssdk.model.dsbridge.pet

data class FullEmojiItemData(
    var name: String?,
    var url: String?,
)
