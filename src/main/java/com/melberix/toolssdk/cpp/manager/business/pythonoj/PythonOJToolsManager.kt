/*
 * Python OJ operations layered on the Python work manager, each forwarding its arguments and
 * callbacks unchanged to the view returned by getWRCppView().
 */
package com.melberix.toolssdk.cpp.manager.business.pythonoj

import com.melberix.toolssdk.cpp.manager.business.python.PythonToolsManagerWork
import com.melberix.toolssdk.cpp.view.interfaces.IPythonOJWebView
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

abstract class PythonOJToolsManager : PythonToolsManagerWork() {

    /**
     * Python OJ 题目 设置题目内容
     * @param code String?
     * @param name String?
     * @param type String?
     * @param success Function0<Unit>
     * @param fail Function2<Int, String, Unit>
     */
    open fun setOJCode(
        code: String?,
        name: String?,
        type: String?,
        success: (() -> Unit),
        fail: ((errorCode: Int, errorMsg: String) -> Unit)
    ) {
        // Safe call: when getWRCppView() returns null, nothing is sent and neither success nor
        // fail is invoked; every method in this class behaves the same way.
        getWRCppView()?.setOJCode(code, name, type, success, fail)
    }

    open fun getOJCode(success: (CppWebReturnResult) -> Unit, fail: (Int, String) -> Unit) {
        getWRCppView()?.getOJCode(success, fail)
    }

    open fun OJOnlineJudge(success: (CppWebReturnResult) -> Unit, fail: (Int, String) -> Unit) {
        // Passes the fixed value 100000L ahead of the callbacks, so callers cannot supply their
        // own value.
        getWRCppView()?.oJOnlineJudge(100000L, success, fail)
    }

    open fun resetEditorStatus(success: (() -> Unit), fail: ((errorCode: Int, errorMsg: String) -> Unit)
    ) {
        getWRCppView()?.resetEditorStatus(success, fail)
    }

    open fun OJSettingsDialogDisplay(
        show: Boolean,
        success: (() -> Unit),
        fail: ((errorCode: Int, errorMsg: String) -> Unit)
    ) {
        // show is forwarded unchanged, so one method serves both the true and the false case.
        getWRCppView()?.oJSettingsDialogDisplay(show, success, fail)
    }


    open fun sendPayloadEventNameOnMessage(
        event: String,
        success: (() -> Unit),
        fail: ((errorCode: Int, errorMsg: String) -> Unit)
    ) {
        // Only the event name is passed on, with no separate payload argument.
        getWRCppView()?.sendPayloadEventNameOnMessage(event, success, fail)
    }
}
