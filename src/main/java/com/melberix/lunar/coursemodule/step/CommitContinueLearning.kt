/*
 * Dialog button listener that ignores the clicked View; unlock reporting always happens before
 * next() advances.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

/** 提交失败弹窗：点击“继续学习”后上报步骤解锁并跳转下一步 */
class CommitContinueLearning(private val fragment: CSKNFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.reportStepUnlock(fragment)
        fragment.next()
    }
}
