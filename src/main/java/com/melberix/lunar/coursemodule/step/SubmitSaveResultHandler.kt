/*
 * After the save finishes, checks the commit status for the work id captured at construction,
 * ignoring the save success flag.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

/**
 * 提交主业务保存结果回调
 */
internal class SubmitSaveResultHandler(
    private val fragment: CSKNNewClassFragment,
    private val result: SaveResult
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        fragment.checkCommitStatus(result.workId)
    }
}
