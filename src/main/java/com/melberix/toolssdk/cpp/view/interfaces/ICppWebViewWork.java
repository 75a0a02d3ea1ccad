/*
 * Declares the operations a host runs on the current wood project inside the web view: reading
 * configurations, checking whether the project is empty or changed, setting, saving and sharing
 * work, and playing or stopping it. All but one are asynchronous and answer through callbacks,
 * with payloads that vary by call: CppWebReturnResult, SaveWorkResult, SaveResult, or no data at
 * all. IToolsWebView mixes this interface into its aggregate.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import com.melberix.toolssdk.model.dsbridge.SaveResult;
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult;
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult;
import org.json.JSONObject;

/**
 * Every operation here reports failure through a separate (Int, String) error callback.
 */
public interface ICppWebViewWork {

    /**
     * The path selects which configuration is read, and the answer comes back wrapped in
     * CppWebReturnResult.
     */
    void getConfigurations(String path, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    void checkIfCurrentWoodProjectEmpty(kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onResult, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * The input to compare against is passed as a JSONObject named baseUrl, not as a String.
     */
    void checkIfCurrentWoodProjectChanged(JSONObject baseUrl, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> onResult, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    void setWork(String workName, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> errorCallback);

    /**
     * This overload takes workName and yields SaveWorkResult. The one below takes no name and
     * yields SaveResult.
     */
    void saveWork(String workUrl, String workName, kotlin.jvm.functions.Function1<? super SaveWorkResult, kotlin.Unit> successCallback, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> errorCallback);

    /**
     * 获取文件保存错误回调
     */
    void saveWork(String workUrl, kotlin.jvm.functions.Function1<? super SaveResult, kotlin.Unit> onResult, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * shareResult is nullable, so a share can be requested without one.
     */
    void shareWork(String workUrl, Integer shareResult, kotlin.jvm.functions.Function1<? super SaveWorkResult, kotlin.Unit> callback, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> errorCallback);

    /**
     * Success carries no data, so onSuccess is a Function0 that only signals the request went
     * through.
     */
    void playWork(kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    void stopWork(kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * The one synchronous member here, answered at once rather than through a callback.
     */
    boolean isLoadSucceed();
}

