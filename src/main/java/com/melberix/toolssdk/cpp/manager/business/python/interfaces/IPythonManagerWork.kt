/*
 * Contract for saving the current work and reporting autosave completion; each passes a
 * CppWebReturnResult with a string-keyed data map, and saveCurrentWork may throw JSONException.
 */
package com.melberix.toolssdk.cpp.manager.business.python.interfaces

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import org.json.JSONException

interface IPythonManagerWork {
    // 自动保存大全作品Python
    fun onAutoSaveWorkCompletePython(
        returnResult: CppWebReturnResult,
        obj: Map<String, Any>
    )

    //保存工程 + catch 需要抛出的异常
    @Throws(JSONException::class)
    fun saveCurrentWork(callback: (CppWebReturnResult, Map<String, Any>) -> Unit)
}
