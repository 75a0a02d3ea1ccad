/*
 * Native calls into named JavaScript handlers of the web view, in several forms: with or without a
 * reply, bounded by a timeout, addressed by event name, or carrying a plain string argument; it
 * also exposes a Gson instance.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult;
import com.google.gson.Gson;
import org.json.JSONObject;

public interface ICTWebViewCallHandler {

    /**
     * No timeout parameter; the reply arrives as one CppWebReturnResult through callback.
     */
    void callDSHandler(String methodName, JSONObject[] args, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    /**
     * Fire-and-forget: no callback is taken, so nothing comes back to the caller.
     */
    void callDSHandlerNoResponse(String methodName, JSONObject[] args);

    /**
     * 立即执行，不管webview内部js函数是否实现了该方法
     */
    void callDSHandlerFinal(String methodName, String eventName, Object arg, long timeOut, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    /**
     * Convenience overload that forwards every argument unchanged to the five-argument form and
     * adds a timeout of 60000.
     */
    default void callDSHandlerFinal(String methodName, String eventName, Object arg, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback) {
        callDSHandlerFinal(methodName, eventName, arg, 60000L, callback);
    }

    /**
     * 该方法能够检测此handler是否已注册，未注册时会等待超时后返回ERROR_TIMEOUT
     */
    void callDSHandlerWithTimeOut(String methodName, JSONObject[] args, kotlin.jvm.functions.Function1<? super JSONObject, kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * Same as the overload above but with an explicit timeOut; success delivers a JSONObject, and
     * failure delivers an Integer code and a String message.
     */
    void callDSHandlerWithTimeOut(String methodName, JSONObject[] args, long timeOut, kotlin.jvm.functions.Function1<? super JSONObject, kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * Answers with a Boolean through callback for methodName under eventName.
     */
    void callWebHasJsMethod(String methodName, String eventName, kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> callback);

    /**
     * Overloads of the New form take either a single JSONObject argument or only a timeOut; both
     * reply with CppWebReturnResult.
     */
    void callDSHandlerWithTimeOutNew(String methodName, JSONObject arg, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    void callDSHandlerWithTimeOutNew(String methodName, long timeOut, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    /**
     * 该方法能够检测此handler是否已注册，未注册时会等待超时后返回ERROR_TIMEOUT
     */
    void callDSHandlerWithTimeOutNew(String methodName, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    /**
     * String-argument variants take raw text instead of JSON objects and reply with
     * CppWebReturnResult.
     */
    void callDSHandlerStringTimeOut(String methodName, String string, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    void callDSHandlerString(String methodName, String string, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    /**
     * The Gson instance the implementation offers to its callers.
     */
    Gson getGson();
}

