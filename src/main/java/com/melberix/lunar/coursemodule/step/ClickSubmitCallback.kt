/*
 * Handles the submit tap by clearing shouldGoNext, so confirming the cover later will not advance.
 * It opens submit when the work has no detail or is uncommitted, and the cover otherwise.
 */
package com.melberix.lunar.coursemodule.step

class ClickSubmitCallback(val fragment: CSKidsFragment) : (Boolean) -> Unit {
    override fun invoke(submit: Boolean) {
        fragment.shouldGoNext = false
        // 判断作品是否在审核中
        if (fragment.parser?.dynamicLink?.workDetail == null || fragment.parser?.dynamicLink?.workDetail?.workState == "NOT_COMMIT") {
            // 去提交
            fragment.csController.showSubmit()
        } else {
            // 审核声明
            fragment.csController.showCover()
        }
    }
}
