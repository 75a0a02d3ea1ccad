package com.melberix.toolssdk.model.dsbridge.cpp.base

open class CppWebReturnResultBusiness:PythonWebReturnResult() {
    //获取键盘的类型
    fun getKeyboardType():String?{
        return getJSONObjectField("keyboardType")?.toString()
    }



    fun getSuccessField():Boolean{
        return getBooleanField("success")
    }

    fun getTimeLimitField():Double?{
        // Accepts a number or a numeric string; anything unparsable gives null.
        return getJSONObjectField("timeLimit")?.toString()?.toDoubleOrNull()
    }

    fun getKnWorkId():Long?{
        return getJSONObjectField("workId")?.toString()?.toLongOrNull()
    }

}
