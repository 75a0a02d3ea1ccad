/*
 * Ignores its Boolean and calls completeCppWork, sending a null or non-numeric work_id as 0 along
 * with needCommitWork.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import okhttp3.internal.toLongOrDefault

internal fun ClickCompleteCommitCallback(`$this`: CSTartFragment, result: SaveWorkResult, needCommitWork: Boolean): (Boolean) -> Unit = {
    `$this`.completeCppWork(result.work_id?.toLongOrDefault(0L) ?: 0L, needCommitWork)
}
