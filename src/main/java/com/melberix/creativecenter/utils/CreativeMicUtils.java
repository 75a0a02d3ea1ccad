/*
 * Samples the microphone as 8000 Hz mono 16-bit PCM on a background thread and reports the level
 * in decibels to a handler. Callers set the handler and call prepareRecording to build the
 * recorder. startRecording then loops: it sleeps, reads one buffer through readAudioBuffer and
 * posts the value as message what 1. stopRecording ends the loop, releases the recorder and drops
 * the handler. requestAuthorization posts what 2 with arg1 1 when record-audio permission is
 * already held. The instance stays registered on the EventBus from construction until onDestroy.
 */
package com.melberix.creativecenter.utils;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.melberix.creativecenter.event.PermissionResultEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreativeMicUtils {

    public String[] needPermissions = {Manifest.permission.RECORD_AUDIO};
    public String curWorkUid;
    public AudioRecord audio;
    /**
     * The minimum buffer size the platform reports for this input format; it sizes the recorder
     * and is also the sample count that readAudioBuffer requests on each read.
     */
    public int bufferSize;
    /**
     * The polling loop runs only while this field refers to the loop's own thread, so setting it
     * to null or to a newer thread ends the old loop.
     */
    public Thread thread;

    /**
     * Receives the decibel and permission messages; stopRecording clears it, so setHandler must be
     * called again before the next session.
     */
    public CreativeHandlerUtil mHandler;

    public CreativeMicUtils() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void setCurWorkUid(String curWorkUid) {
        this.curWorkUid = curWorkUid;
    }

    public void setHandler(CreativeHandlerUtil handler){
        this.mHandler = handler;
    }

    public void prepareRecording(){
        try {
            // Exceptions raised while building the recorder are logged and not rethrown.
            bufferSize = AudioRecord.getMinBufferSize(8000,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
            audio = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch(Exception ex) {
            Log.w("MicUtilException", ex);
        }
    }

    public void startRecording(float timeInterval) {
        // A recorder that failed to initialize is not started, and no polling thread is created.
        if(audio.getState() == AudioRecord.STATE_UNINITIALIZED) {
            Log.w("MicUtilException", "STATE_UNINITIALIZED");
            return;
        }
        audio.startRecording();

        // Each pass sleeps for timeInterval seconds and then reads one buffer; with 0.5 the sleep
        // is 500 ms, so a level is posted about twice a second plus read time.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while(thread == Thread.currentThread() && !Thread.currentThread().isInterrupted()) {
                        try {
                            // The interrupt makes the following sleep throw, the inner catch
                            // swallows that, and the loop then exits because the field no longer
                            // matches the current thread.
                            if(audio == null) {
                                thread.interrupt();
                                thread = null;
                            }
                            Thread.sleep((int)(timeInterval * 1000));
                            double decibel = readAudioBuffer();
                            // A reading of -1 means nothing was measured and is dropped.
                            if (decibel != -1 && mHandler != null) {
                                HashMap<String, Double> map = new HashMap<>();
                                map.put("decibel", decibel);
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = map;
                                mHandler.sendMessage(msg);
                            }
                        } catch(Exception ex) {
                        }
                    }
                } catch(Exception ex) {
                }
            }
        });

        thread.start();
    }

    public void stopRecording() {
        try {
            if(thread != null) {
                // Clearing the field is what stops the loop, because an interrupt that arrives
                // during sleep is swallowed by the inner catch.
                thread.interrupt();
                thread = null;
            }
            if(audio != null) {
                // stop is called only on an initialized recorder; release runs in either case.
                if(audio.getState() == AudioRecord.STATE_INITIALIZED) {
                    audio.stop();
                }
                audio.release();
                audio = null;
            }
            if(mHandler != null){
                mHandler = null;
            }
        } catch(Exception ex) {
            Log.w("MicUtilException", ex);
        }
    }

    public void onDestroy(){
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPermissionResult(PermissionResultEvent event) {
    }

    public void requestAuthorization(FragmentActivity ctx, CreativePermissionNoticeTool.PermissionCallBack callback) {
        CreativePermissionNoticeTool tool = CreativePermissionNoticeTool.INSTANCE;
        // With permission held, mHandler is used directly, so it must already be set; otherwise
        // the tool asks with request code 101 and reports through callback.
        if(tool.hasPermissions(ctx, needPermissions)){
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        }else{
            tool.checkPermissionWithDenyCallBack(ctx,101,needPermissions,"CREATE_TYPE_RUN_AUDIO_WORK",callback);
        }
    }

    /**
     * Averages the absolute sample values, clamps the mean to at least 1 and converts
     * to 20*log10. For example, a mean of 100 gives 40. The result lies between 0 and about 90.3.
     * It returns -1 when audio is null, nothing was read, or an exception occurs. A negative read
     * result gives 0, not -1.
     */
    public final double readAudioBuffer() {
        try {
            short[] blockSize = new short[bufferSize];
            double decibel = -1;
            if (audio != null) {
                int bufferReadResult = audio.read(blockSize, 0, bufferSize);
                double sumLevel = 0;
                for (int i = 0; i < bufferReadResult; i++) {
                    sumLevel += Math.abs(blockSize[i]);
                }
                if (bufferReadResult != 0) {
                    double db = sumLevel / bufferReadResult;
                    db = Math.abs(db);
                    if (db < 1) {
                        db = 1;
                    }
                    decibel = 20 * Math.log10(db);
                }
            }
            return decibel;
        } catch(Exception ex) {
            Log.w("RNMicException", ex);
        }
        return -1;
    }
}
