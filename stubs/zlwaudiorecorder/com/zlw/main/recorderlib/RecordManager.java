// Stand-in for ZlwAudioRecorder (not served): the recorder's front. See RecordHelper for what a
// recording produces here.
package com.zlw.main.recorderlib;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private RecordConfig currentConfig = new RecordConfig();
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private Application context;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * showLog is ignored in this stub; in the library it switches the recorder's own log output.
     */
    public void init(Application application, boolean showLog) {
        this.context = application;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        currentConfig.setFormat(format);
    }

    public void setSource(int source) {
        currentConfig.setSource(source);
    }

    public RecordConfig getRecordConfig() {
        return currentConfig;
    }

    public void changeRecordConfig(RecordConfig config) {
        currentConfig = config;
    }

    public void changeRecordDir(String dir) {
        currentConfig.setRecordDir(dir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void start() {
        if (currentConfig.getRecordDir() == null && context != null) currentConfig.setRecordDir(context.getCacheDir().getPath());
        RecordHelper.getInstance().setListenersFrom(stateListener, resultListener);
        RecordHelper.getInstance().startRecording(currentConfig);
    }

    public void pause() {
        RecordHelper.getInstance().pauseRecording();
    }

    public void resume() {
        RecordHelper.getInstance().resumeRecording();
    }

    public void stop() {
        RecordHelper.getInstance().stopRecording();
    }
}
