/*
 * Dialog button handler that resubmits the same work id by calling commitKnWork on the fragment
 * again.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

/**
 * 点击-重新提交 作品
 */
internal class CommitRetryClickListener(private val fragment: CSKNNewClassFragment, private val workId: Long) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.commitKnWork(workId)
    }
}
