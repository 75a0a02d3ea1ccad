package com.melberix.toolssdk.func;

/**
 * A player of one tool sound, whichever engine plays it.
 */
public interface IMediaPlayer {
    /** Player states reported to a {@link ToolsMediaPlayer} listener. */
    int STATE_COMPLETED = 4;
    int STATE_ERROR = 7;
    int STATE_STARTED = 8;
    int STATE_STOPPED = 9;

    void start();

    void stop();

    boolean isPlaying();

    void reset();

    void release();

    void destroy();

    long getCurrentPositionCompose();

    long getDurationCompose();
}
