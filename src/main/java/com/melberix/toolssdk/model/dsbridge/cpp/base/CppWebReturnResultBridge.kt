/*
 * Open layer that adds nothing to CppWebReturnResultCommon; PythonWebReturnResult extends it.
 */
package com.melberix.toolssdk.model.dsbridge.cpp.base

open class CppWebReturnResultBridge : CppWebReturnResultCommon()
