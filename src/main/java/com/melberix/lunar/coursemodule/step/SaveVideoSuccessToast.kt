/*
 * Shows a success toast saying the item was saved to the album.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastSuccess

fun saveVideoSuccessToast() {
    toastSuccess("已保存到相册")
}
