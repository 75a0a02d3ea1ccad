/*
 * Pulls the current editor code out of a returned result and hands it to success as text.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

/**
 * 获取当前编辑器代码
 * @param success (String?) -> Unit: 成功回调
 */
internal class OJCodeResultHandler(private val success: (String?) -> Unit) : (CppWebReturnResult) -> Unit {
    override fun invoke(ojCodeResult: CppWebReturnResult) {
        // Serialises the "content" JSON object; if that field is absent, success receives an empty
        // string rather than null despite its String? parameter.
        val resultJson = ojCodeResult.getJSONObjectField("content")?.toString().orEmpty()
        success(resultJson)
    }
}
