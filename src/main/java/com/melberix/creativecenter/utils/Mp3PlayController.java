/*
 * Plays a bean either through CMMidiHelper or through the shared AudioPlayer. A bean takes the
 * MIDI path when it is a SoundVO whose ext is "mid". Subclasses supply getUrl and onError, and
 * onPlay is an optional hook run before playback starts. playBean remembers the last bean, and
 * isPlaying, getCurrentPosition and getDuration use the same MIDI test to pick the source to
 * query.
 */
package com.melberix.creativecenter.utils;

import android.media.MediaPlayer;

import com.melberix.creativestore.AudioPlayer;
import com.melberix.creativestore.bean.SoundVO;
import com.melberix.midi.CMMidiHelper;

import java.io.File;

public abstract class Mp3PlayController<T> {

    public T playBean;
    public AudioPlayer.OnAudioPlayerListener audioPlayerListener;

    /**
     * The bean is stored before playing, so status queries refer to it even when playback fails;
     * any exception, including one from onPlay, goes to onError.
     */
    public void play(T playBean) {
        this.playBean = playBean;
        try {
            onPlay(playBean);
            if(this.playBean instanceof SoundVO && ((SoundVO) this.playBean).getExt().equals("mid")){
                AudioPlayer.getPlayer().addStopAction(null);
                CMMidiHelper.getInstance().playMidiFile(((SoundVO) this.playBean).getId(), new File(getUrl(this.playBean)),true);
                // The MIDI path reports the start to the listener directly, which expects
                // setOnAudioPlayerListener to have been called first.
                audioPlayerListener.onAudioPlayStart();
            }else{
                AudioPlayer.getPlayer().playSingleMusic(getUrl(playBean));
            }
        } catch (Exception e) {
            onError(this.playBean);
        }
    }

    public void stop(T playBean) {
        CMMidiHelper.getInstance().stopAll();
        AudioPlayer.getPlayer().addStopAction(null);
    }

    public boolean isPlaying() {
        if (playBean instanceof SoundVO&& "mid".equals(((SoundVO)playBean).getExt())) {
            return playBean != null && CMMidiHelper.getInstance().isRuning(((SoundVO) this.playBean).getId());
        } else {
            return playBean != null && AudioPlayer.getPlayer().isPlaying(getUrl(playBean));
        }
    }

    public abstract String getUrl(T playBean);

    public abstract void onError(T playBean);

    public void onPlay(T playBean) {
    }

    public void destroy() {
        stop(playBean);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        AudioPlayer.getPlayer().setOnCompletionListener(onCompletionListener);
    }

    /**
     * Keeps its own reference for the MIDI start notice and also registers the listener with the
     * shared AudioPlayer for the other path.
     */
    public void setOnAudioPlayerListener(AudioPlayer.OnAudioPlayerListener audioPlayerListener) {
        this.audioPlayerListener = audioPlayerListener;
        AudioPlayer.getPlayer().setAudioPlayerListener(audioPlayerListener);
    }

    /**
     * Returns 0 before anything has been played; units are whatever the helper or player report.
     */
    public long getCurrentPosition() {
        if (playBean instanceof SoundVO && "mid".equals(((SoundVO)playBean).getExt())) {
            return playBean != null ? CMMidiHelper.getInstance().getCurrentDuration(((SoundVO) this.playBean).getId()) : 0;
        }
        return playBean != null ? AudioPlayer.getPlayer().getCurrentTime(getUrl(playBean)) : 0;
    }

    public long getDuration() {
        if (playBean instanceof SoundVO && "mid".equals(((SoundVO)playBean).getExt())) {
            return playBean != null ? CMMidiHelper.getInstance().getTotalDuration(((SoundVO) this.playBean).getId()) : 0;
        }
        return playBean != null ? AudioPlayer.getPlayer().getTotleTime(getUrl(playBean)) : 0;
    }
}
