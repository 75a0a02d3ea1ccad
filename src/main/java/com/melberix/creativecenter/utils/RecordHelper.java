/*
 * Records microphone audio to an AAC file at a caller-set path through one shared instance, and
 * samples loudness while recording. A start prepares the recorder, then a main-thread handler runs
 * a 16 ms poll and a 70 second auto-stop. The poll turns peak amplitude into decibels, reports it
 * to the listener and logs it in mVolumes. Stopping cancels both timers before releasing the
 * recorder, so set the path before each start.
 */
package com.melberix.creativecenter.utils;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.io.File;

public class RecordHelper {

    public static class Holder {
        /**
         * Created when get() first touches Holder, so every caller shares one recorder and one
         * volume log.
         */
        public static RecordHelper recodeHelper = new RecordHelper();
    }

    public static RecordHelper get() {
        return Holder.recodeHelper;
    }

    public int curState = 0;
    public MediaRecorder mMediaRecorder;
    public RecordStateListener recordSoundSizeListener;
    /**
     * Milliseconds since polling began, advanced by 16 on each poll; divided by 16 it gives the
     * tick index used as the key in mVolumes.
     */
    public int save_volume_time;
    public String reCordPath;
    @SuppressLint("UseSparseArrays")
    public SparseArray<Integer> mVolumes = new SparseArray<>();

    public void updateRecordPath(String path) {
        reCordPath = path;
    }

    public void setRecordSoundSizeListener(RecordStateListener recordSoundSizeListener) {
        this.recordSoundSizeListener = recordSoundSizeListener;
    }

    /**
     * 开始录音 使用aac格式
     *
     */
    public boolean startRecordVoice() {

        // reCordPath must already be set through updateRecordPath.
        File file = new File(reCordPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        // Releases any recorder still running and clears pending poll and auto-stop messages, so a
        // restart never leaves two timers posting.
        stopRecordVoice(false);
        if (mMediaRecorder == null) { mMediaRecorder = new MediaRecorder(); }
        try {

            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);//设置麦克风
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(44100);//音频采样率，理论上越高视频文件就越大
            //音频编码比特率 这个参数很重要，录取的音质和文件大小有很大的关系，
            // 单声道96000，双声道96000*2 ， 量化因子就采用这个默认的音频量化因子
            mMediaRecorder.setAudioEncodingBitRate(128000);
            mMediaRecorder.setOutputFile(file.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            save_volume_time = 0;
            mVolumes.clear();
            updateMicStatus();
            // 最长录音70秒后自动停止
            weakHandler.sendEmptyMessageDelayed(1, 70 * 1000);
            return true;
        } catch (Exception e) {
            // On a failed setup the recorder is reset, released and nulled so the next start
            // builds a fresh one; false tells the caller nothing is recording.
            e.printStackTrace();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        return false;

    }

    public SparseArray<Integer> getVolumes() {
        return mVolumes;
    }

    /**
     * 更新话筒状态
     */
    public final void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude gives the peak since its previous call; e.g. a peak of 1000 gives 20
            // × log10(1000) = 60 dB, while 0 or 1 is skipped and leaves no entry for that tick.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / 1.0;
            double db = 0;// 分贝
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
                //利用Handler对象自己调用自己达到定时器的效果
                if (recordSoundSizeListener != null) {
                    recordSoundSizeListener.onVoiceChange((int) db);
                }
                mVolumes.put(save_volume_time / 16, (int) db);

            }
            // Reposting while the recorder exists forms the poll loop; stopRecordVoice ends it by
            // removing messages and nulling the recorder.
            weakHandler.sendEmptyMessageDelayed(2, 16);
        }
    }

    public void stopRecordVoice(boolean autoStopListener) {
        if (autoStopListener) {
            this.recordSoundSizeListener = null;
        }
        weakHandler.removeCallbacksAndMessages(null);
        if (mMediaRecorder != null) {
            try {
                // stop throws a RuntimeException when no audio was captured, e.g. when stopped
                // right after start; the catch still frees the recorder.
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            } catch (RuntimeException e) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    /**
     * Bound to the main looper, so polling, listener calls and auto-stop all run on the main
     * thread; what 1 is the auto-stop, 2 is one poll tick.
     */
    public Handler weakHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    stopRecordVoice(false);
                    break;
                case 2:
                    save_volume_time += 16;
                    updateMicStatus();
                    break;
            }
            return true;
        }
    });


    public interface RecordStateListener {

        void onVoiceChange(int x);
    }
}
