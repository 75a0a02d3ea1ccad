/*
 * Tool-specific hooks of the web view: tool type, recording permission result, camera and Python
 * capture, video completion, regular-expression execution and a render-loss listener.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import com.melberix.toolssdk.evolving.manager.CMToolType;
import com.melberix.toolssdk.model.dsbridge.codelab.CodeLabVideoData;
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpReqData;
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData;

public interface ICppWebViewBiz {

    String getToolType();

    CMToolType getToolTypeNew();

    void onCanRecord(boolean success);

    /**
     * The listener is handed a callback that takes a Boolean, through which it answers
     * asynchronously.
     */
    void setCameraPrepareListener(kotlin.jvm.functions.Function1<? super kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit>, kotlin.Unit> listener);

    void setCameraCloseCallback(kotlin.jvm.functions.Function0<kotlin.Unit> callback);

    /**
     * Here too, the listener receives a callback, this one taking a String, as its asynchronous
     * answer.
     */
    void setPythonCapture(kotlin.jvm.functions.Function1<? super kotlin.jvm.functions.Function1<? super String, kotlin.Unit>, kotlin.Unit> listener);

    /**
     * The block receives the video data together with a callback that takes two Booleans.
     */
    void setVideoPlayCompleteListener(kotlin.jvm.functions.Function2<? super CodeLabVideoData, ? super kotlin.jvm.functions.Function2<? super Boolean, ? super Boolean, kotlin.Unit>, kotlin.Unit> block);

    /**
     * The result goes to listener; a failure goes to errorCallback as an Integer code and a String
     * message.
     */
    void executeRegExp(CppExecuteRegExpReqData params, kotlin.jvm.functions.Function1<? super CppExecuteRegExpRspData, kotlin.Unit> listener, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> errorCallback);

    void setRenderGoneListener(kotlin.jvm.functions.Function0<kotlin.Unit> listener);
}

