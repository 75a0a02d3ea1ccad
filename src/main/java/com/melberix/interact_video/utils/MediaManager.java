/*
 * Plays one sound at a time, from a local path or an http URL, through a single MediaPlayer owned
 * by a holder-based singleton. The player is created on the first playSound and reset on later
 * calls, so the error and prepared listeners are installed once while the completion listener is
 * replaced on each call. Playback starts from the prepared callback. release frees the player, so
 * the next playSound builds a new one.
 */
package com.melberix.interact_video.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import cn.melberix.mediaplayer.core.util.PlayerUtils;

public class MediaManager {

    public MediaPlayer mMediaPlayer;
    public OnSoundListener mSoundListener;
    /**
     * Set false when a sound is requested and true once it finishes.
     */
    public boolean isComplete;
    public static class Holder {
        public static MediaManager instance = new MediaManager();
    }

    public static MediaManager get() {
        return Holder.instance;
    }

    public void playSound(Context context, String filePath, OnSoundListener listener) {
        mSoundListener = listener;
        isComplete = false;
        if (null == mMediaPlayer) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mSoundListener != null) {
                        mSoundListener.onError("mediaPlayer 内部错误 what: " + what + "| extra " + extra);
                    }
                    // The player is reset after an error so the next playSound starts from a clean
                    // state; returning false lets MediaPlayer go on to call the completion
                    // listener.
                    mMediaPlayer.reset();
                    return false;
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mMediaPlayer.start();
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                isComplete = true;
                if (mSoundListener != null) mSoundListener.onFinish();
                // Clearing the listener after onFinish means each requested sound reports its
                // finish at most once.
                mSoundListener = null;
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }
        });
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(filePath);
            if (!TextUtils.isEmpty(filePath)) {
                // Paths starting with "http" are prepared asynchronously, and only when the
                // network is up; other paths are prepared synchronously on the calling thread. An
                // empty path never reaches a prepare call.
                if (filePath.startsWith("http")) {
                    if (PlayerUtils.isNetworkAvailable(context)) {
                        mMediaPlayer.prepareAsync();
                    } else {
                        if (listener != null) listener.onError("network error");
                    }
                } else {
                    mMediaPlayer.prepare();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Setup errors reach the listener passed in, with the exception message.
            if (listener != null) listener.onError(e.getMessage());
        }

    }

    public void release() {
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mSoundListener = null;
    }

    public interface OnSoundListener {
        void onFinish();

        void onError(String error);
    }
}
