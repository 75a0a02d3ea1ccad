/*
 * No-op callback that ignores every CppWebReturnResult it receives.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

/**
 * JS 向 web 推送结果时的回调占位（空实现，用于满足接口）
 */
internal object NotifyWebCallback : Function1<CppWebReturnResult, Unit> {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: CppWebReturnResult) {}
}
