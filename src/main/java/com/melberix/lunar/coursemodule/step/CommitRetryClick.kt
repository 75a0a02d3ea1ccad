/*
 * Retries by calling commitKnWork with the workId captured at construction; the clicked View is
 * unused.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

/** 提交失败弹窗：点击“重新提交”后再次提交同一 workId */
class CommitRetryClick(
    private val fragment: CSKNFragment,
    private val workId: Long
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.commitKnWork(workId)
    }
}
