/*
 * Bundles a text, its reveal animation settings and a post-animation pause into play data tagged
 * as text.
 */
package com.melberix.lunar.util.ipplayer.text

import com.melberix.lunar.util.ipplayer.base.BasePlayData
import com.melberix.lunar.util.ipplayer.base.PlayType

data class TextPlayData(
    val text: String,
    val animParams: TextAnimParams,
    /** 动画结束后等待多久 */
    val waitMsAfterAnimEnd: Long,
) : BasePlayData {
    override val playType: PlayType = PlayType.Text
}
