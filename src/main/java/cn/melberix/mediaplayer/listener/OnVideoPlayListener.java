package cn.melberix.mediaplayer.listener;

/**
 * Player events passed on by CMVideoView: info codes (3 render start, 701/702 buffering), errors with
 * the url and code, video size and completion.
 */
public interface OnVideoPlayListener {
    void onInfo(int what, int extra);

    void onPlayError(String url, int what);

    void onVideoSizeChanged(int width, int height);

    void onComplete();
}
