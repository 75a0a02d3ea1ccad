/*
 * On confirming a reset, shows the reloading view, deletes the user image file stored beside the
 * work path, and downloads the work again.
 */
package com.melberix.lunar.interact

import android.view.View
import com.prinetia.xzz.utils.FileUtil

class ResetLessonConfirmHandler(private val f: InteractFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        f.showReloading(ResetLessonReloadingCallback(f))
        FileUtil.deleteFile("${f.getWorkPath()}.userimg")
        f.downLoadWork(false, true)
    }
}
