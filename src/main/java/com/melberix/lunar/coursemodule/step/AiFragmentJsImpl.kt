/*
 * Handles calls from the web page for AiFragment by implementing H5QuestionJsInterface. Most
 * methods pass straight through to the fragment. Event methods first log a CMLog entry, then act
 * on the fragment. State shared with the fragment is stored on it: cacheWebData,
 * videoDownloadCallback, recordErrorCallback and mHorizontalPadding. UI work that may start off
 * the main thread is launched on Dispatchers.Main through the fragment's lifecycleScope.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import cn.melberix.ui.web.core.CompletionHandler
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.webview.BackPos
import com.melberix.lunar.webview.H5QuestionJsInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AiFragmentJsImpl(private val fragment: AiFragment) : H5QuestionJsInterface {

    override fun getCurrentCallStatus(): VCStatus? {
        return fragment.getCurrentCallStatus()
    }

    override fun getCourseInfo(): String {
        return fragment.getCourseInfoStr()
    }

    override fun getStepInfo(): String? {
        return fragment.getStepInfoStr()
    }

    override fun setLevel(level: String) {
        fragment.setStepLevel(level)
    }

    override fun answerResult(result: String) {

    }

    override fun getContext(): Context? {
        return fragment.context
    }

    override fun webLoadFinish() {
        fragment.loadFinish()
    }

    override fun specialLinkNextButtonText(): String? {
        return fragment.getSpecialLinkNextButtonText()
    }

    override fun specialLinkJump(): String? {
        // linkJump runs only for its side effect; the returned value comes from the interface's
        // default implementation.
        fragment.linkJump()
        return super.specialLinkJump()
    }

    override fun getCourseData(): String? {
        return fragment.getCourseDataStr()
    }

    override fun getBackPos(): BackPos? {
        return fragment.getBackIconPos()
    }

    override fun modifyHorizontalPadding(params: String?) {
        // Non-pad devices return at once, with no change and no log.
        if (!ScreenUtils.isPad(fragment.context)) {
            return
        }
        // The value is a percentage; only 0..50 is applied
        runCatching {
            params?.let {
                // A non-numeric value such as "abc" throws here, and runCatching swallows it, so
                // nothing is applied or logged. For example, "20" becomes 0.2f.
                val paddingValue = it.toInt()
                if (paddingValue in 0..50) {
                    fragment.mHorizontalPadding = paddingValue / 100.0f
                    fragment.resetHorizontalPadding()
                }
                // This log runs even when the value is out of range, as with "80", and then
                // records the padding that was already set.
                CMLog.createCustomLog()
                    .addIndex("value", fragment.mHorizontalPadding.toString())
                    .commitLogAndException("AliVoice", "修改pad的padding值")
            }
        }
    }

    override fun startAudioRecording(completionHandler: CompletionHandler<Any?>) {
        fragment.run {
            CMLog.createCustomLog()
                .addIndex("event", "startAudioRecording")
                .commitLogAndException("AliVoice", "接收网页端JS协议")
            // If a call is already in progress, the page gets false at once and the notice is
            // shown on the main thread.
            if (isCalling()) {
                completionHandler.complete(false)
                lifecycleScope.launch(Dispatchers.Main) { notifyAlreadyCalling() }
            } else {
                // The page's result arrives later, when startDialog reports success or failure.
                startDialog { isSuccess -> completionHandler.complete(isSuccess) }
            }
        }
    }

    override fun stopAudioRecording() {
        fragment.run {
            CMLog.createCustomLog()
                .addIndex("event", "stopAudioRecording")
                .commitLogAndException("AliVoice", "接收网页端JS协议")
            // Does nothing when nuiManager is null.
            nuiManager?.stopDialog()
        }
    }

    override fun downloadAndSaveImage(imageUrl: String) {
        fragment.run {
            CMLog.createCustomLog()
                .addIndex("event", "downloadAndSaveImage")
                .addIndex("url", imageUrl)
                .commitLogAndException("AliVoice", "接收网页端JS协议")
            this.startDownloadMedia(imageUrl, DOWNLOAD_TYPE_IMAGE)
        }
    }

    override fun showOrHideNativeView(show: Boolean) {
        fragment.showOrHideView(show)
    }

    override fun jumpNextStep() {
        fragment.run {
            CMLog.createCustomLog()
                .addIndex("event", "jumpNextStep")
                .commitLogAndException("AliVoice", "接收网页端JS协议")
            nextStep()
        }
    }

    // 1 opens the album, 2 opens the camera
    override fun openAlbumOrCamera(type: Int) {
        // Any other type value is ignored.
        when (type) {
            1 -> fragment.openAlbum()

            2 -> fragment.openCamera()
        }
    }

    override fun downloadAndSaveVideo(
        videoUrl: String,
        completionHandler: CompletionHandler<Any>
    ) {
        fragment.run {
            CMLog.createCustomLog()
                .addIndex("event", "downloadAndSaveVideo")
                .addIndex("url", videoUrl)
                .commitLogAndException("AliVoice", "接收网页端JS协议")

            Log.i(TAG, "downloadAndSaveVideo: $videoUrl")
            // The handler is stored before the download starts so the download code can complete
            // it later; a second call replaces the earlier handler.
            this.videoDownloadCallback = completionHandler
            this.startDownloadMedia(videoUrl, DOWNLOAD_TYPE_VIDEO)
        }
    }

    override fun setCourseCoach(data: Any?) {
        fragment.run {
            // Only strings are cached; any other type is logged and the previous cache is kept.
            if (data is String) {
                cacheWebData = data
            } else {
                CMLog.createCustomLog()
                    .addIndex("from", "AiFragment#setCourseCoach")
                    .commitLogAndException("Ai步骤", "不支持的缓存类型")
            }
        }
    }

    override fun getCourseCoach(): String {
        // When nothing is cached, an empty string is returned.
        return fragment.cacheWebData ?: ""
    }

    override fun closePage() {
        fragment.run {
            // When the fragment has no activity, nothing happens.
            activity?.finish()
        }
    }

    override fun canPlayTxtToAudio(): Boolean {
        return fragment.canPlayAudio()
    }

    override fun showOrHideBackIcon(isShow: Boolean) {
        fragment.run {
            // Runs on the main dispatcher so view changes happen on the main thread.
            lifecycleScope.launch(Dispatchers.Main) { showOrHideBackIconTask(isShow) }
        }
    }

    override fun isCalling(): Boolean {
        return fragment.isCalling()
    }

    override fun setRecordErrorCallback(recordErrorCallback: (id: String?) -> Unit) {
        // Replaces any callback set earlier.
        fragment.recordErrorCallback = recordErrorCallback
    }
}
