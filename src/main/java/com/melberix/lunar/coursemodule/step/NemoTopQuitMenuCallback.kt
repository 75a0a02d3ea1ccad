package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.photocoding.CameraPermissionHelper
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.ClassQuitTopItem

/**
 * The Nemo step's top menu: leave the link, redo, submit, share or feedback through a Miao code,
 * photo coding, refresh, and the study partner's toggle.
 */
class NemoTopQuitMenuCallback(private val fragment: CSNemoFragment) : BcmQuitTopPopupView.BcmQuitCallback {

    override fun bcmQuit(view: View) {
        runCatching {
            fragment.topQuitMenu.dismiss()
            fragment.checkStatesBeforeFinishLink(fragment.context) { goType ->
                // 1: the link may be left (a call in progress was stopped first).
                if (goType == 1) fragment.finishLink()
            }
        }
    }

    override fun bcmQuitRedo(view: View) {
        fragment.topQuitMenu.dismiss()
        TopQuitRedoCallback(fragment).invoke(view)
    }

    override fun bcmQuitSubmit(view: View) {
        fragment.checkBlockEmpty(TopQuitSubmitCallback(fragment))
    }

    override fun bcmQuitShare(view: View) {
        fragment.topQuitMenu.dismiss()
        fragment.saveWorksAndCreateMCode(CSNemoFragment.PublishWorkEnum.SHARE_MIAOCODE_CARD_TYPE)
    }

    override fun bcmFeedback(view: View) {
        fragment.topQuitMenu.dismiss()
        fragment.saveWorksAndCreateMCode(CSNemoFragment.PublishWorkEnum.SUBMIT_FEEDBACK)
    }

    override fun bcmPhotoCoding(view: View) {
        CmHelper.sendPhotoCodingClick(fragment.context, "photo-programming_click")
        CameraPermissionHelper.checkPermission(fragment.requireActivity(), TopQuitPhotoCodingCallback(fragment))
    }

    override fun bcmRefresh(view: View) {
        fragment.topQuitMenu.dismiss()
        fragment.refreshBcm()
    }

    override fun bcmChangeAssistVisible(view: ClassQuitTopItem) {
        fragment.createAssistManager?.showHelpPop()
    }
}
