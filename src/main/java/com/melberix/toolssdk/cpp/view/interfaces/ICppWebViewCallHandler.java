/*
 * Calls into named JavaScript handlers, answered either by a CppWebReturnResult or, under a
 * timeout, by separate success and failure callbacks.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult;
import org.json.JSONObject;

public interface ICppWebViewCallHandler {

    /**
     * Plain call with no timeout parameter; the reply comes back as one CppWebReturnResult.
     */
    void callDSHandler(String handlerName, JSONObject[] args, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    //使用新的超时回调
    void callDSHandlerWithTimeOut(String handlerName, JSONObject[] args, long timeOut, kotlin.jvm.functions.Function1<? super JSONObject, kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onFail);

    //使用新的超时回调
    void callDSHandlerWithTimeOut(String handlerName, JSONObject[] args, kotlin.jvm.functions.Function1<? super JSONObject, kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onFail);
}

