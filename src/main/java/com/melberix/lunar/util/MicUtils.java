/*
 * Samples the microphone as 8 kHz mono 16-bit PCM and reports its loudness in decibels. The calls
 * run in order: prepareRecording, setHandler, then startRecording. startRecording's worker thread
 * sleeps timeInterval seconds, reads one buffer through readAudioBuffer and sends a what 1 message
 * whose obj maps "decibel" to the level. stopRecording ends the thread, stops and releases the
 * recorder and drops the handler, and onDestroy unregisters from EventBus.
 */
package com.melberix.lunar.util;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.util.Log;

import com.melberix.lunar.event.PermissionResult;
import com.prinetia.xzz.utils.HandlerUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicUtils {

    /**
     * Set by prepareRecording; readAudioBuffer allocates this many shorts for each read.
     */
    public int bufferSize;
    public AudioRecord audio;
    /**
     * The worker loop runs only while this field refers to a thread; stopRecording sets it to
     * null, which ends the loop at its next check.
     */
    public Thread thread;
    public HandlerUtil mHandler;

    public String[] needPermissions = {
            Manifest.permission.RECORD_AUDIO,
    };

    public MicUtils() {
        EventBus.getDefault().register(this);
    }

    public void setHandler(HandlerUtil handler) {
        mHandler = handler;
    }

    /**
     * Exceptions from getMinBufferSize or the AudioRecord constructor are logged, and audio keeps
     * whatever value it had before.
     */
    public void prepareRecording() {
        try {
            bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audio = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (Exception e) {
            Log.w("MicUtilException", e);
        }
    }

    public void startRecording(final float timeInterval) {
        // A recorder that could not open the microphone reports STATE_UNINITIALIZED. Recording is
        // then not started and no thread is created.
        if (audio.getState() == AudioRecord.STATE_UNINITIALIZED) {
            Log.w("MicUtilException", "STATE_UNINITIALIZED");
            return;
        }

        audio.startRecording();

        thread = new Thread(new Runnable() {
            public void run() {
                while (thread != null && !thread.isInterrupted()) {
                    // An interrupt from stopRecording during the sleep lands in the empty catch.
                    // The loop then ends because thread has been set to null.
                    try {
                        if (audio == null) {
                            thread.interrupt();
                            thread = null;
                        }
                        //Let's make the thread sleep for a the approximate sampling time
                        Thread.sleep((int) (timeInterval * 1000));

                        double amplitude = readAudioBuffer();

                        // -1.0 marks a read with no data, and such readings are never sent.
                        if (amplitude != -1.0 && mHandler != null) {
                            Map<String, Double> result = new HashMap<>();
                            result.put("decibel", amplitude);
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = result;

                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        thread.start();
    }

    /**
     * Every step checks for null first, so a second call does nothing.
     */
    public void stopRecording() {
        try {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            if (audio != null) {
                // stop() runs only on an initialized recorder, while release() runs regardless.
                if (audio.getState() == AudioRecord.STATE_INITIALIZED) {
                    audio.stop();
                }
                audio.release();
                audio = null;
            }
            if (mHandler != null){
                mHandler = null;
            }
        } catch (Exception e) {
            Log.w("MicUtilException", e);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Level is 20·log10 of the mean absolute sample, clamped to at least 1. A mean of 100 gives 40
     * dB, full-scale 32767 about 90.3 dB, near-silence 0 dB. Returns -1.0 when audio is null or
     * read returns 0; a negative read result gives 0 dB.
     */
    public final double readAudioBuffer() {
        try {
            short[] buffer = new short[bufferSize];

            double amplitude = 0.0;

            int bufferReadResult = 0;
            if (audio != null) {
                // Sense the voice...
                bufferReadResult = audio.read(buffer, 0, bufferSize);
                for (int i = 0; i < bufferReadResult; i++) {
                    amplitude += Math.abs(buffer[i]);
                }

                double decibel = -1.0;
                if (bufferReadResult != 0) {
                    double amplitudeAmp = Math.abs(amplitude / bufferReadResult);
                    amplitudeAmp = amplitudeAmp < 1.0 ? 1.0 : amplitudeAmp;
                    decibel = Math.log10(amplitudeAmp) * 20.0;
                }
                return decibel;
            }
        } catch (Exception e) {
            Log.w("RNMicException", e);
        }
        return -1.0;
    }

    /**
     * Receives PermissionResult events on the main thread; the empty body gives them no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPermissionResult(PermissionResult eventBean) {

    }


}
