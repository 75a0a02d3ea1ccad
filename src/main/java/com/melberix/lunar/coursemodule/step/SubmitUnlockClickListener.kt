/*
 * Click handler that first reports the step unlock and then moves the fragment to the next step.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

/**
 * 提交解锁监听方法
 */
internal class SubmitUnlockClickListener(private val fragment: CSKNNewClassFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.reportStepUnlock(fragment)
        fragment.next()
    }
}
