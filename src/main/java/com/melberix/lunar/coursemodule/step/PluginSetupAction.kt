/*
 * After a 300 ms delay on the fragment's handler, adds or destroys the study partner depending on
 * its configuration. It then asks the plugin utility for stage, panel and block-category data from
 * the web view. The stage rect goes to StageRectCallback, and the panel rect and block types go to
 * studyPartnerManager and the fragment.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.studypartner.knstudypartner.PluginMessageUtil
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView

class PluginSetupAction(
    private val fragment: CSKNFragment,
    private val util: PluginMessageUtil,
    private val webView: IToolsWebView
) : Function0<Unit> {
    override fun invoke() {
        fragment.handler.postDelayed({
            if (fragment.isStudyPartnerConfigured()) {
                fragment.addStudyPartner()
            } else {
                fragment.destroyStudyPartner()
            }
            util.getStageRect(webView, StageRectCallback(fragment))
            util.getPanelRect(webView) { rect ->
                fragment.studyPartnerManager?.onReceivePanelRect(rect)
                fragment.binding?.knRoot?.let { root ->
                    if (fragment.hasShowImView(root)) {
                        fragment.studyPartnerManager?.gone()
                    }
                }
                fragment.updateImCatLeftMargin(rect.right)
            }
            util.getBlocksCategoryType(webView, { types ->
                fragment.studyPartnerManager?.setBlockCategoryType(types)
            })
        }, 300L)
    }
}
