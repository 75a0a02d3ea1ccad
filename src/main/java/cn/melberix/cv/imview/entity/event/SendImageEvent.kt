package cn.melberix.cv.imview.entity.event

import java.io.File

/**
 * 发送图片事件; studentScreenShotSessionId is set when the image is a screenshot of the student's
 * screen.
 */
data class SendImageEvent(
        val file: File,
        val studentScreenShotSessionId: String? = null
)
