package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NewCourseGetImPosition

/**
 * NewWorkModeImPositionSuccessCallback
 * 处理新课模式下获取 IM 位置信息的成功回调
 *
 * 该类实现Kotlin函数类型 (String?) -> Unit，用于处理 JSON 字符串输入，将其转换为 NewCourseGetImPosition 对象
 *
 * @param result 结果回调函数，处理转换后的对象
 */
class NewWorkModeImPositionSuccessCallback(private val result: ((NewCourseGetImPosition?) -> Unit)?) : (String?) -> Unit {
    /**
     * 处理 JSON 字符串，转换为 NewCourseGetImPosition 对象
     *
     * @param data 输入的 JSON 字符串，可能为 null
     */
    override fun invoke(data: String?) {
        // Because of the safe call, parsing is skipped entirely when result is null. A null result
        // can mean empty input, malformed JSON or the failure callback.
        result?.invoke(
            if (data.isNullOrEmpty()) {
                null // 输入为空时返回 null
            } else {
                try {
                    CppOnMessageCallWeb.mGson.fromJson(data, NewCourseGetImPosition::class.java) // 转换 JSON
                } catch (e: Exception) {
                    null // 转换失败时返回 null，避免崩溃
                }
            }
        )
    }
}
