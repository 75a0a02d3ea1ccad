/*
 * Wraps a non-null list of emoji items, which may be empty.
 */
package com.melberix.toolssdk.model.dsbridge.pet

data class LoadFullEmojiAssets(
    var emotions: List<FullEmojiItemData>,
)
