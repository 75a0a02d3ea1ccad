/*
 * Shows a plain save-failure error toast without any detail.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastError

internal fun AiFragment.showSaveImageFailure() {
    toastError("保存失败")
}
