/*
 * Runs after a storage-permission request: if granted, it downloads the URL through the fragment,
 * as an image when type equals the fragment's image constant and as a video otherwise. If the
 * download throws or permission is denied, it logs or toasts an error on the main thread.
 */
package com.melberix.lunar.coursemodule.step

import androidx.lifecycle.lifecycleScope

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.toastError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadMediaCallback(private val type: String, private val fragment: AiFragment, private val url: String) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            try {
                if (type == fragment.DOWNLOAD_TYPE_IMAGE) {
                    fragment.downloadAndSaveImage(url)
                } else {
                    fragment.downloadAndSaveVideo(url)
                }
            } catch (e: Exception) {
                CMLog.createCustomLog().commitLogAndException("AliVoice", "下载失败 $url")
                // The toast is launched on Dispatchers.Main in the fragment's lifecycle scope
                // rather than shown from the calling thread.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    toastError("下载失败")
                }
                // Only the video type reports a false completion; a failed image download ends
                // with the toast alone.
                if (type == fragment.DOWNLOAD_TYPE_VIDEO) {
                    fragment.callVideoDownloadComplete(false)
                }
            }

        } else {
            // 权限被拒绝
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                toastError("请先打开存储权限")
            }
            if (type == fragment.DOWNLOAD_TYPE_VIDEO) {
                fragment.callVideoDownloadComplete(false)
            }
        }
    }

}
