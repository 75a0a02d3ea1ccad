package com.melberix.toolssdk.cpp.view.interfaces

import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.model.dsbridge.codelab.CodeLabVideoData
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpReqData
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData

interface ICppWebViewBiz {

    val toolType: String
    /**
     * Nullable, unlike toolType, so a tool type string may have no CMToolType.
     */
    val toolTypeNew: CMToolType?
    fun onCanRecord(success: Boolean)

    /**
     * The listener is handed a Boolean callback to report its outcome. Not invoking it leaves the
     * requester without an answer.
     */
    fun setCameraPrepareListener(listener: ((Boolean) -> Unit) -> Unit)

    fun setCameraCloseCallback(callback: () -> Unit)

    fun setPythonCapture(listener: (callback: (String) -> Unit) -> Unit)

    fun setVideoPlayCompleteListener(block: (videoItem: CodeLabVideoData, callback: ((Boolean, Boolean) -> Unit)) -> Unit)

    fun executeRegExp(
        params: CppExecuteRegExpReqData,
        listener: (CppExecuteRegExpRspData) -> Unit,
        errorCallback: ((Int, String) -> Unit),
    )

    fun setRenderGoneListener(listener: () -> Unit)
}
