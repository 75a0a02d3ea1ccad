/*
 * Shows the same fixed success toast as showSaveImageSuccess, under a separate name.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastSuccess

internal fun AiFragment.showSaveImageSuccessNested() {
    toastSuccess("图片已保存到相册")
}
