/*
 * Typed getters over keys of the raw success JSON, where a missing key or unparsable text gives
 * null.
 */
package com.melberix.toolssdk.model.dsbridge.cpp.base

open class CppWebReturnResultBusiness:PythonWebReturnResult() {
    //获取键盘的类型
    val keyboardType: String?
        get() = getJSONObjectField("keyboardType")?.toString()



    val successField: Boolean
        get() = getBooleanField("success")

    val timeLimitField: Double?
        get() = getJSONObjectField("timeLimit")?.toString()?.toDoubleOrNull()

    /**
     * Text such as "42" becomes 42L, while "4.2" gives null.
     */
    val knWorkId: Long?
        get() = getJSONObjectField("workId")?.toString()?.toLongOrNull()

}
