/*
 * Restarts creation: shows the reload popup, deletes the work's .userimg file, re-downloads the
 * work as an initial load without retry and resets the assistant to the course info.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

import com.prinetia.xzz.utils.FileUtil

class TopQuitRedoCallback(private val fragment: CSNemoFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // 重新创作

        //回到初始状态，直接调用下载作品，清除作品文件(清除缓存)
        fragment.reloadBcmPopup.show()
        fragment.reloadBcmPopup.dialog?.hideNavigationBar()
        FileUtil.deleteFile(fragment.getWorkPath() + ".userimg")
        fragment.downloadWork(needRetry = false, isInit = true)
        fragment.createAssistManager?.resetData(
            fragment.courseInfo
        )
        val status = fragment.getSideBarVm()?.currentStatus?.get()
        // A missing view model or status counts as not being in edit mode, so the assistant is
        // hidden.
        val isEditMode = status != null && status == 1
        if (!isEditMode) {
            //使助手窗口消失
            fragment.createAssistManager?.setAssistVisible(false)
        }
    }
}
