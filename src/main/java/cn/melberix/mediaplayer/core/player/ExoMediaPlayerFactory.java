/*
 * Creates one new ExoMediaPlayer for each createPlayer call; create() is a static shortcut for
 * building the factory itself.
 */
package cn.melberix.mediaplayer.core.player;

import android.content.Context;

public class ExoMediaPlayerFactory extends PlayerFactory<ExoMediaPlayer> {

    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        return new ExoMediaPlayer(context);
    }
}
