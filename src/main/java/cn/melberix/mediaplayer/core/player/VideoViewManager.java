package cn.melberix.mediaplayer.core.player;

/**
 * Settings shared by all players of the process.
 */
public final class VideoViewManager {

    private static final VideoViewManager sInstance = new VideoViewManager();

    /** Whether the user agreed to play over a mobile network; kept for the life of the process. */
    private boolean mPlayOnMobileNetwork;

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        return sInstance;
    }

    public boolean playOnMobileNetwork() {
        return mPlayOnMobileNetwork;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        mPlayOnMobileNetwork = playOnMobileNetwork;
    }
}
