/*
 * Gives access to a tools manager's audio player, posts asynchronous events whose outcome comes
 * back only as a CppWebReturnResult through the callback, and clears the activity result listener.
 */
package com.melberix.toolssdk.cpp.manager.interfaces;

import com.melberix.toolssdk.evolving.android.audioplay.CTAudioPlayer;
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult;

/**
 * interface Work toolManager base
 */
public interface ICppToolsManagerBase {

    CTAudioPlayer getAudioPlayer();

    void applicationPostAsyncEvent(String event, Object payload, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    /**
     * 清除Activity结果监听
     */
    void clearActivityResultListener();
}

