package com.melberix.toolssdk.cpp.view.interfaces

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

interface IPythonOJWebView {

    fun getOJCode(onSuccess: (CppWebReturnResult) -> Unit, onError: (Int, String) -> Unit)

    /**
     * id, code and language are all required non-null Strings.
     */
    fun setOJCode(
        id: String,
        code: String,
        language: String,
        onSuccess: () -> Unit,
        onError: (Int, String) -> Unit
    )

    /**
     * Unlike the setters in this interface, which only signal completion, this returns data as
     * CppWebReturnResult.
     */
    fun oJOnlineJudge(state: Long, onSuccess: (CppWebReturnResult) -> Unit, onError: (Int, String) -> Unit)

    fun oJSettingsDialogDisplay(show: Boolean, onSuccess: () -> Unit, onError: (Int, String) -> Unit)

    fun resetEditorStatus(onSuccess: () -> Unit, onError: (Int, String) -> Unit)

    fun sendPayloadEventNameOnMessage(param: String, onSuccess: () -> Unit, onError: (Int, String) -> Unit)
}
