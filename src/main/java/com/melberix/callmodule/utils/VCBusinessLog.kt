/*
 * Reports named business events with string parameters through an injected dependency. The
 * companion holds the event names. send forwards one event, and destroy drops the dependency,
 * after which send does nothing.
 */
package com.melberix.callmodule.utils

import com.melberix.callmodule.interfaces.IVCDependencies

/**
 * 业务埋点管理
 */
class VCBusinessLog(
    private var iVCDependencies: IVCDependencies?
) {
    /**
     * Event names are passed to the reporter exactly as written here.
     */
    companion object {
        /**
         * 学生收到通话请求的埋点
         */
        const val EVENT_NAME_RECEIVED_CALL = "received_call"

        /**
         * 学生接听通话的埋点
         */
        const val EVENT_NAME_ANSWER_CALL = "answer_call"

        /**
         * 学生收到通话请求点击拒绝
         */
        const val EVENT_NAME_REJECT_CALL = "reject_call"

        /**
         * 不支持RTC
         */
        const val EVENT_NAME_UNSUPPORTED_RTC = "unsupported_rtc"

        // region 屏幕分享和视频通话的埋点事件名称
        /**
         * 学生接受视频通话的埋点
         */
        const val EVENT_NAME_VIDEO_ANSWER_CALL = "stu_answer_video_call"

        /**
         * 学生拒绝通话的埋点
         */
        const val EVENT_NAME_VIDEO_REJECT_CALL = "stu_reject_video_call"

        /**
         * 学生结束视频通话的埋点
         */
        const val EVENT_NAME_VIDEO_END_CALL = "stu_end_video_call"

        /**
         * 学生打开摄像头的埋点
         */
        const val EVENT_NAME_VIDEO_OPEN_CAMERA = "open_stu_camera"

        /**
         * 学生关闭摄像头的埋点
         */
        const val EVENT_NAME_VIDEO_CLOSE_CAMERA = "turn_off_stu_camera"

        /**
         * 学生切换分享屏幕的布局：从全屏切换为小窗的埋点
         */
        const val EVENT_STU_SHARE_SCREEN_STU_MIN_VEDIO = "stu_share_screen_stu_min_vedio"

        /**
         * 学生切换分享屏幕的布局-从小窗切换为全屏的埋点
         */
        const val EVENT_STU_SHARE_SCREEN_STU_MAX_VEDIO = "stu_share_screen_stu_max_vedio"

        /**
         * 学生结束分享屏幕的埋点
         */
        const val EVENT_STU_SHARE_SCREEN_STU_END = "stu_share_screen_stu_end"

        /**
         * 学生收到分享屏幕时的埋点
         */
        const val EVENT_STU_SHARE_SCREEN_STUDENT_LOADING = "stu_share_screen_student_loading"
        // endregion 屏幕分享和视频通话的埋点事件名称
    }

    /**
     * params defaults to an empty map when an event has no extra fields.
     */
    fun send(eventName: String, params: Map<String, String> = emptyMap()) {
        // Any exception from the reporter is caught and discarded, so a reporting failure never
        // reaches the caller. A null dependency, whether none was given or destroy has run, makes
        // this a no-op.
        runCatching {
            iVCDependencies?.reportBusinessLog(eventName, params)
        }
    }

    fun destroy() {
        // There is no way to set the dependency again, so this instance stops reporting for good.
        iVCDependencies = null
    }
}
