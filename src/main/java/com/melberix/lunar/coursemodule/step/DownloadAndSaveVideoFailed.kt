/*
 * Shows an error toast asking for a retry when a video save fails.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastError

class DownloadAndSaveVideoFailed {
    operator fun invoke() {
        toastError("保存失败，请重试")
    }
}
