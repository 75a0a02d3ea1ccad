/*
 * Handles course steps while the parser is in live mode, so that finished-step messages and the
 * user's edit status go over the live channel. A type 6 step captures the activity screen, uploads
 * the bitmap and then sends a finished message with the screenshot URL and the extra step info. A
 * type 9 step sends only the step id. Each branch also updates the user's edit status.
 */
package com.melberix.lunar.coursemodule.live

import android.graphics.Bitmap
import com.melberix.lunar.coursemodule.ICSProcessInterceptor
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.livemodule.config.QiniuUploader
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.data.IMCommandHandler
import com.melberix.lunar.livemodule.data.IMCompleteStepMsg
import com.melberix.lunar.livemodule.data.LiveEditState
import com.tarek360.instacapture.Instacapture
import com.tarek360.instacapture.listener.SimpleScreenCapturingListener

class LiveStepInterceptor : ICSProcessInterceptor {

    /**
     * Returns true whenever the parser reports live mode, whatever the step type. Returns false
     * for a null parser or non-live mode.
     */
    override fun intercept(parser: ICourseStepParser?, step: ICourseStep?): Boolean {
        if (parser?.isLiveMode() == true) {
            // An already finished step counts as handled and sends nothing again.
            if (step?.isStepFinished == true) {
                return true
            }
            if (step?.currentStepData?.type == 6) {
                // Capture the screen, upload it and report the finished step with the screenshot
                step.fragment?.requireActivity()?.let { activity ->
                    Instacapture.capture(
                        activity,
                        object : SimpleScreenCapturingListener() {
                            // This runs asynchronously after capture, so the chain of upload,
                            // extra info and send completes later.
                            override fun onCaptureComplete(bitmap: Bitmap) {
                                // A failed upload sends no finished message and is not retried
                                // here.
                                QiniuUploader.upload(bitmap) { success, url ->
                                    if (success) {
                                        // 数据提交
                                        step.getExtraInfo { bcmProtocol ->
                                            IMCompleteStepMsg().apply {
                                                stepId = step.currentStepData?.id
                                                screenShotUrl = url
                                                this.bcmProtocol = bcmProtocol
                                            }.also { chatMsg ->
                                                IMCommandHandler.ClassStepFinishHandler.send(chatMsg)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
                // This runs right away, without waiting for capture or upload. It also runs when
                // the step has no fragment and nothing was captured.
                LiveManager.userService?.requestApiUpdateMineEditStatus(LiveEditState.CODE_FINISH)
            } else {
                // Step types other than 6 and 9 send nothing but are still reported as handled.
                if (step?.currentStepData?.type == 9) {
                    IMCompleteStepMsg().apply {
                        stepId = step.currentStepData?.id
                    }.also { msg ->
                        IMCommandHandler.ClassStepFinishHandler.send(msg)
                    }
                    LiveManager.userService?.requestApiUpdateMineEditStatus(LiveEditState.ANSWER_FINISH)
                }
            }
            return true
        }
        return false
    }

}
