/*
 * Routes the top quit menu's actions to the owning PythonFragment. The quit, submit, share and
 * redo actions dismiss the menu and run the fragment's matching handler inside runCatching, so an
 * exception there is dropped and does not reach the click dispatch. Settings and assist clicks are
 * forwarded directly, without that protection.
 */
package com.melberix.lunar.fragment

import android.view.View
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.ClassQuitTopItem

/**
 * description: 顶部退出菜单回调
 *
 */
class PythonFragmentTopQuitMenuCallback(private val fragment: PythonFragment)
    : BcmQuitTopPopupView.BcmQuitCallback {

    override fun bcmQuit(view: View) {
        // Work is stopped before and outside runCatching, so it is not skipped by a failure below,
        // but a failure here is not caught.
        fragment.pythonToolsHelper?.stopWork()
        kotlin.runCatching {
            // The exit event is reported before the menu is closed and the fragment quits.
            fragment.reportExitEvent()
            fragment.topQuitMenu?.dismiss()
            fragment.clickQuite()
        }
    }

    override fun bcmQuitSubmit(view: View) {
        kotlin.runCatching {
            fragment.topQuitMenu?.dismiss()
            fragment.clickSubmit()
        }
    }

    override fun bcmQuitShare(view: View) {
        kotlin.runCatching {
            fragment.topQuitMenu?.dismiss()
            fragment.clickShare()
        }
    }

    override fun bcmQuitRedo(view: View) {
        kotlin.runCatching {
            fragment.topQuitMenu?.dismiss()
            fragment.clickRedo()
        }
    }

    override fun onClickSetting(view: View) {
        fragment.showPySettingPopup()
    }

    override fun bcmChangeAssistVisible(view: ClassQuitTopItem) {
        fragment.onTopMenuAssistClick(view)
    }
}
