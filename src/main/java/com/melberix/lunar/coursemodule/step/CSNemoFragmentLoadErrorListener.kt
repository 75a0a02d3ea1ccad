/*
 * Handles the three buttons of the full-screen load error popup by driving the fragment's error
 * and reload popups, its work download and its assist manager.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.dialog.pop.FullScreenLoadErrorPopExtra
import com.prinetia.xzz.utils.FileUtil

class CSNemoFragmentLoadErrorListener(fragment: CSNemoFragment?) : FullScreenLoadErrorPopExtra.OnErrorActionListener {
    private val fragment: CSNemoFragment?
    override fun onBackClick() {
        try {
            fragment!!.finishLink()
        } catch (t: Throwable) {
            MLog.d("LunarBcmFragment", "loadErrorBcmPopup error")
            fragment!!.loadErrorBcmPopup.show()
            fragment!!.loadErrorBcmPopup.dialog?.hideNavigationBar()
        }
    }

    override fun onResetClick() {
        fragment!!.loadErrorBcmPopup.dismiss()
        fragment!!.reloadBcmPopup.show()
        fragment!!.reloadBcmPopup.dialog?.hideNavigationBar()
        // The error popup is replaced by the reload popup first, then the file at the work path
        // plus ".userimg" is removed before the work downloads again.
        FileUtil.deleteFile(fragment.getWorkPath() + ".userimg")
        fragment.downloadWork(false, true, ResetWorkCallback(fragment))
        fragment.createAssistManager?.resetData(fragment.courseInfo)
        val sidebarStatus = fragment.getSideBarVm()?.currentStatus?.get()
        // A null status also counts as not 1 and hides the assist window.
        if (sidebarStatus != 1) {
            // 侧边栏状态不为 1 时隐藏助手窗口
            fragment.createAssistManager?.setAssistVisible(false)
        }
    }

    override fun onGetHistoryClick() {
        fragment!!.getBcmCloudWorksHistory()
    }

    init {
        this.fragment = fragment
    }
}
