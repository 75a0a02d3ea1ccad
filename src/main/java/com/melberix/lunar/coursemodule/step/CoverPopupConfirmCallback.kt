/*
 * When the review cover is confirmed, the course advances only if complete opened it rather than
 * submit.
 */
package com.melberix.lunar.coursemodule.step

class CoverPopupConfirmCallback(val fragment: CSKidsFragment) : (Boolean) -> Unit {
    override fun invoke(confirm: Boolean) {
        if (fragment.shouldGoNext) {
            // 解锁记录上报
            fragment.reportStepUnlock(fragment)
            fragment.next()
        }
    }
}
