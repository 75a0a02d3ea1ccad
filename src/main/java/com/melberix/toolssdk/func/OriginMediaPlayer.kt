package com.melberix.toolssdk.func

import android.media.MediaPlayer

/**
 * The platform MediaPlayer as a tool player, for clips cut out of longer music.
 */
class OriginMediaPlayer : MediaPlayer(), IMediaPlayer {

    override fun destroy() {
        release()
    }

    override fun getCurrentPositionCompose(): Long = currentPosition.toLong()

    override fun getDurationCompose(): Long = duration.toLong()
}
