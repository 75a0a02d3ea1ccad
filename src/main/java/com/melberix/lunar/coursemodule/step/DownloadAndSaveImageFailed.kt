/*
 * Shows an error toast when saving a downloaded image fails.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastError

class DownloadAndSaveImageFailed {
    operator fun invoke() {
        toastError("图片保存失败")
    }
}
