/*
 * Lists the four reasons a player reports when playback ends.
 */
package com.melberix.lunar.util.ipplayer.base

sealed class FinishReason {
    data object NormalEnd : FinishReason()
    data object Interrupt : FinishReason()
    data object LoadError : FinishReason()
    data object LifecyclePaused : FinishReason()
}
