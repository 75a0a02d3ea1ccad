/*
 * The player framework uses this factory to get IjkPlayer instances. Each createPlayer call builds
 * a new player that has not yet run initPlayer.
 */
package cn.melberix.mediaplayer.core.player.ijk;

import android.content.Context;

import cn.melberix.mediaplayer.core.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<IjkPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public IjkPlayer createPlayer(Context context) {
        return new IjkPlayer(context);
    }
}
