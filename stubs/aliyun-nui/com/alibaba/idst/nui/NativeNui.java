// Stand-in for Aliyun NUI speech SDK (not served). No speech engine and no recognition service:
// initialize checks its JSON parameters and keeps the callback; a dialog opens and closes the
// audio state and reports the transcriber's start and end (frames with the dialog's task id) with no
// recognised text.
package com.alibaba.idst.nui;

import org.json.JSONObject;

import java.util.UUID;

public class NativeNui {
    private INativeNuiCallback callback;
    private String params = "";
    private boolean inDialog;
    private String taskId;

    public String GetVersion() {
        return "stand-in";
    }

    public int initialize(INativeNuiCallback callback, String initParams, Constants.LogLevel level, boolean saveLog) {
        try {
            JSONObject json = new JSONObject(initParams);
            if (json.optString("app_key").isEmpty() || json.optString("token").isEmpty()) return 240001;
        } catch (Exception e) {
            return 240002;
        }
        this.callback = callback;
        return 0;
    }

    public int setParams(String params) {
        this.params = params == null ? "" : params;
        return 0;
    }

    public int startDialog(Constants.VadMode mode, String dialogParams) {
        if (callback == null) return 240011;
        if (inDialog) return 240012;
        inDialog = true;
        taskId = UUID.randomUUID().toString().replace("-", "");
        callback.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        callback.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_STARTED, 0, 0, null,
                result("TranscriptionStarted", false));
        return 0;
    }

    public int stopDialog() {
        if (!inDialog) return 240013;
        inDialog = false;
        callback.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        callback.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE, 0, 0, null,
                result("TranscriptionCompleted", true));
        return 0;
    }

    /** A service frame of this dialog's task: its header names the event and the task id. */
    private AsrResult result(String name, boolean finish) {
        AsrResult r = new AsrResult();
        r.finish = finish;
        try {
            r.allResponse = new JSONObject().put("header", new JSONObject().put("name", name).put("task_id", taskId))
                    .put("payload", new JSONObject()).toString();
        } catch (Exception ignored) {
            r.allResponse = null;
        }
        return r;
    }

    public int release() {
        if (inDialog) stopDialog();
        callback = null;
        return 0;
    }
}
