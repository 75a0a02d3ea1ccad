/* Stand-in for ijkplayer (tv.danmaku.ijk, not served): the player interface and its listeners, as
   the project's IjkPlayer and IjkM3U8QualityManager call them. */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_ERROR_UNKNOWN = 1;

    interface OnPreparedListener { void onPrepared(IMediaPlayer mp); }

    interface OnCompletionListener { void onCompletion(IMediaPlayer mp); }

    interface OnErrorListener { boolean onError(IMediaPlayer mp, int what, int extra); }

    interface OnInfoListener { boolean onInfo(IMediaPlayer mp, int what, int extra); }

    interface OnBufferingUpdateListener { void onBufferingUpdate(IMediaPlayer mp, int percent); }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();
}
