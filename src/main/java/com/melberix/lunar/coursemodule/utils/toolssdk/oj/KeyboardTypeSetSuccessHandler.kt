/*
 * Reports success as result(true), mirroring KeyboardTypeSetFailHandler's result(false); a null
 * result makes it a no-op.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

/**
 * 设置编辑界面软键盘类型-成功回调
 */
internal class KeyboardTypeSetSuccessHandler(
    private val result: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        result?.invoke(true)
    }
}
