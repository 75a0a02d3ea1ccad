/*
 * Declares isOtherResponseSuccess, the extra check that isSuccess requires besides the code.
 */
package com.melberix.toolssdk.model.dsbridge.cpp.base

abstract class ICppWebReturnResultBridge : ICppWebReturnResultInit() {

    internal abstract fun isOtherResponseSuccess(): Boolean
}
