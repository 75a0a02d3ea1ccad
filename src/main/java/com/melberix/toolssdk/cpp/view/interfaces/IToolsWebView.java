/*
 * Gathers the web view facets a tool host depends on into one type, and adds user data,
 * configuration, materials and upload-button controls plus reload by update. Most added setters
 * share one shape: a Function0 on success and an (Int, String) error callback. It redeclares
 * isToolTypePlayer and setToolType, which ICppWebView also declares, so a class implementing both
 * interfaces supplies them once.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import android.view.View;
import com.melberix.toolssdk.cpp.jsobjects.network.INetworkProvider;
import com.melberix.toolssdk.evolving.manager.logevent.CTLogEventManager;
import com.melberix.toolssdk.model.dsbridge.UserData;
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult;

/**
 * Aggregates every web view facet, including INetworkProvider, so one implementation must satisfy
 * all of them.
 */
public interface IToolsWebView extends ICppWebViewBase, ICTWebViewCallHandler, ICppWebViewConfig, ICppWebViewMultipleState, ICppWebViewKeyboard, ICppWebViewWork, ICppWebViewSideBar, ICppWebViewBiz, IPosMessageToWebView, IPythonOJWebView, INetworkProvider {

    CTLogEventManager getLogEventManager();

    boolean isToolTypePlayer();

    void setToolType(String toolType);

    /**
     * 设置用户信息
     */
    void setUserData(UserData userData, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * This overload reports through a single CppWebReturnResult callback. The Map overload below
     * splits success and error.
     */
    void setConfigurations(String config, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);

    /**
     * Configs are passed as a Map of String to Object, so the signature accepts any value type.
     */
    void setMaterialConfigs(java.util.Map<String, Object> materialConfigs, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * Paths and source types arrive as two separate arrays, and the signature does not tie their
     * lengths together.
     */
    void addMaterials(String[] paths, String[] sourceType, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    void setConfigurations(java.util.Map<String, Object> configs, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    void visibleUploadButton(boolean visible, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onError);

    /**
     * Takes only a View, unlike the ICppWebView variant that also receives the WebView and a
     * RenderProcessGoneDetail.
     */
    void webViewClientOnRenderProcessGone(View view);

    /**
     * momReloadUrl is required, while mw and codeResource may be null.
     */
    void loadWorkByUpdate(String momReloadUrl, String mw, String codeResource, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);
}

