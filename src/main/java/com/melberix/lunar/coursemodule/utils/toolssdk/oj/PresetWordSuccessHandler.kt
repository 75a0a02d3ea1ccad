/*
 * Reports success as result(true) with an empty message, so the String argument matters only on
 * failure.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

internal class PresetWordSuccessHandler(private val result: ((Boolean, String) -> Unit)?) : () -> Unit {

    override fun invoke() {
        // 不需要关心此成功结果中的值
        result?.invoke(true, "")
    }
}
