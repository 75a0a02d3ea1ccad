/*
 * Click listener that retries commitCppWork with the captured workId.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal fun CommitCppWorkRetryClick(`$this`: CSTartFragment, workId: Long): (View) -> Unit = { `$this`.commitCppWork(workId) }
