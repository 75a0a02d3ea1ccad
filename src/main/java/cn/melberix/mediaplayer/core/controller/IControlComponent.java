package cn.melberix.mediaplayer.core.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * A layer of a controller: it is attached to the controller's ControlWrapper and told about play
 * state, player state (normal / full screen), progress, lock and visibility.
 */
public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);

    default void isShowBackButton(boolean isShowBackButton) {
    }
}
