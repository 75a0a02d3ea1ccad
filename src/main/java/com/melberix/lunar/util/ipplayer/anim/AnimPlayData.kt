/*
 * Holds the input for one animation playback: a main path, an optional backup path and a loop
 * flag, tagged as PlayType.Anim. equals and hashCode compare all three fields by value, so two
 * instances built from the same values count as equal.
 */
package com.melberix.lunar.util.ipplayer.anim

import com.melberix.lunar.util.ipplayer.base.BasePlayData
import com.melberix.lunar.util.ipplayer.base.PlayType

class AnimPlayData(
    val animPath: String,
    val backupAnimPath: String?,
    val loop: Boolean
) : BasePlayData {
    override val playType = PlayType.Anim

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // 只在同类型且持有相同数据的对象之间判相等
        if (other !is AnimPlayData) return false
        if (this.animPath != other.animPath) return false
        if (this.backupAnimPath != other.backupAnimPath) return false
        if (this.loop != other.loop) return false
        return true
    }

    override fun hashCode(): Int {
        var result = animPath.hashCode()
        // A null backup path adds 0, so the hash is still defined when there is no backup.
        result = 31 * result + (backupAnimPath?.hashCode() ?: 0)
        result = 31 * result + loop.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnimPlayData(animPath=$animPath, backupAnimPath=$backupAnimPath, loop=$loop)"
    }
}
