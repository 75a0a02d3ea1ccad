/*
 * Dialog button handler that skips resubmission and lets the fragment report the unlock and then
 * advance.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

/**
 * kn 提交，点击下一波 入口
 */
internal class CommitUnlockAndNextClickListener(private val fragment: CSKNNewClassFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.reportUnlockAndNext()
    }
}
