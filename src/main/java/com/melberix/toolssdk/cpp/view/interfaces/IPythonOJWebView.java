/*
 * Declares the online-judge calls made against the Python web view: reading and setting editor
 * code, running a judge with a numeric state, toggling the settings dialog, resetting the editor
 * and sending a payload message. Every call is asynchronous with a separate (Int, String) error
 * callback.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult;

public interface IPythonOJWebView {

    /**
     * The code comes back inside CppWebReturnResult, not as the separate id, code and language
     * fields that setOJCode takes.
     */
    void getOJCode(kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * id, code and language are all required non-null Strings.
     */
    void setOJCode(String id, String code, String language, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * Unlike the setters in this interface, which only signal completion, this returns data as
     * CppWebReturnResult.
     */
    void oJOnlineJudge(long state, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    void oJSettingsDialogDisplay(boolean show, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    void resetEditorStatus(kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * The param is a plain String, and success carries no data.
     */
    void sendPayloadEventNameOnMessage(String param, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);
}

