/*
 * Posts native events and messages into the web page through several channels: application events,
 * socket events, common, camera and custom messages, and direct JavaScript events. Replies come
 * either as a CppWebReturnResult, or as a String on success and an Integer code with a String
 * message on failure.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult;
import org.json.JSONObject;

public interface IPosMessageToWebView {

    /**
     * The application overloads differ in how the event is given: a method name with a param
     * object, a whole JSONObject, or an event name alone.
     */
    void applicationPostAsyncEvent(String methodName, Object param, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    /**
     * Takes the event name and a JSONObject param, and answers through onResult.
     */
    void applicationPostEventNoOnMessage(String eventName, JSONObject param, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onResult);

    void applicationPostAsyncEvent(JSONObject jsonObject, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onResult, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * Each of the three socket variants replies with a String on success, or with an Integer code
     * and String message through onError.
     */
    void socketPostAsyncEvent(String methodName, Object param, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onResult, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    void socketPostAsyncEvent(String methodName, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onResult, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    void applicationPostAsyncEvent(String eventName, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onResult);

    void socketPostAsyncEvent(JSONObject jsonObject, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onResult, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    void commonPostMessage(String eventName, JSONObject jsonObject, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onResult);

    void postCameraEvent(String eventName, Object param, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onResult);

    void postCustomBeanMessage(String eventName, String methodName, Object param, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onResult);

    /**
     * The most general form: the caller chooses type, event and method name, and passes any param
     * object.
     */
    void postCustomOnMessage(String type, String event, String methodName, Object param, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onResult);

    void callJsEvent(String eventName, String methodName, Object params, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);
}

