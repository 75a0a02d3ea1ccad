/*
 * Adds field access and Gson decoding over successOriginData, plus a settable flag that backs
 * isOtherResponseSuccess. Field getters check has(name) first, so an absent key gives null rather
 * than a JSON exception. Decoding failures are logged and return null.
 */
package com.melberix.toolssdk.model.dsbridge.cpp.base

import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson

open class CppWebReturnResultCommon :CppWebReturnResultBase() {

    /**
     * 其他判断返回成功(不是业务失败)
     */
    var otherResponseSuccess = true

    /**
     * 获取成功的数据
     */
    open fun <T> getSuccessData(clazz: Class<T>): T? {
        val originData = successOriginData
        if (originData != null) {
            try {
                // The JSON object is turned back into text and Gson maps it onto clazz; a type
                // mismatch throws and ends in null.
                return Gson().fromJson<T>(originData.toString(), clazz)
            } catch (e: Exception) {
                ExtLog.dJsCall("解析web返回的数据异常:$successOriginData,$e")
            }
        }
        return null
    }


    /**
     * Setting otherResponseSuccess to false makes isSuccess fail even for a code at or below 2000.
     */
    override fun isOtherResponseSuccess(): Boolean = otherResponseSuccess

    fun getBooleanField(name: String):Boolean{
        val booleanField =  getJSONObjectField(name)
        try {
            // A missing key gives null, whose text "null" converts to false. Only text equal to
            // "true", ignoring case, gives true.
            return booleanField.toString().toBoolean()
        } catch (e:Exception){
            ExtLog.dJsCall("获取boolean字段异常")
            return false
        }
    }

    open fun getJSONObjectField(name: String): Any? {
        return if (hasJSONObjectField(name)) {
            successOriginData?.get(name)
        } else {
            null
        }
    }

    internal open fun hasJSONObjectField(name: String): Boolean {
        return successOriginData?.has(name) ?: false
    }

    /**
     * 获取成功的数据
     */
    internal open fun <T> getFromJsonData(clazz: Class<T>): T? {
        val originData = successOriginData
        if (originData != null) {
            try {
                return Gson().fromJson<T>(originData.toString(), clazz)
            } catch (e: Exception) {
                ExtLog.dJsCall("解析web返回的数据异常:$successOriginData")
            }
        }
        return null
    }

}
