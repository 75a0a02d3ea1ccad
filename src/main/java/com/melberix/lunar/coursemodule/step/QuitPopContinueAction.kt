/*
 * Continue callback of the quit pop. It re-checks blocks for the creation step through the study
 * partner, if one exists, then switches the web view theatre.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.data.UserAction
import com.melberix.lunar.studypartner.knstudypartner.PluginMessageUtil

internal class QuitPopContinueAction(private val fragment: CSKNFragment) : () -> Unit {

    override fun invoke() {
        fragment.studyPartnerManager?.checkBlock(UserAction.CompleteCreationStep)
        PluginMessageUtil.changeTheatre(fragment.toolsWebView)
    }
}
