package com.melberix.toolssdk.cpp.manager.business.python

import com.melberix.toolssdk.cpp.view.interfaces.ICppWebViewWork
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

import org.json.JSONObject

abstract class PythonToolsManagerWork : PythonToolsManagerOther() {

    /**
     * Python工具设置作品
     * @param content String
     * @param success Function1<CppWebReturnResult, Unit>
     * @param fail Function2<Int, String, Unit>
     */
    open fun setWork(
        content: String,
        success: ((CppWebReturnResult) -> Unit),
        fail: ((errorCode: Int, errorMsg: String) -> Unit)
    ) {
        getWRCppView()?.setWork(content, success, fail)
    }

    /**
     * 获取工具配置
     * @param configName   配置Key
     * @param success      获取到的配置值.
     * @param fail         失败回调.
     */
    open fun getConfigurations(
        configName: String,
        success: ((CppWebReturnResult) -> Unit),
        fail: ((errorCode: Int, errorMsg: String) -> Unit)
    ) {
        getWRCppView()?.getConfigurations(configName, success, fail)
    }

    /**
     * 判断当前木头工程是否为空
     * @param success
     * @param fail
     */
    open fun checkIfCurrentWoodProjectEmpty(
        success: ((CppWebReturnResult) -> Unit),
        fail: ((errorCode: Int, errorMsg: String) -> Unit)
    ) {
        getWRCppView()?.checkIfCurrentWoodProjectEmpty(success, fail)
    }

    /**
     * 判断当前木头工程是否有改动
     * @param payload JSONObject
     * @param success Function1<CppWebReturnResult, Unit>
     * @param fail Function2<Int, String, Unit>
     */
    open fun checkIfCurrentWoodProjectChanged(
        payload: JSONObject,
        success: ((CppWebReturnResult) -> Unit),
        fail: ((errorCode: Int, errorMsg: String) -> Unit)
    ) {
        getWRCppView()?.checkIfCurrentWoodProjectChanged(payload, success, fail)
    }
}
