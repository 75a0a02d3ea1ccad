/*
 * Supplies AliMediaPlayer instances to the player framework and builds a new player on each
 * createPlayer call.
 */
package cn.melberix.mediaplayer.core.player.ali

import android.content.Context
import cn.melberix.mediaplayer.core.player.PlayerFactory

class AliMediaPlayerFactory : PlayerFactory<AliMediaPlayer>() {
    override fun createPlayer(context: Context): AliMediaPlayer {
        return AliMediaPlayer(context)
    }
}
