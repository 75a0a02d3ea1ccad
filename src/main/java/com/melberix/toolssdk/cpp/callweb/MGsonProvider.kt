package com.melberix.toolssdk.cpp.callweb

import com.google.gson.Gson

// 延迟初始化 mGson 时使用，每次调用创建新的 Gson 对象
object MGsonProvider : () -> Gson {
    /**
     * Returns a fresh Gson with default settings and no custom adapters.
     */
    override fun invoke(): Gson {
        return Gson()
    }
}
