package com.melberix.toolssdk.cpp.jsobjects.objects

/**
 * Each bridge object names the namespace its methods live under.
 */
interface CppJsApi {
    fun getNameSpace(): String
}
