/*
 * Shows a save-failure toast with the exception message appended; a null message appears as
 * "null".
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastError

internal fun AiFragment.showSaveImageError(e: Exception) {
    toastError("保存失败：" + e.message)
}
