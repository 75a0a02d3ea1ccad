/*
 * Keeps the player core that new video views start with in a file-level variable that starts at
 * EXO; callers can set it directly or flip it between EXO and IJK.
 */
package cn.melberix.mediaplayer.core.player

import android.content.Context

/**
 * 用于切换播放器
 */
private const val CM_VIDEO_SP_TAG = "CurrentCore"
private var currentPlayerCore: CmVideoViewCore = CmVideoViewCore.EXO
fun switchCmVideoViewPlayerCore(context: Context, core: CmVideoViewCore? = null) {
    when (core) {
        CmVideoViewCore.EXO -> currentPlayerCore = CmVideoViewCore.EXO
        CmVideoViewCore.IJK -> currentPlayerCore = CmVideoViewCore.IJK
        else -> {
            currentPlayerCore =
                if (currentPlayerCore == CmVideoViewCore.EXO) {
                    CmVideoViewCore.IJK
                } else {
                    CmVideoViewCore.EXO
                }
        }
    }
}
/**
 * Returns the current core's value property rather than the enum itself.
 */
fun getCurrentVideoViewPlayerCore(context: Context) = currentPlayerCore.value

/**
 * The core new CMVideoViews start with.
 */
fun getCurrentPlayerCore(): CmVideoViewCore = currentPlayerCore
