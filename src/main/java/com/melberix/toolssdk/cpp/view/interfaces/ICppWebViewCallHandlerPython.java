/*
 * Single Python-tool call: a named handler receives a JSONObject and answers with a
 * CppWebReturnResult.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult;
import org.json.JSONObject;

public interface ICppWebViewCallHandlerPython {

    void callDSHandlerPythonNew(String handlerName, JSONObject arg, kotlin.jvm.functions.Function1<? super CppWebReturnResult, kotlin.Unit> callback);
}

