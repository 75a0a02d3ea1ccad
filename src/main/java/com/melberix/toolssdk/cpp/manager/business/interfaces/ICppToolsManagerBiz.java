/*
 * Declares the business services that a tools manager provides to the Cpp tool pages: the creation
 * start time and entry source, event reporting with success and failure callbacks, and microphone
 * and camera permission interception. It also covers permission state notices, closing the capture
 * camera layer, and the pet exit. Kotlin function types are written as kotlin.jvm.functions types,
 * so Kotlin implementers and callers see them as lambdas. Each permission getter returns a
 * function that takes a MediaUsePriority and a result callback carrying a Boolean and an Integer.
 */
package com.melberix.toolssdk.cpp.manager.business.interfaces;

import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority;
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult;

/**
 * 以Cpp业务为主的Java工具体
 */
public interface ICppToolsManagerBiz {

    /** 开始创作时间 */
    Long getCrateStartTime();

    /** 设置开始创作时间 */
    void setCreateStartTime(Long createStartTime);

    /** 页面来源 */
    String getEnterFrom();

    /** 上报入口Key Word 回调 */
    void keywordsEvent(String eventName, java.util.Map<String, Object> params, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onFailure);

    /**
     * 上报 AI学习聊天 埋点
     */
    void aiChatEvent(String eventName, java.util.Map<String, Object> params, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onFailure);

    /** 权限拦截 - 麦克风 */
    kotlin.jvm.functions.Function2<? super MediaUsePriority, ? super kotlin.jvm.functions.Function2<? super Boolean, ? super Integer, kotlin.Unit>, kotlin.Unit> getMicrophoneStateCallback();

    /** 权限拦截 - 相机 */
    kotlin.jvm.functions.Function2<? super MediaUsePriority, ? super kotlin.jvm.functions.Function2<? super Boolean, ? super Integer, kotlin.Unit>, kotlin.Unit> getCameraStateCallback();

    /** 摄像的权限从可发起摄像 - 相机拦截类型！！！  */
    kotlin.jvm.functions.Function2<? super MediaUsePriority, ? super kotlin.jvm.functions.Function2<? super Boolean, ? super Integer, kotlin.Unit>, kotlin.Unit> getCanRecordCall();

    /**
     * 通知麦克风权限状态变化
     * @param isGranted
     */
    void notifyMicrophoneStateChange(boolean isGranted, Integer requestCodeOnFailure);

    /**
     * Forwards with requestCodeOnFailure set to null, for callers that have no request code to
     * pass on failure.
     */
    default void notifyMicrophoneStateChange(boolean isGranted) {
        notifyMicrophoneStateChange(isGranted, null);
    }

    /**
     * 通知相机权限状态变化
     * @param isGranted
     */
    void notifyCameraStateChange(boolean isGranted, Integer requestCodeOnFailure);

    /**
     * Like the microphone overload, this forwards with requestCodeOnFailure set to null.
     */
    default void notifyCameraStateChange(boolean isGranted) {
        notifyCameraStateChange(isGranted, null);
    }

    /**
     * 关闭动捕的相机管理层
     * @param callback (CppWebReturnResult) -> Unit
     */
    void closeCameraDialog(kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    /**
     * Takes no arguments and returns nothing, so callers get no result or failure signal from the
     * exit.
     */
    void bcmPetExit();
}

