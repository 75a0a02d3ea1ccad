/*
 * Fallback action that ShowKnContactIm passes to showImView; with a partner configured, it resets
 * showImView to false before showing the partner.
 */
package com.melberix.lunar.coursemodule.step

/** 已配置学习搭子时显示搭子入口，否则显示 IM 猫形象 */
class ShowImCatViewAction(
    private val fragment: CSKNFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.isStudyPartnerConfigured()) {
            fragment.showImView = false
            fragment.studyPartnerManager?.visible()
        } else {
            fragment.showImCatView()
        }
    }
}
