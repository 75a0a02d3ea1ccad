/*
 * Holds one audio clip's path for a player, tagged with the Audio play type.
 */
package com.melberix.lunar.util.ipplayer.audio

import com.melberix.lunar.util.ipplayer.base.BasePlayData
import com.melberix.lunar.util.ipplayer.base.PlayType

data class AudioPlayData(
    val audioPath: String
) : BasePlayData {
    override val playType: PlayType = PlayType.Audio
}
