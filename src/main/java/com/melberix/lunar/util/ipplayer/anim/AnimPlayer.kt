/*
 * Base for players of AnimPlayData that can also report, through canPlay, whether they can play.
 */
package com.melberix.lunar.util.ipplayer.anim

import com.melberix.lunar.util.ipplayer.base.BasePlayer

abstract class AnimPlayer : BasePlayer<AnimPlayData>() {
    /**
     * 根据数据源来获取是否能播放。
     */
    abstract fun canPlay(): Boolean
}
