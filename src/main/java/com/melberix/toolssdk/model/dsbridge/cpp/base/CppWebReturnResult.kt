/*
 * Concrete result type that adds nothing to CppWebReturnResultBusiness and inherits every field
 * and check.
 */
package com.melberix.toolssdk.model.dsbridge.cpp.base

class CppWebReturnResult:CppWebReturnResultBusiness() {
}
