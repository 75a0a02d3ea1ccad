/*
 * Stateless singleton that ResetCodeSuccessHandler passes to saveCode; its Boolean argument is
 * ignored.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

/**
 * 重置代码后保存代码的结果回调
 */
object ResetCodeResultHandler : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // 不处理保存结果
    }
}
