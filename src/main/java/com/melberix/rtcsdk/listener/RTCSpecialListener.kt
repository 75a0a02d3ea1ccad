package com.melberix.rtcsdk.listener

/**
 * 特殊事件监听器
 */
interface RTCSpecialListener {

    /**
     * token即将失效
     */
    fun onTokenWillExpire(expiring:Boolean) {

    }

    /**
     * token已过期
     */
    fun onTokenExpired() {

    }
}
