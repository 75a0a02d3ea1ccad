/*
 * Pairs an emoji id with a numeric status, built through the companion factories.
 */
package com.melberix.toolssdk.model.dsbridge.pet

data class ShowFullEmojiResult(
    val id: String,
    val status: Int
){
    /**
     * Status codes are 0 for playing, 1 for success and 2 for fail.
     */
    companion object{
        fun getSuccess(id: String) : ShowFullEmojiResult {
            return ShowFullEmojiResult(id, 1)
        }
        fun getFail(id: String) : ShowFullEmojiResult {
            return ShowFullEmojiResult(id, 2)
        }
        fun getPlaying(id: String) : ShowFullEmojiResult {
            return ShowFullEmojiResult(id, 0)
        }
    }
}
