package cn.melberix.mediaplayer.listener;

/**
 * OnVideoPlayListener with empty methods, so a listener overrides only what it needs.
 */
public abstract class SimpleVideoPlayListener implements OnVideoPlayListener {
    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onPlayError(String url, int what) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onComplete() {
    }
}
