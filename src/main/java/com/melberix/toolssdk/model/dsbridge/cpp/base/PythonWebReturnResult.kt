/*
 * Adds a saveToServer flag, true by default, to the shared result fields.
 */
package com.melberix.toolssdk.model.dsbridge.cpp.base

open class PythonWebReturnResult : CppWebReturnResultBridge(){
    /**
     * 是否保存到服务器（云端），默认保存到服务器
     */
    var saveToServer:Boolean=true
}
