/*
 * Shows a fixed success toast from AiFragment for a saved image.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastSuccess

internal fun AiFragment.showSaveImageSuccess() {
    toastSuccess("图片已保存到相册")
}
