/*
 * Collects event name strings for the web bridge; each value is spelled the same as its constant
 * name, so it can be compared directly with incoming event names.
 */
package com.melberix.toolssdk.cpp.consts

object ConstCppEvent {

    const val WEBVIEW_READY = "WEBVIEW_READY"

    const val WORK_PLAY_END: String = "WORK_PLAY_END"

    val SIDEBAR_BUTTON_CLICK: String = "SIDEBAR_BUTTON_CLICK"


    /**
     * 白名单正则表达式命中类型
     */
    const val EXECUTE_REGEXP_RESULT = "EXECUTE_REGEXP_RESULT"

    /**
     * 当前白名单规则状态
     */
    const val EXECUTE_REGEXP_STATUS = "EXECUTE_REGEXP_STATUS"

    // 提交确认
    const val XUE_BAN_SUBMIT_CONFIRM = "XUE_BAN_SUBMIT_CONFIRM"
}
