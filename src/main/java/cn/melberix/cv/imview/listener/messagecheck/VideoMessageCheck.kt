/*
 * Checks a video message by starting a remote video check, then polling for its result on the main
 * thread until it passes, fails or runs out of attempts. check() starts the check and schedules
 * the first CheckResultRunnable. Each run queries the result once, then either reports through the
 * callback or schedules the next poll one second later. Pending polls are kept in a shared
 * companion list so clearRunnables() can cancel them all at once.
 */
package cn.melberix.cv.imview.listener.messagecheck

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.event.CheckMessageFailedEvent
import cn.melberix.cv.imview.entity.msg.VideoMessage
import cn.melberix.cv.imview.http.ApiHelper
import cn.melberix.cv.imview.listener.IMessageCheck
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent
import com.melberix.utils.util.CuThreadUtils
import org.greenrobot.eventbus.EventBus

class VideoMessageCheck(
    val message: VideoMessage
) : IMessageCheck {
    companion object {
        private const val CHECK_RESULT_INTERVAL_MS = 1000L
        /**
         * Holds only polls that are scheduled but have not yet run; each runnable removes itself
         * when it runs and adds its successor before posting it.
         */
        val checkResultRunnables = mutableListOf<CheckResultRunnable>()
        /**
         * Cancelled polls never call their result callback, so a caller waiting on check() gets no
         * answer after this. Any error during removal is ignored.
         */
        fun clearRunnables() {
            try {
                checkResultRunnables.forEach {
                    CuThreadUtils.getMainHandler().removeCallbacks(it)
                }
                checkResultRunnables.clear()
            } catch (e: Throwable) {
            }
        }

        private fun trackResult(
            url: String,
            msg: String,
            result: String
        ) {
            Tracker.track(TrackerEvent.CheckMessage) {
                this["type"] = "VideoMessageCheck"
                this["url"] = url
                this["msg"] = msg
                this["result"] = result
            }
        }

        class CheckResultRunnable(
            val api: ApiHelper,
            val url: String,
            val sid: String,
            val checkCnt: Int,
            val result: ((Boolean) -> Unit)?
        ) : Runnable {

            /**
             * Read each time a runnable is built; falls back to 20 when no config is set.
             */
            private val checkMaxCnt = CvIMManager.iMOtherConfig?.imVideoCheckLimit ?: 20

            override fun run() {
                // Removed first so the list no longer holds a poll that has already started.
                checkResultRunnables.remove(this)
                api.checkVideoResult(sid) { data, msg ->
                    if (data?.status == 1 && data.pass == true) {
                        // 检查通过
                        trackResult(url, msg, "检测结果通过")
                        result?.invoke(true)
                    } else if (data?.status == 1 && data.pass == false) {
                        // 检查不通过
                        trackResult(url, msg, "检测结果不通过")
                        result?.invoke(false)
                        EventBus.getDefault().post(CheckMessageFailedEvent("VideoMessageCheck"))
                    } else if (data?.status == 2 && checkCnt < checkMaxCnt) {
                        // 检测中
                        val runnable = CheckResultRunnable(api, url, sid, checkCnt + 1, result)
                        // With a limit of 20, polls run with counts 1 through 20; if the status is
                        // still 2 at count 20, 20 < 20 is false, so the check ends as not passed
                        // after about 20 seconds of polling.
                        checkResultRunnables.add(runnable)
                        CuThreadUtils.runOnUiThreadDelayed(runnable, CHECK_RESULT_INTERVAL_MS)
                    } else {
                        // 检查失败/超过最大次数视为不通过
                        trackResult(
                            url,
                            msg,
                            if (data?.status == 2) "超过最大检测次数" else "结果检测失败"
                        )
                        // Also reached when data is null or the status is any value other than 1
                        // or 2.
                        result?.invoke(false)
                    }
                }
            }
        }
    }

    override fun check(helper: ApiHelper?, result: ((Boolean) -> Unit)?) {
        val videoUrl = message.videoInfo?.videoUrl
        // A message without a video URL, or a check without an ApiHelper, is passed as true
        // without any request.
        videoUrl?.let {
            if (helper == null) {
                result?.invoke(true)
            } else {
                helper.checkVideoStart(videoUrl) { sid, msg ->
                    // 检测发起结果
                    trackResult(
                        it,
                        msg,
                        if (sid.isNullOrEmpty()) "发起检测失败" else "发起检测成功"
                    )
                    if (sid.isNullOrEmpty()) {
                        result?.invoke(false)
                    } else {
                        // The first poll counts as attempt 1 and runs one second after the check
                        // has started.
                        val runnable = CheckResultRunnable(helper, it, sid, 1, result)
                        checkResultRunnables.add(runnable)
                        CuThreadUtils.runOnUiThreadDelayed(runnable, CHECK_RESULT_INTERVAL_MS)
                    }
                }
            }
        } ?: result?.invoke(true)
    }
}
