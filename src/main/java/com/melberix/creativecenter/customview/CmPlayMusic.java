/*
 * Play/stop control with a progress bar for one item, `playBean`, driven by a shared
 * Mp3PlayController that may be playing a different item. A Handler polls every 500 ms while this
 * view's item is playing, updating progress. Polling stops and the view resets to the play state
 * once playback stops, another item becomes current, or progress reaches 100. listenPlayMusic must
 * be called before setMusicUrl, attaching to a window or the first poll, because those read the
 * controller without a null check. Polling starts on audio start, on attach and on setMusicUrl for
 * the item already playing; it ends on detach and on stop.
 */
package com.melberix.creativecenter.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeViewPlayMusicBinding;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.Mp3PlayController;
import com.melberix.creativestore.AudioPlayer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CmPlayMusic<T> extends ConstraintLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        AudioPlayer.OnAudioPlayerListener {
    public CreativeViewPlayMusicBinding viewPlayMusicBinding;
    public Mp3PlayController<T> musicPlayListener;
    public T playBean;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any poll that finds nothing playing, or the controller on another item (compared by
            // reference), resets the view and does not reschedule.
            if (!musicPlayListener.isPlaying()) {
                changePlayStatus();
                return;
            }
            if (musicPlayListener.playBean != playBean) {
                changePlayStatus();
                return;
            }
            try {
                // The 100L multiply keeps the product in long range; for example, 45000 of 180000
                // gives 25. A zero duration throws ArithmeticException, which the empty catch
                // swallows, ending polling.
                int progress = (int) (musicPlayListener.getCurrentPosition() * 100L / musicPlayListener.getDuration());
                if (progress >= 100) {
                    changePlayStatus();
                    return;
                }
                // changeStopStatus zeroes the bar, and the next line sets the real value in the
                // same pass.
                changeStopStatus();
                viewPlayMusicBinding.progress.setProgress(progress);
                // Reschedules itself, so polling continues until one of the exits above.
                mHandler.sendEmptyMessageDelayed(0, 500);
            } catch (Exception e) {
            }
        }
    };

    public CmPlayMusic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmPlayMusic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPlayMusicBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.creative_view_play_music, this, true);
        CreativeScreenUtils.setClickAlphaStatus(viewPlayMusicBinding.ivStop);
        CreativeScreenUtils.setClickAlphaStatus(viewPlayMusicBinding.ivPlay);
        viewPlayMusicBinding.ivPlay.setOnClickListener(this);
        viewPlayMusicBinding.ivStop.setOnClickListener(this);
    }

    public void setMusicUrl(T playBean) {
        this.playBean = playBean;
        // Covers a view being bound to the item already playing; it takes over the completion
        // callback and resumes progress display.
        if (musicPlayListener.isPlaying() && musicPlayListener.playBean == playBean) {
            musicPlayListener.setOnCompletionListener(this);
            changeStopStatus();
            int progress = (int) (musicPlayListener.getCurrentPosition() * 100L /
                    musicPlayListener.getDuration());
            if (progress > 100) {
                progress = 100;
            }
            viewPlayMusicBinding.progress.setProgress(progress);
            // Starts polling at once, without waiting 500 ms.
            mHandler.sendEmptyMessage(0);
        } else {
            // Clears polls left over from a previous item before showing the idle state.
            mHandler.removeMessages(0);
            changePlayStatus();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes polling when this view's item is the controller's current item; the poll itself
        // then checks whether it is still playing.
        if (mHandler != null && musicPlayListener.playBean == playBean) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Stops polling while off screen so the handler does not keep updating a detached
            // view.
            mHandler.removeMessages(0);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_stop) {
            stopMusic();
        } else if (id == R.id.iv_play) {
            playMusic();
        }
        // Reports the click to the Sensors Data analytics SDK after handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void stopMusic() {
        changePlayStatus();
        if (musicPlayListener != null) {
            musicPlayListener.stop(playBean);
        }
        mHandler.removeMessages(0);
    }

    /**
     * Idle state: play button shown, stop hidden, bar at 0.
     */
    public final void changePlayStatus() {
        viewPlayMusicBinding.ivPlay.setVisibility(VISIBLE);
        viewPlayMusicBinding.ivStop.setVisibility(GONE);
        viewPlayMusicBinding.progress.setProgress(0);
    }

    /**
     * Playing state: stop button shown, play hidden; the bar is zeroed here and filled by the
     * poll.
     */
    public final void changeStopStatus() {
        viewPlayMusicBinding.ivPlay.setVisibility(GONE);
        viewPlayMusicBinding.ivStop.setVisibility(VISIBLE);
        viewPlayMusicBinding.progress.setProgress(0);
    }

    public void listenPlayMusic(Mp3PlayController<T> musicPlayListener) {
        this.musicPlayListener = musicPlayListener;
    }

    public final void playMusic() {
        // The UI switches to the playing state immediately, but polling begins only when
        // onAudioPlayStart arrives.
        changeStopStatus();
        if (musicPlayListener != null) {
            musicPlayListener.setOnCompletionListener(this);
            musicPlayListener.setOnAudioPlayerListener(this);
            musicPlayListener.play(playBean);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback finished, so the view returns to idle; any pending poll will also find nothing
        // playing and stop.
        changePlayStatus();
    }

    @Override
    public void onAudioPlayStart() {
        mHandler.sendEmptyMessage(0);
    }

}
