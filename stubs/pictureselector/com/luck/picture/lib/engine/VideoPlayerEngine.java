// Stand-in for PictureSelector (not served): the player a gallery uses to preview videos.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPlayerListener;

public interface VideoPlayerEngine<T> {
    View onCreateVideoPlayer(Context context);

    void onStarPlayer(T player, LocalMedia media);

    void onResume(T player);

    void onPause(T player);

    boolean isPlaying(T player);

    void addPlayListener(OnPlayerListener playerListener);

    void removePlayListener(OnPlayerListener playerListener);

    void onPlayerAttachedToWindow(T player);

    void onPlayerDetachedFromWindow(T player);

    void destroy(T player);
}
