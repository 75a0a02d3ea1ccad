package com.wp.exposure

import android.os.SystemClock

object ExposureUpload {
    @JvmField
    val delayTimeMap = HashMap<String, Long>()

    /**
     * 扩大上传延时
     * @param month  用于判断是新旧打点还是静默注册等 ，用检验门禁弹窗 ，下午茶独立layout ，下午茶分享   之类的值
     * @param method 如果对应的页面存在多套打点区别，可以用方法名进行区别，无此类场景可以留空
     * @param function 功能 ，比如阅读的领取奖励
     * @param delayTime 两次上传之间的最小间隔（毫秒）
     */
    fun extendUploadDelay(
        month: String,
        method: String,
        function: String? = null,
        delayTime: Long = 0L,
    ): Boolean {
        // A null function becomes the text "null", e.g. "a" + "b" + null gives "abnull".
        val key = month + method + function
        val time = delayTimeMap[key]
        if(time != null && (SystemClock.elapsedRealtime() - time < delayTime)){
            return false
        }
        // Only allowed uploads restart the interval; with delayTime 0 every call returns true.
        delayTimeMap[key] = SystemClock.elapsedRealtime()
        return true
    }
}
