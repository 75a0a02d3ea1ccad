package com.melberix.callmodule.listener

import com.melberix.callmodule.constant.VCStatus
import com.melberix.callmodule.entity.VCScreenShareBusinessStatus

/**
 * Both callbacks have no default body, so every implementer must provide both.
 */
interface OnCallStateChangedListener{
    /**
     * 视频通话状态变更时的回调
     * @param status
     */
    fun onCallStateChanged(status: VCStatus)

    /**
     * 视频通话 - 屏幕共享 业务状态变更时的回调
     * @param status
     */
    fun onScreenStateChanged(status: VCScreenShareBusinessStatus)

}
