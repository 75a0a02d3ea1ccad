package cn.melberix.mediaplayer.listener;

/**
 * User play controls reported by a controller: resume or pause (isClick true when the user tapped),
 * and a seek past three quarters of the video.
 */
public interface OnVideoPlayControlListener {
    void onResumePlay(boolean isClick);

    void onPausePlay(boolean isClick);

    default void slideTo75Percent() {
    }
}
