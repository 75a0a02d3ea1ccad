package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NewCourseGetImWidth

/**
 * NewWorkModeImWidthFailureCallback
 * 处理新课模式下获取 IM 宽度信息的失败回调
 *
 * 该类实现Kotlin函数类型 (Int, String?) -> Unit，用于处理错误码和错误信息，返回空结果
 *
 * @param result 结果回调函数，返回空对象
 */
class NewWorkModeImWidthFailureCallback(private val result: ((NewCourseGetImWidth?) -> Unit)?) : (Int, String?) -> Unit {
    /**
     * 处理错误码和错误信息，返回空对象
     *
     * @param code 错误码
     * @param message 错误信息，可能为 null
     */
    override fun invoke(code: Int, message: String?) {
        // The code and message are discarded. The null here matches what the success path returns
        // for bad data.
        result?.invoke(null)
    }
}
