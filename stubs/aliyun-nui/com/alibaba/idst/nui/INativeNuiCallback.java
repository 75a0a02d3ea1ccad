// Stand-in for Aliyun NUI speech SDK (not served): the callbacks an app gives the engine.
package com.alibaba.idst.nui;

public interface INativeNuiCallback {
    void onNuiEventCallback(Constants.NuiEvent event, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult);

    int onNuiNeedAudioData(byte[] buffer, int len);

    void onNuiAudioStateChanged(Constants.AudioState state);

    void onNuiAudioRMSChanged(float val);

    void onNuiVprEventCallback(Constants.NuiVprEvent event);
}
