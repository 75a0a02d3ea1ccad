/*
 * Groups three string constants naming favor-state, favor-count and mute-state updates.
 */
package com.melberix.lunar.bean

object ConstantFlag {

    const val FLAG_UPDATE_FAVOR_STATE = "updateLikeState"
    const val FLAG_UPDATE_FAVOR_COUNT = "updateLikeStateCount"
    const val FLAG_UPDATE_MUTE_STATE = "updateMuteState"

}
