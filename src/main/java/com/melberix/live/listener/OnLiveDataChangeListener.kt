/*
 * Callbacks a live session uses to report business logs and key events, each with string
 * parameters.
 */
package com.melberix.live.listener

import java.util.HashMap

interface OnLiveDataChangeListener {
    /**
     * 业务日志上报
     */
    fun onBusinessLog(type: String, params: HashMap<String, String>? = null)


    /**
     * 关键事件上报
     */
    fun onLogEvent(type: String, params: HashMap<String, String>)

}
