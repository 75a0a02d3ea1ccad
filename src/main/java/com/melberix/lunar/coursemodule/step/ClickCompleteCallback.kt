/*
 * Handles a tap on complete by marking that the course should advance. Guide work then opens the
 * submit or review-cover screen, and any other work reports the unlock and moves to the next step.
 */
package com.melberix.lunar.coursemodule.step

class ClickCompleteCallback(val fragment: CSKidsFragment) : (Boolean) -> Unit {
    override fun invoke(complete: Boolean) {
        // CoverPopupConfirmCallback reads this later and advances only when it is true.
        fragment.shouldGoNext = true
        // A missing step or detail counts as not guide work.
        val isGuide = fragment.currentStepData?.kidsDetail?.isGuideWork == 1
        if (isGuide) {
            // 引导课进入判断作品是否在审核中
            if (fragment.parser?.dynamicLink?.workDetail == null || fragment.parser?.dynamicLink?.workDetail?.workState == "NOT_COMMIT") {
                // 去提交
                fragment.csController.showSubmit()
            } else {
                // 审核声明
                fragment.csController.showCover()
            }
        } else {
            // 解锁记录上报
            fragment.reportStepUnlock(fragment)
            // 普通完成
            fragment.next()
        }
    }
}
