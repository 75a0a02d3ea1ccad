/*
 * Hides the contact view, then runs the partner click check; null targets are skipped via safe
 * calls.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.componentbase.tools.gone

/** 隐藏联系面板并触发学习搭子的点击检查 */
class ContactClickCheck(private val fragment: CSKNFragment) : () -> Unit {
    override fun invoke() {
        fragment.contactView?.gone()
        fragment.studyPartnerManager?.realClickCheck()
    }
}
