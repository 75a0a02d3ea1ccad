/*
 * Core contract of a tool web view: it gives access to the web view, activity, handlers, coroutine
 * scope and tools manager, registers JavaScript objects, and reports load state, timing events and
 * lifecycle steps.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melberix.toolssdk.cpp.jsobjects.CppJavaScriptObjectManager;
import com.melberix.toolssdk.cpp.manager.WoodToolsManager;
import com.melberix.toolssdk.cpp.manager.interfaces.ICppToolsManager;
import com.melberix.toolssdk.evolving.web.webview.ICTWebView;
import com.melberix.toolssdk.model.dsbridge.IResult;
import com.melberix.toolssdk.model.dsbridge.ToolsError;
import com.melberix.toolssdk.model.dsbridge.ToolsEvent;
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkTargetParams;
import com.melberix.toolssdk.view.WebViewShouldInterceptRequestCallback;

import kotlinx.coroutines.CoroutineScope;

public interface ICppWebViewBase {

    String getDefaultUA();

    ICTWebView getCurrentWebView();

    View getCurrentView();

    Activity getViewActivity();

    Context getViewContext();

    Handler getManagerHandler();

    /**
     * Separate handlers are exposed for manager-side work and view-side work.
     */
    Handler getViewHandler();

    FragmentActivity getFragmentActivity();

    CoroutineScope getLifecycleCoroutineScope();

    LoadWorkTargetParams getLastLoadParams();

    /**
     * Typed as the concrete WoodToolsManager, unlike getToolsManager, which is typed by interface
     * and may be null.
     */
    WoodToolsManager getTMImpl();

    /**
     * Nullable and changing, so callers read it into a local before use.
     */
    ICppToolsManager getToolsManager();

    /**
     * Replaces the manager that getToolsManager returns; a caller that already holds the old one
     * in a local keeps using it.
     */
    void setToolsManager(ICppToolsManager toolsManager);

    CppJavaScriptObjectManager getJsObjectsManager();

    /**
     * 移除JavaScriptObject相关
     */
    void destroyAllJavaScriptObject();

    /**
     * 注册JavaScript相关
     */
    void addJavaScriptObjects();

    void setLastUrl(String lastUrl);

    //初始化view状态 state相关
    void loadStart();

    void loadFinish();

    /**
     * Ends a load begun by loadStart with failure, carrying the ToolsError result; loadFinish is
     * the success path.
     */
    void loadFail(IResult<ToolsError> error);

    void loadFinalUrl(String url);

    void logEventTimeStart(String type);

    /**
     * Paired with logEventTimeStart through the same type string.
     */
    void logEventTimeEnd(String type);

    void toolSessionEvent(ToolsEvent type);

    void launchConfigSdkTimeOutRunnable();

    /**
     * Paired with launchConfigSdkTimeOutRunnable; the two act on the same timeout.
     */
    void removeConfigSdkTimeOutRunnable();

    void releaseAllHandler();

    void onDestroy();

    void onResume();

    void onStop();

    /**
     * Unlike onDestroy, it receives evaluateUrl.
     */
    void onRelease(String evaluateUrl);

    void setWebViewInterceptCallback(WebViewShouldInterceptRequestCallback callback);

    boolean isSingleInstance();
}
