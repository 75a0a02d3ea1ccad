/*
 * Supplies the online-judge calls to the page's "application" handlers: setting and reading code,
 * submitting for judging and resetting the editor. Each method calls the shared toolsWebView and
 * does nothing while it is null, leaving the callback uncalled.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects.application

import com.melberix.toolssdk.cpp.jsobjects.objects.CppBaseJsApi
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import org.json.JSONObject

abstract class PythonOJApplicationJsApi(open var toolsWebView: IToolsWebView?) : CppBaseJsApi() {

    /**
     * The payload map is serialized with the base class's gson() and sent to
     * "application.setOjCode".
     */
    fun setOJCode(payload: Map<String, Any>, function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            this.callDSHandlerWithTimeOutNew("application.setOjCode", JSONObject(gson().toJson(payload)), function)
        }
    }

    fun getOJCode(function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            this.callDSHandlerWithTimeOutNew("application.getOjCode", function)
        }

    }

    /**
     * The id goes as a bare Long argument, not wrapped in a JSON object.
     */
    fun oJOnlineJudge(id: Long, function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            this.callDSHandlerWithTimeOutNew("application.onlineJudge", id, function)
        }
    }


    fun resetEditorStatus(function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            this.callDSHandlerWithTimeOutNew("application.resetEditorStatus", function)
        }
    }

}
