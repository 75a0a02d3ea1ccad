package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NewCourseGetImPosition

/**
 * NewWorkModeImPositionFailureCallback
 * 处理新课模式下获取 IM 位置信息的失败回调
 *
 * 该类实现Kotlin函数类型 (Int, String?) -> Unit，用于处理错误码和错误信息，返回空结果
 *
 * @param result 结果回调函数，返回空对象
 */
class NewWorkModeImPositionFailureCallback(private val result: ((NewCourseGetImPosition?) -> Unit)?) : (Int, String?) -> Unit {
    /**
     * 处理错误码和错误信息，返回空对象
     *
     * @param code 错误码
     * @param message 错误信息，可能为 null
     */
    override fun invoke(code: Int, message: String?) {
        // The error code and message are discarded. Callers get the same null that an empty or
        // unparsable success reply produces.
        result?.invoke(null)
    }
}
