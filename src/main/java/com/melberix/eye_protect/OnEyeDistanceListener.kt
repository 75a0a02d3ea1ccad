package com.melberix.eye_protect

/**
 * 用眼距离提醒回调
 */
interface OnEyeDistanceListener {
    /**
     * 距离过近回调
     */
    fun onDistanceTooClose()

    /**
     * 距离安全回调
     */
    fun onDistanceSafe()
}
