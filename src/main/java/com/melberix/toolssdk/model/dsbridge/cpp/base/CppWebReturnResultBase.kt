/*
 * Base for results that carry a status code, an error message, a raw success JSON object and
 * untyped extra data. isSuccess combines a code threshold with isOtherResponseSuccess, which
 * subclasses supply.
 */
package com.melberix.toolssdk.model.dsbridge.cpp.base

import org.json.JSONObject

abstract class CppWebReturnResultBase:ICppWebReturnResultBridge() {


    companion object{
        /**
         * 成功
         */
        internal val success = 2000

        /**
         * 失败
         */
        private val failed = 5000
    }


    var extensionData:Any?=null

    private var codeValue: Int? = null

    /**
     * 错误码，未设置时为0
     */
    open var code: Int
        get() = codeValue ?: 0
        internal set(value) {
            codeValue = value
        }

    /**
     * 错误信息
     */
    open var errorMessage: String? = null
        internal set

    /**
     * 成功返回的原始数据
     */
    open var successOriginData: JSONObject? = null
        internal set

    /**
     * An unset code counts as 0. Success needs a code of at most 2000 and the subclass check, so 0
     * and 2000 pass while 2001 or 5000 fail.
     */
    open fun isSuccess(): Boolean {
        val code = codeValue ?: 0
        return code <= success && this.isOtherResponseSuccess()
    }



    override fun toString(): String {
        return "CallWebSimpleResult(code=$codeValue, errorMessage=$errorMessage, successOriginData=$successOriginData)"
    }



}
