/*
 * Holds shared string keys and status values for the messaging module: keys for message content,
 * files, audio, ids, extras and stored flags, plus the status strings for a result.
 */
package com.melberix.im.constant

internal object Constants {

    const val RONG_YUN_APP_KEY = "YOUR_RONG_YUN_APP_KEY"
    const val FILE_URL_KEY = "url"
    const val FILE_NAME_KEY = "name"
    const val AUDIO_CONTENT_KEY = "audio_content"
    const val AUDIO_TIME_KEY = "audio_time"
    const val CONTENT_KEY = "content"
    const val KEY_HAVE_SCREENSHOT_PERMISSION = "have_screenshot_permission"
    const val KEY_IS_FIRST_CLICK_CREATE = "is_first_click_create"
    const val KEY_IS_VIDEO_TASK_GUIDE_SHOWED = "is_video_task_guide_showed"
    const val KEY_IS_VIDEO_TASK_FIRST_FINISHED = "is_video_task_first_finished"
    const val AUDIO_AUTO_NEXT = "auto_next"
    const val ID_KEY = "id"
    /**
     * Values for a teacher's gender.
     */
    const val FEMALE_TEACHER = "FEMALE"
    const val MALE_TEACHER = "MALE"
    const val TYPE_KEY = "type"
    const val VALUE_KEY = "value"
    const val KEY_RECEIVED_FIRST_MSG = "received_first_teacher_msg"
    const val SENT_TIME_KEY = "sentTime"
    const val TEACHER_ID = "teacher_id"
    const val ATTENDANCE_ID = "attendance_id"
    const val IS_FINISHED = "is_finished"
    const val EXTRA_KEY = "extra"
    const val STATUS_KEY = "status"

    /**
     * SUCCESS and STATUS_SUCCESS hold the same text, so a value compared against either one
     * matches both.
     */
    const val SUCCESS = "success"
    const val STATUS_SUCCESS = "success"
    /**
     * Status texts for failed and unsupported results, beside the success status above.
     */
    const val STATUS_FAIL = "failed"
    const val STATUS_UNSUPPORT = "unsupport"
}
