package com.melberix.toolssdk.cpp.view.interfaces

import android.view.View
import com.melberix.toolssdk.cpp.jsobjects.network.INetworkProvider
import com.melberix.toolssdk.evolving.manager.logevent.CTLogEventManager
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

/**
 * Aggregates every web view facet, including INetworkProvider, so one implementation must satisfy
 * all of them.
 */
interface IToolsWebView : ICppWebViewBase, ICTWebViewCallHandler, ICppWebViewConfig, ICppWebViewMultipleState,
    ICppWebViewKeyboard, ICppWebViewWork, ICppWebViewSideBar, ICppWebViewBiz, IPosMessageToWebView, IPythonOJWebView,
    INetworkProvider {

    val logEventManager: CTLogEventManager

    val isToolTypePlayer: Boolean

    fun setToolType(toolType: String)

    /**
     * 设置用户信息
     */
    fun setUserData(userData: UserData, onSuccess: () -> Unit, onError: (Int, String) -> Unit)

    /**
     * This overload reports through a single CppWebReturnResult callback. The Map overload below
     * splits success and error.
     */
    fun setConfigurations(
        config: String,
        callback: (CppWebReturnResult) -> Unit,
    )

    fun setMaterialConfigs(
        materialConfigs: Map<String, Any>,
        onSuccess: () -> Unit,
        onError: (Int, String) -> Unit
    )

    fun addMaterials(
        paths: Array<String>,
        sourceType: Array<String>,
        onSuccess: () -> Unit,
        onError: (Int, String) -> Unit
    )

    fun setConfigurations(
        configs: Map<String, Any>,
        onSuccess: () -> Unit,
        onError: (Int, String) -> Unit
    )

    fun visibleUploadButton(
        visible: Boolean,
        onSuccess: () -> Unit,
        onError: (Int, String) -> Unit
    )

    fun webViewClientOnRenderProcessGone(view: View?)

    /**
     * momReloadUrl is required, while mw and codeResource may be null.
     */
    fun loadWorkByUpdate(
        momReloadUrl: String,
        mw: String?,
        codeResource: String?,
        callback: (CppWebReturnResult) -> Unit
    )
}
