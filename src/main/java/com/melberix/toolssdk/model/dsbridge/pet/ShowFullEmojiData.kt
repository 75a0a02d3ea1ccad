/*
 * Request to show one emoji by id, URL and name, with nullable playback flags.
 */
package com.melberix.toolssdk.model.dsbridge.pet

data class ShowFullEmojiData(
    var id: String?,
    var url: String?,
    var name: String?,
    var block: Boolean?,
    var mute: Boolean?,
    var loopDefault: Boolean?,
    var asyncWaitPlaybackEndCallBack: Boolean?,
)
