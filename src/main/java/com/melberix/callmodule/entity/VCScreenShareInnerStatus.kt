/*
 * Lists detailed internal screen-share states, each with an int code, and mapToVCStatus folds them
 * into the two public states.
 */
package com.melberix.callmodule.entity

/**
 * 屏幕分享内部状态
 */
enum class VCScreenShareInnerStatus(val value: Int) {
    STATUS_SHARE_IDLE(-1), // 空闲状态
    STATUS_SHARE_CALLING(1), // 共享呼叫中
    STATUS_SHARING(2), // 共享屏幕
    STATUS_SHARE_END(3), // 结束共享屏幕
    STATUS_SHARE_NO_RESPONSE(4), // 邀请超时
    STATUS_SHARE_REFUSE(5), // 邀请被拒绝
    STATUS_SHARE_CANCEL(6), // 共享者取消共享
    STATUS_SHARE_SWITCH(7), // 共享者切换中
    STATUS_SCREEN_CAPTURE_UNSUPPORTED(8); //该设备不支持屏幕共享

    /**
     * 映射成屏幕分享对外状态
     */
    fun mapToVCStatus(): VCScreenShareBusinessStatus {
        // Both active sharing and a sharer switch count as sharing; calling, ended, timed out,
        // refused, cancelled, unsupported and idle all report idle.
        return when (this) {
            STATUS_SHARING, // 共享屏幕
            STATUS_SHARE_SWITCH -> VCScreenShareBusinessStatus.SHARING // 共享者切换中
            else -> VCScreenShareBusinessStatus.SHARE_IDLE
        }
    }
}
