/*
 * Host side of the question page's JavaScript bridge. Only six methods have no body here: course
 * info, step info, answerResult, setLevel, webLoadFinish and getContext. Every other method has a
 * default that does nothing or returns an empty string, null, true or false, so a host overrides
 * only what its page uses. Whatever IMCallInterface declares is required on top of these.
 */
package com.melberix.lunar.webview;

import android.content.Context;

import cn.melberix.ui.web.core.CompletionHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the question page's JS bridge (H5QuestionJs) asks of the screen or step hosting it. Written
 * in Java so the bridge reads the getters as properties (context, courseInfo ...) while the hosts
 * override them as getters.
 */
public interface H5QuestionJsInterface extends IMCallInterface {
    String getCourseInfo();

    String getStepInfo();

    default String getCourseData() {
        return "";
    }

    void answerResult(String data);

    void setLevel(String level);

    default void modifyHorizontalPadding(String data) {}

    default void downloadAndSaveImage(String url) {}

    default void setRecordErrorCallback(Function1<? super String, Unit> recordErrorCallback) {}

    default void downloadAndSaveVideo(String url, CompletionHandler<Object> handler) {}

    /**
     * The one default that says yes: text-to-audio stays allowed unless a host returns false.
     */
    default boolean canPlayTxtToAudio() {
        return true;
    }

    default void showOrHideBackIcon(boolean isShow) {}

    default void startAudioRecording(CompletionHandler<Object> handler) {}

    default void stopAudioRecording() {}

    default String specialLinkJump() {
        return "";
    }

    default String specialLinkNextButtonText() {
        return "";
    }

    /**
     * Null by default, so the bridge gets no back position unless a host supplies one.
     */
    default BackPos getBackPos() {
        return null;
    }

    void webLoadFinish();

    default void showLoading() {}

    default void hideLoading() {}

    default void closePage() {}

    /**
     * False by default, so a host that does not override this always reports no call in progress.
     */
    default boolean isCalling() {
        return false;
    }

    default void setCourseCoach(Object data) {}

    default String getCourseCoach() {
        return "";
    }

    default void jumpNextStep() {}

    default void openAlbumOrCamera(int type) {}

    Context getContext();

    default void showOrHideNativeView(boolean show) {}

    default void enterLiveRoomEnd() {}

    default void enterLiveRoomExit() {}

    default void enterLiveRoomError(String reason) {}

    default String liveReadyAndReturnLiveRoomInfo() {
        return "";
    }

    default void h5LoadCompleted(boolean result) {}
}
