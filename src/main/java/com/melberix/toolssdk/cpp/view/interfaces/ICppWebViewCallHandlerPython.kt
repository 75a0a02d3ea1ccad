package com.melberix.toolssdk.cpp.view.interfaces

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import org.json.JSONObject

// 供对应 PythonManager 使用的 JS 回调接口
interface ICppWebViewCallHandlerPython {

    /**
     * Takes a single JSON argument rather than the array used by callDSHandler.
     */
    fun callDSHandlerPythonNew(
        handlerName: String,
        arg: JSONObject,
        callback: (result: CppWebReturnResult) -> Unit
    )
}
