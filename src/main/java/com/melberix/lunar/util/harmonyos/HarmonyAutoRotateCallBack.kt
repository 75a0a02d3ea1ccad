/*
 * Callbacks a rotation hint dialog uses to report closing and opt-out.
 */
package com.melberix.lunar.util.harmonyos

interface HarmonyAutoRotateCallBack {
    fun onDismiss() //关闭弹窗

    fun onNotHint(isNotHint: Boolean) //不在提示
}
