/*
 * Maps account error codes to Chinese user messages. Unknown codes use the server message, then
 * defaultMsg, then a generic retry text, so the result is never empty.
 */
package com.melberix.lunar.util

object AccountCodeUtil {
    @JvmStatic
    fun errorCodeToString(code:String?,message:String?,defaultMsg:String="")=when(code){
            // A null code ignores message and goes straight to the fallbacks.
            null -> ""
            "A_5" -> "请输入正确的手机号"
            "AC3_0" -> "手机号已注册"
            "AC3_1" -> "该手机号还未完成绑定"
            "AC3_2" -> "账号/密码错误,请尝试找回密码"
            "AC_39" -> "手机验证已失效，请重新完成验证"
            "AC3_13" -> "请输入正确的验证码"
            "AC3_15" -> "原手机号码错误"
            "AC3_18" -> "验证码发送失败,请重新操作"
            "AC3_23" -> "发送验证码过于频繁"
            "AC3_26" -> "该手机号已被绑定"
            "AC3_48" -> "短信发送次数超过当天限制"
            "AC3_53" -> "密码过于简单,请重新设置"
            "AC3_77" -> "登录设备超限，请使用已登录设备或联系老师解绑其他设备"
            else ->{message?:""}
        }.let {
            if (it.isEmpty() && defaultMsg.isNotEmpty()){
                defaultMsg
            }else{
                it
            }
    }.let {
        if (it.isEmpty()) "操作失败，请稍后重试" else it
    }
}
