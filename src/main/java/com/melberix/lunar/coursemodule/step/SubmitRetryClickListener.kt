/*
 * Retry button handler that restarts the whole submit flow through the fragment's clickSubmit.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

/**
 * 提交失败重试
 */
internal class SubmitRetryClickListener(private val fragment: CSKNNewClassFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.clickSubmit()
    }
}
