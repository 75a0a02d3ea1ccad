package cn.melberix.mediaplayer.core.player;

import android.content.Context;

/**
 * Makes the engine for a CMVideoView; each call returns a new player.
 */
public abstract class PlayerFactory<P extends AbstractPlayer> {
    public abstract P createPlayer(Context context);
}
